/*
 * Maps nine view slots of the temp list item and pushes the current TempListData into six of them
 * through adapter functions in TempListBindingUtilsKt. setTempListData and invalidateAll set bits
 * in a shared dirty-flag word and request a rebind. executeBindings later snapshots and clears
 * those bits under the object lock. If any bit was set, it runs all six adapters with the same
 * value, which may be null.
 */
package com.zoho.workerlyagent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.R;
import com.zoho.workerlyagent.model.TempListData;
import com.zoho.workerlyagent.ui.templist.TempListBindingUtilsKt;

public class TempListItemBindingImpl extends TempListItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 7 and 8 are found by these ids. The remaining non-root slots are the ones whose tags
    // the constructor clears.
    sViewsWithIds.put(R.id.profilePictureFrameLayout, 7);
    sViewsWithIds.put(R.id.view, 8);
  }
  // views
  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;

  public TempListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private TempListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots passed to the parent, in order: 4 email, 2 gray dot, 7 frame, 1 profile image, 3 name,
    // 6 button, 5 title, 8 view. Slot 0 is the CardView root, which is kept in mboundView0.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.FrameLayout) bindings[7]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (com.google.android.material.button.MaterialButton) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[8]
        );
    this.emailTextView.setTag(null);
    this.grayDotImageView.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.profilePictureImageView.setTag(null);
    this.tempNameTextView.setTag(null);
    this.threeDotsImageView.setTag(null);
    this.titleTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 marks a full rebind. Because executeBindings tests 0x3, either this bit or the data
        // bit 0x1 triggers every adapter.
        mDirtyFlags = 0x2L;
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
    // 1 is the same id that setTempListData raises through notifyPropertyChanged. Any other id
    // changes nothing and returns false.
    if (1 == variableId) {
      setTempListData((TempListData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTempListData(@Nullable TempListData TempListData) {
    // The field is written before the flag is set, so a rebind that sees bit 0x1 reads the new
    // value.
    this.mTempListData = TempListData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot is taken and zeroed under the lock. A setter call made while the adapters run
      // therefore sets a fresh bit and gets its own rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TempListData tempListData = mTempListData;
    if ((dirtyFlags & 0x3L) != 0) {
        // Example: after setTempListData(null), the snapshot is 0x1. Since 0x1 & 0x3 is nonzero,
        // each adapter below receives null.
        TempListBindingUtilsKt.setTempEmail(this.emailTextView, tempListData);
        TempListBindingUtilsKt.setActiveStatus(this.grayDotImageView, tempListData);
        TempListBindingUtilsKt.setTempNameForTempList(this.profilePictureImageView, tempListData);
        TempListBindingUtilsKt.setTempNameForTempList(this.tempNameTextView, tempListData);
        TempListBindingUtilsKt.setOnClick(this.threeDotsImageView, tempListData);
        TempListBindingUtilsKt.setTempTitleForTempList(this.titleTextView, tempListData);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): tempListData
      flag 1 (0x2L): null
    flag mapping end*/
}
