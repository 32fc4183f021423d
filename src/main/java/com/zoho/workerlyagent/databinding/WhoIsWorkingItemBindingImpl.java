/*
 * Maps ten view slots of the who-is-working item and pushes the current JSONObjectData into seven
 * of them through adapter functions in WhosWorkingBindingUtilsKt. The job id and hour views are
 * exposed as fields but get no adapter call. setWhosworkingdata and invalidateAll set bits in a
 * shared dirty-flag word and request a rebind. executeBindings then snapshots and clears the word
 * under the object lock, and runs all seven adapters if any bit was set.
 */
package com.zoho.workerlyagent.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.workerlyagent.R;
import com.zoho.workerlyagent.model.JSONObjectData;
import com.zoho.workerlyagent.ui.whosworking.WhosWorkingBindingUtilsKt;

public class WhoIsWorkingItemBindingImpl extends WhoIsWorkingItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 8 and 9 are found by these ids. They are the only non-root views whose tags the
    // constructor leaves in place.
    sViewsWithIds.put(R.id.jobIdTextView, 8);
    sViewsWithIds.put(R.id.hourTextView, 9);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public WhoIsWorkingItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private WhoIsWorkingItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots passed to the parent, in order: 7 check-in status, 3 client name, 9 hour, 8 job id, 4
    // job name, 6 job time, 1 profile image, 5 shift type, 2 name. Slot 0 is the FrameLayout root,
    // which is kept in mboundView0.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        );
    this.checkinStatusTextView.setTag(null);
    this.clientNameTextView.setTag(null);
    this.jobNameTextView.setTag(null);
    this.jobtimeTextView.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.profilePictureImageView.setTag(null);
    this.shiftType.setTag(null);
    this.tempNameTextView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit. Because executeBindings tests 0x3, this bit alone is enough
        // to run every adapter, even before any data has been set.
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
    // 2 is the id that setWhosworkingdata raises through notifyPropertyChanged. Other ids leave
    // state unchanged and return false.
    if (2 == variableId) {
      setWhosworkingdata((JSONObjectData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setWhosworkingdata(@Nullable JSONObjectData Whosworkingdata) {
    // The value is stored before bit 0x1 is set, so the rebind that follows reads the new value.
    this.mWhosworkingdata = Whosworkingdata;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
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
      // The snapshot is taken and zeroed under the lock, so a setter call made during the adapter
      // calls sets a fresh bit rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    JSONObjectData whosworkingdata = mWhosworkingdata;
    // Example: a fresh binding has flags 0x2, and 0x2 & 0x3 is nonzero, so all seven adapters run
    // with a null value until setWhosworkingdata is called.
    if ((dirtyFlags & 0x3L) != 0) {
        WhosWorkingBindingUtilsKt.setCheckInStatus(this.checkinStatusTextView, whosworkingdata);
        WhosWorkingBindingUtilsKt.setClientName(this.clientNameTextView, whosworkingdata);
        WhosWorkingBindingUtilsKt.setJobName(this.jobNameTextView, whosworkingdata);
        WhosWorkingBindingUtilsKt.setLogTime(this.jobtimeTextView, whosworkingdata);
        WhosWorkingBindingUtilsKt.setProfileImage(this.profilePictureImageView, whosworkingdata);
        WhosWorkingBindingUtilsKt.setShiftType(this.shiftType, whosworkingdata);
        WhosWorkingBindingUtilsKt.setTempName(this.tempNameTextView, whosworkingdata);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): whosworkingdata
      flag 1 (0x2L): null
    flag mapping end*/
}
