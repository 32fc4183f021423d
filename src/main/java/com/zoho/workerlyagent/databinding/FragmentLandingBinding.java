/*
 * Exposes the five id-bearing views of fragment_landing, including its root LinearLayout as
 * landing, along with static factories that inflate the layout or bind an existing view. The
 * inflate overloads funnel into inflateInternal with R.layout.fragment_landing, and the bind
 * overloads into ViewDataBinding.bind with the same id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). FragmentLandingBindingImpl passes in the concrete views.
 */
package com.zoho.workerlyagent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.R;

/**
 * Base binding for fragment_landing; the views are found by id, and the layout has no variables.
 */
public abstract class FragmentLandingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;
  @NonNull
  public final LinearLayout landing;
  @NonNull
  public final TextView oauthTextView;
  @NonNull
  public final MaterialButton signinButton;
  @NonNull
  public final TextView textView;

  /**
   * The view arguments come in the same order as the fields, which is alphabetical by id rather
   * than by slot.
   */
  public FragmentLandingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, LinearLayout landing, TextView oauthTextView, MaterialButton signinButton, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.landing = landing;
    this.oauthTextView = oauthTextView;
    this.signinButton = signinButton;
    this.textView = textView;
  }

  @NonNull
  public static FragmentLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached, since the parent is null and attachToRoot is false.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLandingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is passed straight through, while the overloads above supply the
   * default component instead.
   */
  @NonNull
  @Deprecated
  public static FragmentLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLandingBinding>inflateInternal(inflater, R.layout.fragment_landing, root, attachToRoot, component);
  }

  /**
   * view is expected to be the root of fragment_landing, and the result is cast to this type.
   */
  @NonNull
  @Deprecated
  public static FragmentLandingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLandingBinding)bind(component, view, R.layout.fragment_landing);
  }
}
