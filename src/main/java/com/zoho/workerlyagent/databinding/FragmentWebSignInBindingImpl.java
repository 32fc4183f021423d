/*
 * Binds fragment_web_sign_in: mapBindings finds the root, the animation view and the sign-in
 * button in one walk, and the private constructor casts them into the base class's fields. With no
 * variables, the dirty flag alone tracks whether a rebind is pending. invalidateAll sets it,
 * requestRebind schedules executeBindings, and executeBindings clears it.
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
public class FragmentWebSignInBindingImpl extends FragmentWebSignInBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each id maps to its slot in the bindings array; slot 0 is the root.
    sViewsWithIds.put(R.id.btnWebSignIn, 2);
    // Slot 1 holds the animation view and slot 2 the button; the constructor reads them in the
    // base class's parameter order, button first.
    sViewsWithIds.put(R.id.lottie, 1);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentWebSignInBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Array size 3 covers the root at slot 0 and the two id slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentWebSignInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[2]
        , (com.airbnb.lottie.LottieAnimationView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
    // Every id is accepted and ignored; the method returns true for any value.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every change, so a change notice never triggers a rebind.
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
