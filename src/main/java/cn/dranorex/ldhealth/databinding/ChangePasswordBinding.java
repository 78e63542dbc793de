/*
 * Wires a change-password screen to a ResetPasswordViewModel2 by putting two click listeners on a
 * LinearLayout layout that also includes a header layout. The button forwards clicks to the
 * model's onSubmitClick, and the image forwards clicks to togglePasswordVisibility. Setting the
 * model or receiving a whole-object change marks bit 0x1, and the next executeBindings pass
 * reapplies both listeners. The included header is invalidated, given the lifecycle owner and
 * executed together with this binding, so its pending work also counts as pending here.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bind.ResetPasswordViewModel2;

public class ChangePasswordBinding extends ButtonInputBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root layout. Its include_header child is stored at binding index 3, which
        // the constructor casts to FooterBinding and passes to the superclass as header.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
                new String[] {"include_header"},
                new int[] {3},
                new int[] {R.layout.include_header});
        // etPassword has an id but no binding expression, so mapBindings finds it by id and stores
        // it at index 4, the EditText slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etPassword, 4);
    }

    @NonNull
    private final LinearLayout rootLayout;

    // bindings
    private PasswordClickListener passwordListener;
    /**
     * This field and passwordListener above cache the listener objects. They are created on the
     * first bind with a non-null model and retargeted through setValue on later binds, so
     * replacing the model does not allocate new listeners.
     */
    private SubmitClickListener submitListener;

    /**
     * Bit 0x1 marks the view model as changed, 0x2 the included header, and 0x4 a full
     * invalidation. Starting at -1, with every bit set, keeps the binding pending until the
     * constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    // ================================================================================
    // 构造函数
    // ================================================================================
    public ChangePasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 root, 1 image, 2 button, 3 header include, 4 password field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ChangePasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: 0 for the view model and 1 for the header
        // binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (Button) bindings[2]
                , (EditText) bindings[4]
                , (FooterBinding) bindings[3]
                , (ImageView) bindings[1]
        );
        // Clears the tag that mapBindings used to locate each bound view.
        this.button.setTag(null);
        // Attaches the included header as a child binding so it is tracked and executed with this
        // one.
        setContainedBinding(this.header);
        this.image.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Must come after the fields are assigned, because it touches header and schedules a
        // rebind.
        invalidateAll();
    }

    // ================================================================================
    // 变量生命周期监听
    // ================================================================================
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts, so a rebind is reported even when this
        // binding's own flags are clear.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting instead of OR-ing drops earlier partial bits. 0x4 alone falls inside
                // the 0x5 mask in executeBindings, so both click listeners are reapplied; the
                // header is invalidated separately.
                mDirtyFlags = 0x4L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted and cast to ResetPasswordViewModel2; any other id
        // returns false and changes nothing.
        if (22 == variableId) {
            setPasswordViewModel((ResetPasswordViewModel2) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included header follows the same lifecycle as this binding.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is the view model registered in
        // setPasswordViewModel, and 1 is the header.
        switch (localFieldId) {
            case 0 :
                return onModelChange((ResetPasswordViewModel2) object, fieldId);
            case 1 :
                return onHeaderChange((FooterBinding) object, fieldId);
        }
        return false;
    }

    // ================================================================================
    // 变量监听
    // ================================================================================
    private boolean onModelChange(ResetPasswordViewModel2 BindModel1, int fieldId) {
        // Only fieldId 0, the whole-object change notification, marks the model dirty.
        // Notifications for individual properties return false and trigger no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderChange(FooterBinding HeaderBinding1, int fieldId) {
        // Sets 0x2, which the 0x5 mask in executeBindings skips, so a header change reruns only
        // the header's own bindings.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    // ================================================================================
    // 变量执行绑定
    // ================================================================================
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive during the pass set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResetPasswordViewModel2 passwordViewModel = mViewModel;
        SubmitClickListener passwordViewModelToggleReaderAndroidViewViewOnClickListener = null;
        PasswordClickListener passwordViewModelHandleSubmitClickAndroidViewViewOnClickListener = null;

        // 0x5 covers the model bit 0x1 and the full-invalidation bit 0x4. Example: a header change
        // leaves dirtyFlags at 0x2, and 0x2 & 0x5 is 0, so listener work is skipped and only
        // executeBindingsOn(header) runs.
        if ((dirtyFlags & 0x5L) != 0) {


                // With a null model both locals stay null, so the views get a null listener and
                // lose any earlier one. The local filled from submitListener ends up on the image,
                // and the one filled from passwordListener ends up on the button.
                if (passwordViewModel != null) {
                    // read passwordViewModel::toggleReader
                    passwordViewModelToggleReaderAndroidViewViewOnClickListener = (((submitListener == null) ? (submitListener = new SubmitClickListener()) : submitListener).setValue(passwordViewModel));
                    // read passwordViewModel::handleSubmitClick
                    passwordViewModelHandleSubmitClickAndroidViewViewOnClickListener = (((passwordListener == null) ? (passwordListener = new PasswordClickListener()) : passwordListener).setValue(passwordViewModel));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The button gets the listener that calls onSubmitClick; the image gets the one that
            // calls togglePasswordVisibility.
            this.button.setOnClickListener(passwordViewModelHandleSubmitClickAndroidViewViewOnClickListener);
            this.image.setOnClickListener(passwordViewModelToggleReaderAndroidViewViewOnClickListener);
        }
        // Runs the header's pending bindings on every pass, whether or not this binding had dirty
        // bits.
        executeBindingsOn(header);
    }

    // ================================================================================
    // 变量设置
    // ================================================================================
    public void setPasswordViewModel(@Nullable ResetPasswordViewModel2 PasswordViewModel) {
        // Registers the new model at local field 0, replacing observation of any previous model,
        // so its change notifications reach onModelChange.
        updateRegistration(0, PasswordViewModel);
        this.mViewModel = PasswordViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Raises change id 22 for observers of this binding, then schedules executeBindings.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    // ================================================================================
    // 监听器
    // ================================================================================
    public static class PasswordClickListener implements android.view.View.OnClickListener {
        private ResetPasswordViewModel2 value;
        /**
         * Returning null for a null model makes executeBindings install no listener, so this
         * listener is only set on a view while value is non-null.
         */
        public PasswordClickListener setValue(ResetPasswordViewModel2 value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model's onSubmitClick.
            this.value.onSubmitClick(arg0); 
        }
    }
    public static class SubmitClickListener implements android.view.View.OnClickListener {
        private ResetPasswordViewModel2 value;
        public SubmitClickListener setValue(ResetPasswordViewModel2 value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model's togglePasswordVisibility.
            this.value.togglePasswordVisibility(arg0); 
        }
    }
}
