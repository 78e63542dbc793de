/*
 * Binds a row layout holding two relative-layout and text-view pairs, found by id, to a SomeItem
 * passed as variable 22. No observable slots are declared, so onFieldChange never reports a
 * change. executeBindings only resets the dirty flags that invalidateAll set. Only the root
 * LinearLayout carries a binding tag; the four child views come from id lookup.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

public class UpDownItemBinding extends RelativeRowBinding {
 private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
 private static final SparseIntArray sViewsWithIds;
 static {
   sIncludes = null;
   sViewsWithIds = new android.util.SparseIntArray();
   // These fill slots 1 to 4 of the five-slot mapped array; slot 0 is the root.
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.rl_st_up, 1);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_st_up, 2);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.rl_st_down, 3);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_st_down, 4);
 }
 // views
 private final android.widget.LinearLayout rootLayout;
 
 // runtime internal flags
 private  long mDirtyFlags = -1L;
 
 public UpDownItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
   this(bindingComponent, root, androidx.databinding.ViewDataBinding
     .mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
 }
 private UpDownItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
   // The argument order differs from the slot order: slots 3 and 1 are the relative layouts, and
   // slots 4 and 2 are their text views.
   super(bindingComponent, root, 0
         , (android.widget.RelativeLayout) bindings[3]
         , (android.widget.RelativeLayout) bindings[1]
         , (android.widget.TextView) bindings[4]
         , (android.widget.TextView) bindings[2]
         );
   this.rootLayout = (android.widget.LinearLayout) bindings[0];
   this.rootLayout.setTag(null);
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
 }

 @Override
 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
   return false;
 }

 @Override
 protected void executeBindings() {
   synchronized(this) {
     // Clearing the flags ends the pending state left by the constructor's invalidateAll.
     mDirtyFlags = 0;
   }
 }
}
