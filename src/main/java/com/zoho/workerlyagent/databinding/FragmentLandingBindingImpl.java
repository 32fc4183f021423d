/*
 * Completes the fragment_landing binding. mapBindings walks the inflated tree once into a
 * five-slot array keyed by sViewsWithIds, and the constructor hands the slots to the base fields.
 * No expressions are bound, so the dirty flag only records whether a rebind pass is pending, and
 * executeBindings just clears it.
 */
package com.zoho.workerlyagent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.R;

/**
 * Binding for a layout with no variables; it only caches the views found by id.
 */
public class FragmentLandingBindingImpl extends FragmentLandingBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each id maps to its slot in the bindings array; slot 0 is the root.
    sViewsWithIds.put(R.id.imageView, 1);
    sViewsWithIds.put(R.id.oauthTextView, 4);
    sViewsWithIds.put(R.id.signinButton, 3);
    sViewsWithIds.put(R.id.textView, 2);
  }

  public FragmentLandingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentLandingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The indices follow the map above: 0 is the root (landing), 1 is imageView, 2 textView, 3
    // signinButton and 4 oauthTextView. A mismatched index casts the wrong view.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[4]
        , (com.google.android.material.button.MaterialButton) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // The root is the landing field itself, so its layout tag is cleared through that field.
    // setRootTag then stores this binding on the root.
    this.landing.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, which matches the 0 passed to the base.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
