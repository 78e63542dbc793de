/*
 * Binds a settings page whose root holds an included header layout, exposed as toolbar, and a
 * RecyclerView. The root is slot 0, the include slot 1 and the list slot 2. The page binds no
 * expressions of its own: setViewModel keeps nothing, and executeBindings only clears flags before
 * running the toolbar's pass. Invalidation, pending checks, execution and the lifecycle owner are
 * all forwarded to the toolbar, so the included layout refreshes along with the page.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.DataUploadViewModel;

/**
 * 系统设置页面
 */

public class SettingsBinding extends ListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    // The includes table is sized to the three slots. The header is included under the root, at
    // index 0, and placed in slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0,
        new String[]{"include_header"},
        new int[]{1},
        new int[]{R.layout.include_header});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rcv_setting, 2);
  }

  private final LinearLayout mboundView0;
  // all bits set: every binding starts out dirty
  private long mDirtyFlags = -1;

  public SettingsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private SettingsBinding(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The 2 declares observed fields 0 (view model) and 1 (header). A change in either only sets a
    // flag, because executeBindings reads neither object.
    super(bindingComponent, root, 2
        , (FooterBinding) bindings[1]
        , (RecyclerView) bindings[2]
    );
    // Registers toolbar as a contained child, so its rebind requests are routed through this
    // binding.
    this.setContainedBinding(this.toolbar);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setViewModel(@Nullable DataUploadViewModel viewModel) {

  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModel((DataUploadViewModel) object, fieldId);
      case 1:
        return onChangeHeader((FooterBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(DataUploadViewModel ViewModel, int fieldId) {
    // Only a whole-object notification sets the flag; any other property id returns false.
    if (fieldId == cn.dranorex.ldhealth.BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeHeader(FooterBinding Header, int fieldId) {
    if (fieldId == cn.dranorex.ldhealth.BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // The child pass runs on every execution, whether or not this binding had dirty bits.
    executeBindingsOn(this.toolbar);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The page counts as pending while the included header still has work, even when its own flags
    // are clear.
    if (this.toolbar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    // The child is invalidated before the rebind request, so its flags are already set when this
    // pass executes it.
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Set lifeOwner to ChildView
    this.toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (22 == variableId) {
      // Variable 22 is routed to setViewModel, which has no effect; any other id returns false.
      setViewModel((DataUploadViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

}
