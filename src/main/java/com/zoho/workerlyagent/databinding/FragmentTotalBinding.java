/*
 * Exposes seven views of fragment_total: a WebView, Go and Next buttons, an error TextView, an
 * indication TextView, a navigator EditText and a ProgressBar. It also offers static factories
 * that inflate the layout or bind an existing view. Each inflate overload ends in inflateInternal
 * with R.layout.fragment_total, and each bind overload ends in ViewDataBinding.bind with that id.
 * Overloads without a component use DataBindingUtil.getDefaultComponent(). Because the class is
 * abstract, a subclass supplies the views through the constructor.
 */
package com.zoho.workerlyagent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.R;

/**
 * Base binding for fragment_total; the views are found by id, and the layout has no variables.
 */
public abstract class FragmentTotalBinding extends ViewDataBinding {
  @NonNull
  public final WebView agentWebView;
  @NonNull
  public final Button btnGo;
  @NonNull
  public final Button btnNext;
  @NonNull
  public final TextView errorTxtView;
  @NonNull
  public final TextView indication;
  @NonNull
  public final EditText navigator;
  @NonNull
  public final ProgressBar webViewProgress;

  /**
   * The views come in the same order as the fields, which is alphabetical by id.
   */
  public FragmentTotalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView agentWebView, Button btnGo, Button btnNext, TextView errorTxtView, TextView indication, EditText navigator, ProgressBar webViewProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agentWebView = agentWebView;
    this.btnGo = btnGo;
    this.btnNext = btnNext;
    this.errorTxtView = errorTxtView;
    this.indication = indication;
    this.navigator = navigator;
    this.webViewProgress = webViewProgress;
  }

  @NonNull
  public static FragmentTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTotalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root comes back unattached.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTotalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is passed straight through, while the overloads above supply the
   * default component instead.
   */
  @NonNull
  @Deprecated
  public static FragmentTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTotalBinding>inflateInternal(inflater, R.layout.fragment_total, root, attachToRoot, component);
  }

  /**
   * view is expected to be the root of fragment_total, and the result is cast to this type.
   */
  @NonNull
  @Deprecated
  public static FragmentTotalBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTotalBinding)bind(component, view, R.layout.fragment_total);
  }
}
