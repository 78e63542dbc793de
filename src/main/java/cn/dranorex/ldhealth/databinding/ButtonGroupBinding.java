/*
 * Binds a layout holding a confirm button and three frame containers to a ShareViewModel, giving
 * each of those four views a click listener taken from the model. A model passed to setVariable or
 * setButtonModel is observed in slot 0, so its change notifications reach onFieldChange and set
 * dirty bit 0x1, while invalidateAll sets bit 0x2. Either bit schedules a rebind. executeBindings
 * then reads all four listeners from the model and installs them, passing nulls when no model is
 * set.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

public class ButtonGroupBinding extends ConfirmButtonBinding {
 private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
 private static final SparseIntArray sViewsWithIds;
 static {
   sIncludes = null;
   // Maps view ids to slots in the array that mapBindings fills; slots 5 to 7 are the text views
   // passed to the superclass constructor.
   sViewsWithIds = new android.util.SparseIntArray();
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_title, 5);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.textView4, 6);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.textView5, 7);
 }
 // views
 private final android.widget.LinearLayout rootLayout;
 private final android.widget.FrameLayout containerOne;
 private final android.widget.FrameLayout containerTwo;
 private final android.widget.FrameLayout containerThree;
 
 // runtime internal flags
 private  long mDirtyFlags = -1L;
 
 public ButtonGroupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
   // mapBindings walks the inflated tree and fills an array of 8 slots: tagged views at 0 to 4 and
   // id-mapped views at 5 to 7.
   this(bindingComponent, root, androidx.databinding.ViewDataBinding
     .mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
 }
 private ButtonGroupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
   // The 1 is the number of observable slots; setButtonModel uses slot 0 for the model.
   super(bindingComponent, root, 1
         , (android.widget.Button) bindings[4]
         , (android.widget.TextView) bindings[6]
         , (android.widget.TextView) bindings[7]
         , (android.widget.TextView) bindings[5]
         );
   // Each setTag(null) clears the binding tag that let mapBindings locate that view.
   this.confirmButton.setTag(null);
   this.rootLayout = (android.widget.LinearLayout) bindings[0];
   this.rootLayout.setTag(null);
   this.containerOne = (android.widget.FrameLayout) bindings[1];
   this.containerOne.setTag(null);
   this.containerTwo = (android.widget.FrameLayout) bindings[2];
   this.containerTwo.setTag(null);
   this.containerThree = (android.widget.FrameLayout) bindings[3];
   this.containerThree.setTag(null);
   setRootTag(root);
   // Marking everything dirty makes the first pass install listeners even before a model is set.
   invalidateAll();
 }

 @Override
 public void invalidateAll() {
   synchronized(this) {
           // Assigns rather than ORs; 0x2 falls inside the 0x3 checks in executeBindings, so a
           // full rebind follows.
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
       setButtonModel((cn.dranorex.ldhealth.model2.ShareViewModel) variable);
     }
     else {
       variableSet = false;
     }
     return variableSet;
 }

 public void setButtonModel(cn.dranorex.ldhealth.model2.ShareViewModel buttonModel) {
   // Observes the model in slot 0 and replaces any previous model, so its notifications arrive in
   // onFieldChange with localFieldId 0.
   updateRegistration(0, buttonModel);
   this.buttonModel = buttonModel;
   synchronized(this) {
     mDirtyFlags |= 0x1L;
   }
   notifyPropertyChanged(22);
   super.requestRebind();
 }

 @Override
 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
   switch (localFieldId) {
     case 0 :
         return onChangeButtonModel((cn.dranorex.ldhealth.model2.ShareViewModel) object, fieldId);
   }
   return false;
 }
 private boolean onChangeButtonModel(cn.dranorex.ldhealth.model2.ShareViewModel ButtonModel, int fieldId) {
   // Only fieldId 0, the notification for all properties, marks the model dirty; notifications for
   // single properties return false and schedule nothing.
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
   long dirtyFlags = 0;
   synchronized(this) {
     // Takes and clears the flags under the lock, so a change that arrives during this pass sets
     // fresh bits and triggers another pass instead of being lost.
     dirtyFlags = mDirtyFlags;
     mDirtyFlags = 0;
   }
   cn.dranorex.ldhealth.model2.ShareViewModel buttonModel = this.buttonModel;
   android.view.View.OnClickListener buttonModelCreateWeiboListener = null;
   android.view.View.OnClickListener buttonModelClickListener = null;
   android.view.View.OnClickListener buttonModelCreateWechatMomentsListener = null;
   android.view.View.OnClickListener buttonModelCreateWechatListener = null;

   // Either bit (0x1 for a new or changed model, 0x2 for invalidateAll) rereads all four
   // listeners. With a null model they stay null and the views lose their listeners.
   if ((dirtyFlags & 0x3L) != 0) {
     if (buttonModel != null) {
     // read buttonModel.getClickListener()
     buttonModelClickListener = buttonModel.getClickListener();
     // read buttonModel.createWeiboListener()
     buttonModelCreateWeiboListener = buttonModel.createWeiboListener();
     // read buttonModel.createWechatMomentsListener()
     buttonModelCreateWechatMomentsListener = buttonModel.createWechatMomentsListener();
     // read buttonModel.createWechatListener()
     buttonModelCreateWechatListener = buttonModel.createWechatListener();
   }
   }
   if ((dirtyFlags & 0x3L) != 0) {
     this.confirmButton.setOnClickListener(buttonModelClickListener);
     this.containerOne.setOnClickListener(buttonModelCreateWechatListener);
     this.containerTwo.setOnClickListener(buttonModelCreateWechatMomentsListener);
     this.containerThree.setOnClickListener(buttonModelCreateWeiboListener);
   }
 }
}
