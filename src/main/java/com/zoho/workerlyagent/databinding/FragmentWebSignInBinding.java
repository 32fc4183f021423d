/*
 * Gives fragment_web_sign_in's sign-in button and animation view typed, non-null access. The short
 * inflate and bind overloads fill in DataBindingUtil's default component and forward to the
 * deprecated ones. Those either inflate R.layout.fragment_web_sign_in through inflateInternal or
 * adopt a view already inflated from it.
 */
package com.zoho.workerlyagent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.R;

/**
 * Base binding for fragment_web_sign_in; the views are found by id, and the layout has no variables.
 */
public abstract class FragmentWebSignInBinding extends ViewDataBinding {
  @NonNull
  public final Button btnWebSignIn;
  @NonNull
  public final LottieAnimationView lottie;

  /**
   * Subclasses pass the views they found and the count of observed fields, which the
   * implementation sets to 0.
   */
  public FragmentWebSignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnWebSignIn, LottieAnimationView lottie) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWebSignIn = btnWebSignIn;
    this.lottie = lottie;
  }

  @NonNull
  public static FragmentWebSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWebSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the returned root is detached and gets no layout
    // params from a parent, so the caller must add it.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWebSignInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWebSignInBinding>inflateInternal(inflater, R.layout.fragment_web_sign_in, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentWebSignInBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the result is cast to this type.
    return (FragmentWebSignInBinding)bind(component, view, R.layout.fragment_web_sign_in);
  }
}
