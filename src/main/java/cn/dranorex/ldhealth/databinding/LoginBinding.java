/*
 * Binds a BindPhoneViewModel to a phone-verification form. A button and two text views get click
 * listeners that forward to the model's onBindClick, onSendCodeClick and onTermsClick, and an
 * included header layout is bound as a child. The three listeners are small reusable stubs, each
 * created on first need and re-pointed at the current model on every model-driven pass. A new
 * model or an observed change sets dirty bits; executeBindings snapshots them under the lock,
 * updates the listeners if needed and then runs the header's pending bindings. Invalidation and
 * the lifecycle owner are passed down to the header.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bind.BindPhoneViewModel;

public class LoginBinding extends FormEditBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots in all. Slot 0, the root, includes include_header, whose binding lands in
        // slot 4 and is handed to the superclass as the header.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
            new String[] {"include_header"},
            new int[] {4},
            new int[] {R.layout.include_header});
        // These ids fill slots 5 to 7; slots 1 to 3 hold the two TextViews and the button passed
        // to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etPhone, 5);
        sViewsWithIds.put(R.id.etCheckCode, 6);
        sViewsWithIds.put(R.id.cbCheckRead, 7);
    }
    // views
    private final LinearLayout mRootLayout;
    // listeners
    private PhoneClickListener phoneListener;
    /**
     * These stubs start null, are built lazily in executeBindings and are then reused for every
     * later model.
     */
    private CheckCodeClickListener checkCodeListener;
    private SubmitClickListener submitListener;

    // 0x1: view model, 0x2: included header, 0x4: full rebind
    private long mDirtyFlags = -1L;
    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 observes the view model, slot 1 the header binding.
        super(bindingComponent, root, 2
            , (Button) bindings[3]
            , (CheckBox) bindings[7]
            , (EditText) bindings[6]
            , (EditText) bindings[5]
            , (FourLayoutBinding) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.button.setTag(null);
        // Links the included header to this binding before the first invalidateAll, which also
        // invalidates the header.
        setContainedBinding(header);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit 0x4 and invalidates the header as well.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, because this binding runs the
        // header's bindings itself through executeBindingsOn.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 22 is recognised; any other id returns false.
            if (22 == variableId) {
                setViewModel((BindPhoneViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(BindPhoneViewModel item) {
        // Observes the model in slot 0 so its change events reach onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // A full rebind of this form also marks every binding in the header dirty;
        // executeBindingsOn then applies them in the same pass.
        header.invalidateAll();
        requestRebind();
    }

    private boolean onChangeViewModel(BindPhoneViewModel item, int fieldId) {
        // Only field 0, the whole model, is handled and sets 0x1; other ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIncludedBinding(FourLayoutBinding includedBinding, int fieldId) {
        // Field 0 of the header sets 0x2. No view update in executeBindings tests that bit; the
        // header's own views are updated through executeBindingsOn.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BindPhoneViewModel) object, fieldId);
            case 1 :
                return onChangeIncludedBinding((FourLayoutBinding) object, fieldId);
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
        PhoneClickListener viewModelPhoneViewModelOnBindClickAndroidViewView = null;
        BindPhoneViewModel viewModel = this.item;
        CheckCodeClickListener viewModelPhoneViewModelOnTermsClickAndroidViewView = null;
        SubmitClickListener viewModelPhoneViewModelOnSendCodeClickAndroidViewView = null;

        // 0x5 covers a model change or a full rebind. With a null model the three listener locals
        // stay null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onBindClick
                    viewModelPhoneViewModelOnBindClickAndroidViewView = (phoneListener == null) ? (phoneListener = new PhoneClickListener()) : phoneListener;
                    // setValue returns the stub itself for a non-null model and null otherwise.
                    // The model is non-null here, so the stub comes back re-pointed at it.
                    viewModelPhoneViewModelOnBindClickAndroidViewView = viewModelPhoneViewModelOnBindClickAndroidViewView.setValue(viewModel);
                        // read viewModel::onTermsClick
                        viewModelPhoneViewModelOnTermsClickAndroidViewView = (checkCodeListener == null) ? (checkCodeListener = new CheckCodeClickListener()) : checkCodeListener;
                        viewModelPhoneViewModelOnTermsClickAndroidViewView = viewModelPhoneViewModelOnTermsClickAndroidViewView.setValue(viewModel);
                        // read viewModel::onSendCodeClick
                        viewModelPhoneViewModelOnSendCodeClickAndroidViewView = (submitListener == null) ? (submitListener = new SubmitClickListener()) : submitListener;
                        viewModelPhoneViewModelOnSendCodeClickAndroidViewView = viewModelPhoneViewModelOnSendCodeClickAndroidViewView.setValue(viewModel);
                }
        }
        // This runs even when the model is null, so swapping to a null model passes null to
        // setOnClickListener and removes the old listeners. labelText gets the send-code stub and
        // valueText the terms stub.
        if ((dirtyFlags & 0x5L) != 0) {
                this.button.setOnClickListener(viewModelPhoneViewModelOnBindClickAndroidViewView);
                this.labelText.setOnClickListener(viewModelPhoneViewModelOnSendCodeClickAndroidViewView);
                this.valueText.setOnClickListener(viewModelPhoneViewModelOnTermsClickAndroidViewView);
        }
        // The header's pending bindings run after this form's own, within the same pass.
        executeBindingsOn(header);
    }
    // Listener Stub Implementations
    public static class PhoneClickListener implements View.OnClickListener{
        /**
         * The model this stub forwards to; set only through setValue.
         */
        private BindPhoneViewModel value;
        public PhoneClickListener setValue(BindPhoneViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear a view's listener with the
            // same call that would attach the stub.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // No null check: the stub is attached to a view only after setValue with a non-null
            // model.
            this.value.onBindClick(arg0);
        }
    }
    /**
     * Wired to valueText in executeBindings.
     */
    public static class CheckCodeClickListener implements View.OnClickListener{
        private BindPhoneViewModel value;
        public CheckCodeClickListener setValue(BindPhoneViewModel value) {
            this.value = value;
            // Same null-in, null-out contract as PhoneClickListener.setValue.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onTermsClick(arg0);
        }
    }
    /**
     * Wired to labelText in executeBindings.
     */
    public static class SubmitClickListener implements View.OnClickListener{
        private BindPhoneViewModel value;
        public SubmitClickListener setValue(BindPhoneViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onSendCodeClick(arg0);
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on to the header so the header follows the same lifecycle as this form.
        header.setLifecycleOwner(lifecycleOwner);
    }
}
