/*
 * Completes the fragment_temp_list binding. mapBindings walks the inflated tree once into a
 * five-slot array keyed by sViewsWithIds, and the constructor hands every slot, root included, to
 * the base fields. No expressions are bound, so the dirty flag only records a pending rebind, and
 * executeBindings clears it.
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
public class FragmentTempListBindingImpl extends FragmentTempListBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each id maps to its slot in the bindings array; slot 0 is the root.
    sViewsWithIds.put(R.id.placeholderForMessageConstraintLayout, 2);
    sViewsWithIds.put(R.id.placeholderImageView, 3);
    sViewsWithIds.put(R.id.placeholderText, 4);
    sViewsWithIds.put(R.id.recyclerView, 1);
  }

  public FragmentTempListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The five slots are the SwipeRefreshLayout root in 0 plus the four mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentTempListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The indices follow the map above: recyclerView 1, placeholderForMessageConstraintLayout 2,
    // placeholderImageView 3 and placeholderText 4.
    super(bindingComponent, root, 0
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    // The root is the parentSwipeRefreshLayout field, so its layout tag is cleared through that
    // field. setRootTag then stores this binding on the root.
    this.parentSwipeRefreshLayout.setTag(null);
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
