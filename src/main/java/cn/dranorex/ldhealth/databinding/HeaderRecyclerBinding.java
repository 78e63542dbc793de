/*
 * Binds a LinearLayout container that includes a header layout and holds a RecyclerView, with
 * HelpViewModel as variable id 22. The included header is a binding of its own, so invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each pass through to it, keeping
 * parent and child in step. Notifications for observed field 0 (the view model) and field 1 (the
 * header) only set dirty bits. executeBindings clears those bits and runs the header's pending
 * bindings without writing any view itself.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.viewmodel.me.HelpViewModel;

public class HeaderRecyclerBinding extends RecyclerBinding {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Binding index 0, the container, includes include_header at index 1, and the RecyclerView
    // found by rcv_help takes index 2, so mapBindings below sizes its array at 3.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[]{"include_header"},
        new int[]{1},
        new int[]{cn.dranorex.ldhealth.R.layout.include_header});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(cn.dranorex.ldhealth.R.id.rcv_help, 2);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout container;

  // bit 0: view model, bit 1: included header, bit 2: full rebind
  private long mDirtyFlags = -1L;

  public HeaderRecyclerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private HeaderRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 2 reserves slot 0 for the view model and slot 1 for the header,
    // matching the cases in onFieldChange.
    super(bindingComponent, root, 2
      , (cn.dranorex.ldhealth.databinding.FooterBinding) bindings[1]
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      );
    // Links the included header to this binding, so a rebind request from the header is routed
    // through this binding.
    setContainedBinding(this.header);
    this.container = (android.widget.LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    header.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // A caller that asks the parent also learns about header changes that have not yet been
    // applied.
    if (header.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    header.setLifecycleOwner(lifecycleOwner);
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (22 == variableId) {
      setViewModel((HelpViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable HelpViewModel ViewModel) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onDataChanged((HelpViewModel) object, fieldId);
      case 1 :
        return onHeaderChanged((FooterBinding) object, fieldId);
    }
    return false;
  }
  private boolean onDataChanged(@Nullable HelpViewModel dataViewModel, int fieldId) {
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      return false;
  }
  private boolean onHeaderChanged(FooterBinding Header, int fieldId) {
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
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
		executeBindingsOn(header);
  }
}
