/*
 * Binds a form layout that includes a header, two input rows and a button row to a
 * ResetPasswordViewModel, and drives a title text view from the model's captcha state. The model
 * is observed in slot 3. Its notifications set bit 0x8 for the whole model, 0x20 for property 42
 * and 0x40 for property 18, and invalidateAll sets 0x80. executeBindings maps each group of bits
 * to the text, the visibility or the click state of the title view, then runs the four included
 * bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also forward to those same
 * four included bindings.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class EditFormBinding2 extends ProfileBinding {
 private static final ViewDataBinding.IncludedLayouts sIncludes;
 private static final SparseIntArray sViewsWithIds;

 // runtime internal flags
 private  long mDirtyFlags = -1L;
 
 static {
   // The root (index 0) includes four layouts whose bindings land in slots 2 to 5 of the 6-slot
   // mapped array.
   sIncludes = new ViewDataBinding.IncludedLayouts(6);
   sIncludes.setIncludes(0,
               new String[] {"include_header", "item_easy_edit_text", "item_easy_edit_text", "item_easy_button"},
               new int[] {2, 3, 4, 5},
               new int[] {cn.dranorex.ldhealth.R.layout.include_header
               , cn.dranorex.ldhealth.R.layout.item_easy_edit_text
               , cn.dranorex.ldhealth.R.layout.item_easy_edit_text
               , cn.dranorex.ldhealth.R.layout.item_easy_button});
   sViewsWithIds = null;
 }
 // views
 private final com.zhy.android.percent.support.PercentRelativeLayout rootLayout;
 private final TextView titleView;
 
 public EditFormBinding2(DataBindingComponent bindingComponent, View root) {
   this(bindingComponent, root, ViewDataBinding
     .mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
 }
 private EditFormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
   // The 5 is the observable-slot count, matching the five localFieldId cases in onFieldChange.
   super(bindingComponent, root, 5
         , (cn.dranorex.ldhealth.databinding.ButtonBinding) bindings[5]
         , (cn.dranorex.ldhealth.databinding.InputBinding) bindings[3]
         , (cn.dranorex.ldhealth.databinding.InputBinding) bindings[4]
         , (cn.dranorex.ldhealth.databinding.FooterBinding) bindings[2]
         );
   this.rootLayout = (com.zhy.android.percent.support.PercentRelativeLayout) bindings[0];
   this.rootLayout.setTag(null);
   this.titleView = (TextView) bindings[1];
   this.titleView.setTag(null);
   // Marks each included binding as contained, so its rebind requests go through this binding.
   setContainedBinding(this.footer);
   setContainedBinding(this.firstItem);
   setContainedBinding(this.secondItem);
   setContainedBinding(this.header);
   setRootTag(root);
   invalidateAll();
 }

 @Override
 public void invalidateAll() {
   synchronized(this) {
           // 0x80 alone is enough, because every mask in executeBindings (0xe8, 0x88, 0xa8, 0xc8)
           // includes it.
           mDirtyFlags = 0x80L;
   }
   // The included bindings are invalidated too, since their own dirty flags decide what they
   // rebind when executeBindingsOn runs them.
   header.invalidateAll();
   firstItem.invalidateAll();
   secondItem.invalidateAll();
   footer.invalidateAll();
   requestRebind();
 }

 @Override
 public boolean hasPendingBindings() {
   synchronized(this) {
       if (mDirtyFlags != 0) {
           return true;
       }
   }
   // Reports pending work if this binding or any of the four included bindings has dirty flags.
   if (header.hasPendingBindings()) {
       return true;
   }
   if (firstItem.hasPendingBindings()) {
       return true;
   }
   if (secondItem.hasPendingBindings()) {
       return true;
   }
   if (footer.hasPendingBindings()) {
       return true;
   }
   return false;
 }

 @Override
 public boolean setVariable(int variableId, Object variable)  {
   boolean variableSet = true;
     if (22 == variableId) {
       setFormModel((cn.dranorex.ldhealth.bind.ResetPasswordViewModel) variable);
     }
     else {
       variableSet = false;
     }
     return variableSet;
 }

 public void setFormModel(cn.dranorex.ldhealth.bind.ResetPasswordViewModel formModel) {
   // Slot 3 is the model's observable slot; case 3 in onFieldChange routes its notifications to
   // onChangeFormModel.
   updateRegistration(3, formModel);
   this.mProfileModel = formModel;
   synchronized(this) {
     mDirtyFlags |= 0x8L;
   }
   notifyPropertyChanged(22);
   super.requestRebind();
 }

 @Override
 public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
   super.setLifecycleOwner(lifecycleOwner);
   this.header.setLifecycleOwner(lifecycleOwner);
   this.firstItem.setLifecycleOwner(lifecycleOwner);
   this.secondItem.setLifecycleOwner(lifecycleOwner);
   this.footer.setLifecycleOwner(lifecycleOwner);
 }

 @Override
 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
   switch (localFieldId) {
     case 0 :
         return onChangeFirstEditBinding((cn.dranorex.ldhealth.databinding.InputBinding) object, fieldId);
     case 1 :
         return onChangeSecondEditBinding((cn.dranorex.ldhealth.databinding.InputBinding) object, fieldId);
     case 2 :
         return onChangeHeaderBinding((cn.dranorex.ldhealth.databinding.ButtonBinding) object, fieldId);
     case 3 :
         return onChangeFormModel((cn.dranorex.ldhealth.bind.ResetPasswordViewModel) object, fieldId);
     case 4 :
         return onChangeButtonBinding((cn.dranorex.ldhealth.databinding.FourLayoutBinding) object, fieldId);
   }
   return false;
 }
 /**
  * fieldId 0 (all properties) sets 0x8, which every read below includes. 42 sets 0x20 and 18 sets
  * 0x40, and each of these affects only the masks that contain it.
  */
 private boolean onChangeFormModel(cn.dranorex.ldhealth.bind.ResetPasswordViewModel FormModel, int fieldId) {
   if (fieldId == 0) {
     synchronized(this) {
         mDirtyFlags |= 0x8L;
     }
     return true;
   }
   else if (fieldId == 42) {
     synchronized(this) {
         mDirtyFlags |= 0x20L;
     }
     return true;
   }
   else if (fieldId == 18) {
     synchronized(this) {
         mDirtyFlags |= 0x40L;
     }
     return true;
   }
   return false;
 }
 private boolean onChangeFirstEditBinding(cn.dranorex.ldhealth.databinding.InputBinding FirstEditBinding, int fieldId) {
   if (fieldId == 0) {
     synchronized(this) {
         mDirtyFlags |= 0x1L;
     }
     return true;
   }
   return false;
 }
 private boolean onChangeSecondEditBinding(cn.dranorex.ldhealth.databinding.InputBinding SecondEditBinding, int fieldId) {
   if (fieldId == 0) {
     synchronized(this) {
         mDirtyFlags |= 0x2L;
     }
     return true;
   }
   return false;
 }
 private boolean onChangeHeaderBinding(cn.dranorex.ldhealth.databinding.ButtonBinding HeaderBinding, int fieldId) {
   if (fieldId == 0) {
     synchronized(this) {
         mDirtyFlags |= 0x4L;
     }
     return true;
   }
   return false;
 }
 private boolean onChangeButtonBinding(cn.dranorex.ldhealth.databinding.FourLayoutBinding ButtonBinding, int fieldId) {
   if (fieldId == 0) {
     synchronized(this) {
         mDirtyFlags |= 0x10L;
     }
     return true;
   }
   return false;
 }

 @Override
 protected void executeBindings() {
   long dirtyFlags = 0;
   String formModelTitle = null;
   int formModelTitleVisibility = 0;
   boolean formModelHasTitle = false;
   View.OnClickListener formModelHeaderClickedListener = null;
   // Takes and clears the flags together, so notifications that arrive during the pass set new
   // bits for the next pass.
   synchronized(this) {
     dirtyFlags = mDirtyFlags;
     mDirtyFlags = 0;
   }
   cn.dranorex.ldhealth.bind.ResetPasswordViewModel formModel = this.mProfileModel;

   // 0xe8 is the union of the three masks below, so the model is read only when at least one group
   // needs it.
   if ((dirtyFlags & 0xe8L) != 0) {
     if ((dirtyFlags & 0x88L) != 0) {
       // read formModel.getPhoneStepVisibility()
       if (formModel != null) {
       formModelTitleVisibility = formModel.getPhoneStepVisibility();
     }
     }
     // Example: a notification for property 42 sets 0x20. 0x20 & 0xa8 is nonzero, so the listener
     // and the enabled flag are reread. 0x20 & 0xc8 and 0x20 & 0x88 are zero, so text and
     // visibility stay as they are.
     if ((dirtyFlags & 0xa8L) != 0) {
       // read formModel.getSendCaptchaListener() and formModel.isCaptchaEnabled()
       if (formModel != null) {
       formModelHeaderClickedListener = formModel.getSendCaptchaListener();
       formModelHasTitle = formModel.isCaptchaEnabled();
     }
     }
     if ((dirtyFlags & 0xc8L) != 0) {
       // read formModel.getCaptchaButtonText()
       if (formModel != null) {
       formModelTitle = formModel.getCaptchaButtonText();
     }
     }
   }
   if ((dirtyFlags & 0xc8L) != 0) {
     androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, formModelTitle);
   }
   if ((dirtyFlags & 0x88L) != 0) {
     BaseBindingAdapter.visibility(this.titleView, formModelTitleVisibility);
   }
   if ((dirtyFlags & 0xa8L) != 0) {
     // setOnClick installs the listener and sets clickability from formModelHasTitle, so with a
     // null model the view gets a null listener and is not clickable.
     androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.titleView, formModelHeaderClickedListener, formModelHasTitle);
   }
   // The included bindings run after this binding's own views on every pass, whatever bits were
   // set.
   executeBindingsOn(header);
   executeBindingsOn(firstItem);
   executeBindingsOn(secondItem);
   executeBindingsOn(footer);
 }
}
