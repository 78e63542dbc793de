/*
 * Binds a TabItemViewModel's click listener and enabled state to the root of a row whose left,
 * middle and right containers are handed to ThreeRowsBinding. setViewModel observes the model as
 * field 0 and sets bit 0x1, a whole-object change from the model sets the same bit, and
 * invalidateAll sets 0x2. Either bit makes executeBindings pass the current listener and enabled
 * flag to the root view.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.TabItemViewModel;

public class ItemContainerBinding extends ThreeRowsBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The three containers take slots 1 to 3 after the root in slot 0, which gives the four slots
    // requested from mapBindings.
    sViewsWithIds.put(R.id.lly_item_container_left, 1);
    sViewsWithIds.put(R.id.lly_item_container_middle, 2);
    sViewsWithIds.put(R.id.lly_item_container_right, 3);
  }

  private final RelativeLayout mboundView0;
  // all bits set: every binding starts out dirty
  private long mDirtyFlags = -1;

  public ItemContainerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemContainerBinding(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The 1 declares the single observed field, slot 0, which holds the view model.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[3]
    );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void setViewModel(@Nullable TabItemViewModel viewModel) {
    // Stops observing the previous model and starts observing this one, so its BR._all
    // notifications reach onChangeItemViewModel.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeItemViewModel((TabItemViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeItemViewModel(TabItemViewModel ItemViewModel, int fieldId) {
    // Any property id other than BR._all returns false and schedules nothing.
    if (fieldId == cn.dranorex.ldhealth.BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelEnable = false;
    TabItemViewModel viewModel = this.viewModel;
    android.view.View.OnClickListener viewModelClickListener = null;

    // With no model, the listener stays null and enabled stays false.
    if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
      // read viewModel.enable
      viewModelEnable = viewModel.isEnabled();
      // read viewModel.clickListener
      viewModelClickListener = viewModel.getClickListener();
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // ViewBindingAdapter.setClickListener installs the listener and sets clickability from the
      // flag. A disabled model therefore leaves the root unclickable even when it has a listener.
      ViewBindingAdapter.setClickListener(this.mboundView0, viewModelClickListener, viewModelEnable);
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
      // 0x2 falls inside the 0x3 mask, so the next pass rewrites the listener.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Variable 22 is the view model; any other id returns false.
    if (22 == variableId) {
      setViewModel((TabItemViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

}
