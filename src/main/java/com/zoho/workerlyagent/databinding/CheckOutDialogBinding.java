/*
 * Holds the two buttons of the check_out_dialog layout and offers static factories that either
 * inflate the layout or attach to a view already inflated. Every inflate overload ends in
 * inflateInternal with R.layout.check_out_dialog, and every bind overload ends in
 * ViewDataBinding.bind with that same layout id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). CheckOutDialogBindingImpl supplies the concrete views
 * through the constructor.
 */
package com.zoho.workerlyagent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.R;

/**
 * Base binding for check_out_dialog; the views are found by id, and the layout has no variables.
 */
public abstract class CheckOutDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSignOutCancel;
  @NonNull
  public final Button btnSignOutOk;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks.
   */
  public CheckOutDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSignOutCancel, Button btnSignOutOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSignOutCancel = btnSignOutCancel;
    this.btnSignOutOk = btnSignOutOk;
  }

  @NonNull
  public static CheckOutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The parent is null and attachToRoot is false, so the inflated root comes back unattached.
   */
  @NonNull
  public static CheckOutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CheckOutDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckOutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CheckOutDialogBinding>inflateInternal(inflater, R.layout.check_out_dialog, root, attachToRoot, component);
  }

  /**
   * view is expected to be the root of a check_out_dialog layout, and the result is cast to this
   * type.
   */
  @NonNull
  @Deprecated
  public static CheckOutDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (CheckOutDialogBinding)bind(component, view, R.layout.check_out_dialog);
  }
}
