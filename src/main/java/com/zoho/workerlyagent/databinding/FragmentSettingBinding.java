/*
 * Exposes six views of fragment_setting, five TextViews and the shakeToFeedbackSwitch
 * SwitchCompat, along with static factories that inflate the layout or bind an existing view. Each
 * inflate overload funnels into inflateInternal with R.layout.fragment_setting, and each bind
 * overload into ViewDataBinding.bind with that id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The root is not exposed here, and
 * FragmentSettingBindingImpl keeps it privately.
 */
package com.zoho.workerlyagent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.R;

/**
 * Base binding for fragment_setting; the views are found by id, and the layout has no variables.
 */
public abstract class FragmentSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView feedbackTextView;
  @NonNull
  public final TextView privacyTextView;
  @NonNull
  public final SwitchCompat shakeToFeedbackSwitch;
  @NonNull
  public final TextView signoutTextView;
  @NonNull
  public final TextView termTextView;
  @NonNull
  public final TextView versionNameTextView;

  /**
   * The views arrive in alphabetical order of their ids, not in the slot order the subclass uses.
   */
  public FragmentSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView feedbackTextView, TextView privacyTextView, SwitchCompat shakeToFeedbackSwitch, TextView signoutTextView, TextView termTextView, TextView versionNameTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedbackTextView = feedbackTextView;
    this.privacyTextView = privacyTextView;
    this.shakeToFeedbackSwitch = shakeToFeedbackSwitch;
    this.signoutTextView = signoutTextView;
    this.termTextView = termTextView;
    this.versionNameTextView = versionNameTextView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root comes back unattached.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is passed straight through, while the overloads above supply the
   * default component instead.
   */
  @NonNull
  @Deprecated
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingBinding>inflateInternal(inflater, R.layout.fragment_setting, root, attachToRoot, component);
  }

  /**
   * view is expected to be the root of fragment_setting, and the result is cast to this type.
   */
  @NonNull
  @Deprecated
  public static FragmentSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSettingBinding)bind(component, view, R.layout.fragment_setting);
  }
}
