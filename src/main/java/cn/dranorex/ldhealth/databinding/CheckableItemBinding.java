/*
 * Binds a checkable row layout to a SomeItem and writes the item's itemName into both the title
 * and the subtitle text view. setItem stores the item and sets dirty bit 0x1, invalidateAll sets
 * bit 0x2, and executeBindings applies the name when either bit is set. No observable slot is
 * declared, so a later change to itemName shows only after setItem or invalidateAll runs again.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

public class CheckableItemBinding extends CheckRowBinding {
 private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
 private static final SparseIntArray sViewsWithIds;
 static {
   sIncludes = null;
   sViewsWithIds = new android.util.SparseIntArray();
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.cb_choose, 3);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.v_line, 4);
 }
 
 // runtime internal flags
 private  long mDirtyFlags = -1L;
 
 public CheckableItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
   this(bindingComponent, root, androidx.databinding.ViewDataBinding
     .mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
 }
 private CheckableItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
   // The 0 is the observable-slot count, which is why onFieldChange always returns false.
   super(bindingComponent, root, 0
         , (android.widget.CheckBox) bindings[3]
         , (android.widget.RelativeLayout) bindings[0]
         , (android.widget.TextView) bindings[2]
         , (android.widget.TextView) bindings[1]
         , (android.view.View) bindings[4]
         );
   this.container.setTag(null);
   this.subtitleText.setTag(null);
   this.titleText.setTag(null);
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
   synchronized(this) {
       if (mDirtyFlags != 0) {
           return true;
       }
   }
   return false;
 }

 @Override
 public boolean setVariable(int variableId, Object variable)  {
   boolean variableSet = true;
     if (22 == variableId) {
       setItem((cn.dranorex.ldhealth.bean.SomeItem) variable);
     }
     else {
       variableSet = false;
     }
     return variableSet;
 }

 public void setItem(cn.dranorex.ldhealth.bean.SomeItem item) {
   this.item = item;
   synchronized(this) {
     mDirtyFlags |= 0x1L;
   }
   notifyPropertyChanged(22);
   super.requestRebind();
 }

 @Override
 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
   return false;
 }

 @Override
 protected void executeBindings() {
   long dirtyFlags = 0;
   synchronized(this) {
     dirtyFlags = mDirtyFlags;
     // The flags are cleared before the item is read, so a setItem during the pass schedules
     // another pass.
     mDirtyFlags = 0;
   }
   cn.dranorex.ldhealth.bean.SomeItem item = this.item;
   java.lang.String itemItemName = null;

   // A null item leaves itemItemName null, and null is then passed to both text views.
   if ((dirtyFlags & 0x3L) != 0) {
     // read item.itemName
     if (item != null) {
     itemItemName = item.itemName;
   }
   }
   if ((dirtyFlags & 0x3L) != 0) {
     androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemItemName);
     androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemItemName);
   }
 }
}
