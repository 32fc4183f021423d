/*
 * Gives fragment_whos_working's views typed, non-null access: the swipe-refresh container, the
 * placeholder group with its image and text, and the recycler view. The overloads without a
 * component supply DataBindingUtil's default one and forward to the deprecated overloads. Those
 * inflate R.layout.fragment_whos_working through inflateInternal or bind a view already inflated
 * from it, and every overload returns this abstract type.
 */
package com.zoho.workerlyagent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.R;

/**
 * Base binding for fragment_whos_working; the views are found by id, and the layout has no variables.
 */
public abstract class FragmentWhosWorkingBinding extends ViewDataBinding {
  /**
   * In the implementation this is the layout's root, not a child found by id.
   */
  @NonNull
  public final SwipeRefreshLayout parentSwipeRefreshLayout;
  @NonNull
  public final ConstraintLayout placeholderForMessageConstraintLayout;
  @NonNull
  public final ImageView placeholderImageView;
  @NonNull
  public final TextView placeholderText;
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The parameters follow the field order, so the implementation's casts must match it one for
   * one.
   */
  public FragmentWhosWorkingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwipeRefreshLayout parentSwipeRefreshLayout, ConstraintLayout placeholderForMessageConstraintLayout, ImageView placeholderImageView, TextView placeholderText, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentSwipeRefreshLayout = parentSwipeRefreshLayout;
    this.placeholderForMessageConstraintLayout = placeholderForMessageConstraintLayout;
    this.placeholderImageView = placeholderImageView;
    this.placeholderText = placeholderText;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentWhosWorkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWhosWorkingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree: no parent is given, so it carries no parent layout params until
    // added.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWhosWorkingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWhosWorkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWhosWorkingBinding>inflateInternal(inflater, R.layout.fragment_whos_working, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentWhosWorkingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from this layout; the cast then yields this type.
    return (FragmentWhosWorkingBinding)bind(component, view, R.layout.fragment_whos_working);
  }
}
