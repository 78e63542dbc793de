/*
 * Binds a detail screen, with an included header and many id-mapped text, image and map views, to
 * an UrgentMessageDetailViewModel. In executeBindings the model drives one view only: attenView
 * receives the model's call click listener. The model sets dirty bit 0x1, header notifications set
 * 0x2 and invalidateAll sets 0x4. The header's bindings run at the end of every pass, and
 * invalidateAll, hasPendingBindings and setLifecycleOwner forward to the header.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public class HeartRateDetailBinding extends BaseHeartRateDetailBinding {
 private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
 private static final SparseIntArray sViewsWithIds;
 static {
   // Twenty mapped slots: the root at 0, a tagged text view at 1, the included header at 2, and
   // id-mapped views at 3 to 19.
   sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
   sIncludes.setIncludes(0,
               new String[] {"include_header"},
               new int[] {2},
               new int[] {cn.dranorex.ldhealth.R.layout.include_header});
   sViewsWithIds = new android.util.SparseIntArray();
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_duration, 3);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.iv_atten, 4);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_nick_name, 5);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_phone, 6);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_desc, 7);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_high_frequent, 8);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.rl_pvc, 9);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_max_pvc, 10);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.rl_pac, 11);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_max_pac, 12);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.rl_pnc, 13);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_max_pnc, 14);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_max_hr, 15);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_min_hr, 16);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_mean_hr, 17);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_location, 18);
   sViewsWithIds.put(cn.dranorex.ldhealth.R.id.map_view, 19);
 }
 // views
 private final android.widget.LinearLayout rootLayout;
 
 // runtime internal flags
 private  long mDirtyFlags = -1L;
 
 public HeartRateDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
   this(bindingComponent, root, androidx.databinding.ViewDataBinding
     .mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
 }
 private HeartRateDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
   // The 2 is the observable-slot count, matching the two cases in onFieldChange.
   super(bindingComponent, root, 2
         , (cn.dranorex.ldhealth.databinding.FourLayoutBinding) bindings[2]
         , (android.widget.ImageView) bindings[4]
         , (com.amap.api.maps2d.MapView) bindings[19]
         , (android.widget.RelativeLayout) bindings[11]
         , (android.widget.RelativeLayout) bindings[13]
         , (android.widget.RelativeLayout) bindings[9]
         , (android.widget.TextView) bindings[1]
         , (android.widget.TextView) bindings[7]
         , (android.widget.TextView) bindings[3]
         , (android.widget.TextView) bindings[8]
         , (android.widget.TextView) bindings[18]
         , (android.widget.TextView) bindings[15]
         , (android.widget.TextView) bindings[12]
         , (android.widget.TextView) bindings[14]
         , (android.widget.TextView) bindings[10]
         , (android.widget.TextView) bindings[17]
         , (android.widget.TextView) bindings[16]
         , (android.widget.TextView) bindings[5]
         , (android.widget.TextView) bindings[6]
         );
   // Besides the root, attenView is the only superclass view with a tag to clear, and it is the
   // one that later gets a listener.
   this.attenView.setTag(null);
   this.rootLayout = (android.widget.LinearLayout) bindings[0];
   this.rootLayout.setTag(null);
   setContainedBinding(this.header);
   setRootTag(root);
   invalidateAll();
 }

 @Override
 public void invalidateAll() {
   synchronized(this) {
           // 0x4 lies inside the 0x5 mask, so a full invalidation rereads the listener.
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
   if (header.hasPendingBindings()) {
       return true;
   }
   return false;
 }

 @Override
 public boolean setVariable(int variableId, Object variable)  {
   boolean variableSet = true;
     if (22 == variableId) {
       setViewModel((cn.dranorex.ldhealth.viewmodel.me.UrgentMessageDetailViewModel) variable);
     }
     else {
       variableSet = false;
     }
     return variableSet;
 }

 public void setViewModel(cn.dranorex.ldhealth.viewmodel.me.UrgentMessageDetailViewModel viewModel) {
   // Observing the model in slot 0 routes its notifications to onChangeViewModel.
   updateRegistration(0, viewModel);
   this.viewModel = viewModel;
   synchronized(this) {
     mDirtyFlags |= 0x1L;
   }
   notifyPropertyChanged(22);
   super.requestRebind();
 }

 @Override
 public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
   super.setLifecycleOwner(lifecycleOwner);
   this.header.setLifecycleOwner(lifecycleOwner);
 }

 @Override
 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
   switch (localFieldId) {
     case 0 :
         return onChangeViewModel((cn.dranorex.ldhealth.viewmodel.me.UrgentMessageDetailViewModel) object, fieldId);
     case 1 :
         return onChangeIncludeHeader((cn.dranorex.ldhealth.databinding.FourLayoutBinding) object, fieldId);
   }
   return false;
 }
 private boolean onChangeViewModel(cn.dranorex.ldhealth.viewmodel.me.UrgentMessageDetailViewModel ViewModel, int fieldId) {
   if (fieldId == 0) {
     synchronized(this) {
         mDirtyFlags |= 0x1L;
     }
     return true;
   }
   return false;
 }
 /**
  * A header notification sets 0x2, which lies outside 0x5, so attenView is not rebound; only
  * executeBindingsOn(header) responds.
  */
 private boolean onChangeIncludeHeader(cn.dranorex.ldhealth.databinding.FourLayoutBinding IncludeHeader, int fieldId) {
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
   long dirtyFlags = 0;
   synchronized(this) {
     dirtyFlags = mDirtyFlags;
     mDirtyFlags = 0;
   }
   android.view.View.OnClickListener viewModelCallClickListener = null;
   cn.dranorex.ldhealth.viewmodel.me.UrgentMessageDetailViewModel viewModel = this.viewModel;

   // Runs for bits 0x1 or 0x4. With a null model the listener stays null and attenView's earlier
   // listener is removed.
   if ((dirtyFlags & 0x5L) != 0) {
     // read viewModel.getCallClickListener()
     if (viewModel != null) {
     viewModelCallClickListener = viewModel.getCallClickListener();
   }
   }
   if ((dirtyFlags & 0x5L) != 0) {
     this.attenView.setOnClickListener(viewModelCallClickListener);
   }
   // The header binds after attenView on every pass.
   executeBindingsOn(header);
 }
}
