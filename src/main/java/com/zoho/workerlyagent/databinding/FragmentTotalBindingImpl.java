/*
 * Binds the total fragment's layout, which has no variables. The public constructor walks the
 * inflated tree once through mapBindings, and the private one casts each slot to its view type and
 * passes the seven views to the base class. The only state is the dirty-flag long, guarded by the
 * instance lock: invalidateAll sets bit 0 and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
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
public class FragmentTotalBindingImpl extends FragmentTotalBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each id maps to its slot in the bindings array; slot 0 is the root.
    sViewsWithIds.put(R.id.agentWebView, 7);
    // Slot 3 holds btnGo; the private constructor reads it back with a cast to Button.
    sViewsWithIds.put(R.id.btnGo, 3);
    sViewsWithIds.put(R.id.btnNext, 4);
    sViewsWithIds.put(R.id.errorTxtView, 6);
    sViewsWithIds.put(R.id.indication, 1);
    sViewsWithIds.put(R.id.navigator, 2);
    sViewsWithIds.put(R.id.webViewProgress, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentTotalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Array size 8 is the root in slot 0 plus the seven id slots 1 to 7 listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentTotalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields are observed, so onFieldChange has nothing to react to.
    super(bindingComponent, root, 0
        , (android.webkit.WebView) bindings[7]
        , (android.widget.Button) bindings[3]
        , (android.widget.Button) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (android.widget.EditText) bindings[2]
        , (android.widget.ProgressBar) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root, so DataBindingUtil.getBinding(root) can return it later.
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
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole binding pass, since no view takes a bound value;
      // hasPendingBindings then returns false.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
