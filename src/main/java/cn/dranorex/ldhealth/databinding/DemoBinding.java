/*
 * Binds a demo screen layout by mapping fourteen view ids to slots in the array that mapBindings
 * fills, then passing those views to the base class as buttons, a recycler view and a text view.
 * No expression is bound, so setData ignores its value and executeBindings only clears the dirty
 * flags. invalidateAll still marks the binding dirty and requests a rebind, so hasPendingBindings
 * reports true until that pass has run.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;

public class DemoBinding extends DemoBindingBase {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is kept for the root layout, so the id'd views take slots 1 through 14.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_name, 1);
    sViewsWithIds.put(R.id.action_login_demo, 2);
    sViewsWithIds.put(R.id.action_share_demo, 3);
    sViewsWithIds.put(R.id.action_network, 4);
    sViewsWithIds.put(R.id.btn_viewModel_demo, 5);
    sViewsWithIds.put(R.id.btn_bottom_sheet, 6);
    sViewsWithIds.put(R.id.btn_hfsr_demo, 7);
    sViewsWithIds.put(R.id.btn_web_view_demo, 8);
    sViewsWithIds.put(R.id.btn_setting_demo, 9);
    sViewsWithIds.put(R.id.btn_filter_demo, 10);
    sViewsWithIds.put(R.id.btn_page_demo, 11);
    sViewsWithIds.put(R.id.action_tab_demo, 12);
    sViewsWithIds.put(R.id.action_bottom_tab_demo, 13);
    sViewsWithIds.put(R.id.recycler_view, 14);
  }

  private final LinearLayout mboundView0;
  // all bits set: every binding starts out dirty
  private long mDirtyFlags = -1;

  public DemoBinding(DataBindingComponent bindingComponent, View root) {
    // The slot count of 15 is the root plus the fourteen views mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private DemoBinding(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The 0 tells the base there are no observed fields, which is why onFieldChange always returns
    // false. The casts follow the base constructor's parameter order rather than slot order; for
    // example, slot 13 is passed first.
    super(bindingComponent, root, 0
        , (Button) bindings[13]
        , (Button) bindings[2]
        , (Button) bindings[4]
        , (Button) bindings[3]
        , (Button) bindings[12]
        , (Button) bindings[6]
        , (Button) bindings[10]
        , (Button) bindings[7]
        , (Button) bindings[11]
        , (Button) bindings[9]
        , (Button) bindings[5]
        , (Button) bindings[8]
        , (RecyclerView) bindings[14]
        , (TextView) bindings[1]
    );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty flag and schedules the first executeBindings pass.
    invalidateAll();
  }

  /**
   * The value is dropped and no flag is set, so calling this never causes a rebind.
   */
  public void setData(@Nullable String data) {

  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // There are no view properties to write, so clearing the flags is the whole pass and makes
      // hasPendingBindings return false.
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
      // Any non-zero value counts as pending, and 0x2 is the only bit this binding sets.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 22 is accepted. Any other id returns false, so the caller knows the value
    // was not consumed.
    if (22 == variableId) {
      setData((String) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

}
