/*
 * Maps a dialog layout's take, pick and cancel buttons into ThreeButtonsBinding. The layout
 * declares no bound expressions or variables, so executeBindings only clears the dirty flag that
 * invalidateAll sets. setVariable reports success for every call while storing nothing.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;

/**
 * 选择对话框
 */

public class PickerDialogBinding extends ThreeButtonsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The buttons take slots 1 to 3 after the root in slot 0, which gives the four slots
    // requested.
    sViewsWithIds.put(R.id.btn_take, 1);
    sViewsWithIds.put(R.id.btn_pick, 2);
    sViewsWithIds.put(R.id.btn_cancel, 3);
  }

  private final LinearLayout mboundView0;
  // all bits set: every binding starts out dirty
  private long mDirtyFlags = -1;

  public PickerDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PickerDialogBinding(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The base receives the buttons in reverse slot order: cancel, then pick, then take.
    super(bindingComponent, root, 0
        , (Button) bindings[3]
        , (Button) bindings[2]
        , (Button) bindings[1]
    );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for every id and value even though nothing is kept, so a caller cannot tell
    // from the result that a variable has no effect here.
    return true;
  }

}
