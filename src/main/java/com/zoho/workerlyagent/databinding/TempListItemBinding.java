/*
 * Declares typed fields for the temp list item layout's views and a bindable TempListData
 * variable. It also provides the static entry points that inflate or bind that layout. Every
 * inflate and bind overload ends in inflateInternal or the parent bind, with
 * R.layout.temp_list_item and either a null or a caller-given component. TempListItemBindingImpl
 * implements setTempListData, which stores the value that getTempListData returns and requests a
 * rebind.
 */
package com.zoho.workerlyagent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.zoho.workerlyagent.R;
import com.zoho.workerlyagent.model.TempListData;

public abstract class TempListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView emailTextView;
  @NonNull
  public final ImageView grayDotImageView;
  @NonNull
  public final FrameLayout profilePictureFrameLayout;
  @NonNull
  public final ImageView profilePictureImageView;
  @NonNull
  public final TextView tempNameTextView;
  @NonNull
  public final MaterialButton threeDotsImageView;
  @NonNull
  public final TextView titleTextView;
  @NonNull
  public final View view;
  /**
   * Written by setTempListData in TempListItemBindingImpl and read back by getTempListData. It
   * stays null until a value is set.
   */
  @Bindable
  protected TempListData mTempListData;
  /**
   * The views arrive already cast and ordered by the subclass constructor. This parameter order
   * must match the slot order that constructor passes, or the fields would point at the wrong
   * views.
   */
  public TempListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emailTextView, ImageView grayDotImageView, FrameLayout profilePictureFrameLayout,
      ImageView profilePictureImageView, TextView tempNameTextView,
      MaterialButton threeDotsImageView, TextView titleTextView, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailTextView = emailTextView;
    this.grayDotImageView = grayDotImageView;
    this.profilePictureFrameLayout = profilePictureFrameLayout;
    this.profilePictureImageView = profilePictureImageView;
    this.tempNameTextView = tempNameTextView;
    this.threeDotsImageView = threeDotsImageView;
    this.titleTextView = titleTextView;
    this.view = view;
  }

  @NonNull
  public static TempListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Delegates with a null component. attachToRoot decides whether the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static TempListItemBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Delegates with a null component and no parent, so the inflated layout is not attached
    // anywhere.
    return inflate(inflater, null);
  }

  @NonNull
  public static TempListItemBinding bind(@NonNull View view) {
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Binds a view that already exists, passing a null component to the two-argument overload.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static TempListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths meet here with the temp_list_item layout id, so any change of layout
    // belongs in this call and the one below.
    return ViewDataBinding.<TempListItemBinding>inflateInternal(inflater, R.layout.temp_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TempListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TempListItemBinding>inflateInternal(inflater, R.layout.temp_list_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static TempListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The parent bind returns a general binding. The cast holds only for a view whose layout is
    // temp_list_item.
    return (TempListItemBinding)bind(component, view, R.layout.temp_list_item);
  }

  /**
   * TempListItemBindingImpl stores the value, sets dirty bit 0x1, raises property id 1 and
   * requests a rebind.
   */
  public abstract void setTempListData(@Nullable TempListData tempListData);

  @Nullable
  public TempListData getTempListData() {
    return mTempListData;
  }
}
