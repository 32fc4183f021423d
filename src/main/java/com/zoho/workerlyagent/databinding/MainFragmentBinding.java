package com.zoho.workerlyagent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.R;

/**
 * Holds the four views of main_fragment; each field is non-null and is filled once in the
 * constructor.
 */
public abstract class MainFragmentBinding extends ViewDataBinding {

  @NonNull
  public final TextView btnSignIn;

  @NonNull
  public final TextView indication;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tokenTxt;

  /**
   * The order of the view arguments must match what subclasses pass, since all three text views
   * share a type and a swap would not be caught.
   */
  public MainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSignIn, TextView indication, ConstraintLayout main, TextView tokenTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSignIn = btnSignIn;
    this.indication = indication;
    this.main = main;
    this.tokenTxt = tokenTxt;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Reading the mapper makes sure DataBindingUtil is initialized
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Delegates with a null component, so no DataBindingComponent is used.
    return inflate(inflater, null);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // The null component means the deprecated overload inflates with default binding behaviour.
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.main_fragment and casts the result, so the layout must resolve to this
    // binding type or the cast throws at runtime.
    return ((MainFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.main_fragment, root, attachToRoot, component));
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the returned root view is never attached
    // and must be added by the caller.
    return ((MainFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.main_fragment, null, false, component));
  }

  public static MainFragmentBinding bind(@NonNull View view) {
    DataBindingComponent mapper = DataBindingUtil.getDefaultComponent();
    // Reading the mapper before binding keeps the same initialization order as the inflate paths.
    return bind(view, null);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static MainFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, which must come from R.layout.main_fragment for the cast to
    // succeed.
    return (MainFragmentBinding)ViewDataBinding.bind(component, view, R.layout.main_fragment);
  }
}
