/*
 * Declares typed fields for the who-is-working item layout's nine views and a bindable
 * JSONObjectData variable. It also provides the static inflate and bind entry points for that
 * layout. Each overload ends in inflateInternal or the parent bind, with
 * R.layout.who_is_working_item and either a null or a caller-given component.
 * WhoIsWorkingItemBindingImpl implements setWhosworkingdata, storing the value that
 * getWhosworkingdata returns and requesting a rebind.
 */
package com.zoho.workerlyagent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.R;
import com.zoho.workerlyagent.model.JSONObjectData;

public abstract class WhoIsWorkingItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView checkinStatusTextView;
  @NonNull
  public final TextView clientNameTextView;
  @NonNull
  public final TextView hourTextView;
  @NonNull
  public final TextView jobIdTextView;
  @NonNull
  public final TextView jobNameTextView;
  @NonNull
  public final TextView jobtimeTextView;
  @NonNull
  public final ImageView profilePictureImageView;
  @NonNull
  public final TextView shiftType;
  @NonNull
  public final TextView tempNameTextView;
  /**
   * Written by setWhosworkingdata in WhoIsWorkingItemBindingImpl and returned by
   * getWhosworkingdata. It is null until a value is set.
   */
  @Bindable
  protected JSONObjectData mWhosworkingdata;
  /**
   * Takes the views in the exact order the subclass constructor casts them from its slot array.
   * Reordering either side would assign fields to the wrong views, with no error while the types
   * still match.
   */
  public WhoIsWorkingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView checkinStatusTextView, TextView clientNameTextView, TextView hourTextView,
      TextView jobIdTextView, TextView jobNameTextView, TextView jobtimeTextView,
      ImageView profilePictureImageView, TextView shiftType, TextView tempNameTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkinStatusTextView = checkinStatusTextView;
    this.clientNameTextView = clientNameTextView;
    this.hourTextView = hourTextView;
    this.jobIdTextView = jobIdTextView;
    this.jobNameTextView = jobNameTextView;
    this.jobtimeTextView = jobtimeTextView;
    this.profilePictureImageView = profilePictureImageView;
    this.shiftType = shiftType;
    this.tempNameTextView = tempNameTextView;
  }

  @NonNull
  public static WhoIsWorkingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Delegates with a null component. attachToRoot decides whether the new view is added to root.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static WhoIsWorkingItemBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Delegates with a null component and no parent, so the inflated view is left unattached.
    return inflate(inflater, null);
  }

  @NonNull
  public static WhoIsWorkingItemBinding bind(@NonNull View view) {
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Binds an existing view through the two-argument overload with a null component.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static WhoIsWorkingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches this call with the who_is_working_item layout id.
    return ViewDataBinding.<WhoIsWorkingItemBinding>inflateInternal(inflater, R.layout.who_is_working_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static WhoIsWorkingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WhoIsWorkingItemBinding>inflateInternal(inflater, R.layout.who_is_working_item, null, false, component);
  }

  @NonNull
  @Deprecated
  public static WhoIsWorkingItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The parent bind returns a general binding. This cast holds only for a view whose layout is
    // who_is_working_item.
    return (WhoIsWorkingItemBinding)bind(component, view, R.layout.who_is_working_item);
  }

  /**
   * The implementation stores the value, sets dirty bit 0x1, raises property id 2 and requests a
   * rebind.
   */
  public abstract void setWhosworkingdata(@Nullable JSONObjectData whosworkingdata);

  @Nullable
  public JSONObjectData getWhosworkingdata() {
    return mWhosworkingdata;
  }
}
