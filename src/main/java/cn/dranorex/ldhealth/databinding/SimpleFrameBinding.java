/*
 * Binds a layout whose root is a single FrameLayout and accepts a ChangeInfoViewModel as variable
 * id 22 through setVariable. Notifications for observed field 0 only mark bit 0 dirty, and
 * invalidateAll marks bit 1. executeBindings resets the flags without writing to any view, so the
 * binding's visible effect is limited to tagging the root and exposing frame.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.dranorex.ldhealth.viewmodel.me.ChangeInfoViewModel;

public class SimpleFrameBinding extends FrameBinding2 {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  private long mDirtyFlags = -1L;

  public SimpleFrameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // There is one bound view, so the array from mapBindings has only index 0, the FrameLayout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private SimpleFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      , (android.widget.FrameLayout) bindings[0]
      );
    this.frame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // This stays true from construction, where invalidateAll sets 0x2, until the next
    // executeBindings zeroes the flags.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (22 == variableId) {
      setData((ChangeInfoViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setData(@Nullable ChangeInfoViewModel Data) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onDataChanged((ChangeInfoViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onDataChanged(@Nullable ChangeInfoViewModel dataViewModel, int fieldId) {
      // Only fieldId 0 is handled; any other fieldId returns false and schedules no rebind.
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
