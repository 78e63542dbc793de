/*
 * Connects the phone-binding layout to fields for its phone and code inputs, checkbox, next
 * button, two text links and an included header. setData registers the view model as observed
 * field 0, marks it dirty and requests a rebind. executeBindings then attaches three click
 * listeners that forward to the model's onClickNextStep, onClickGrtCode and onClickLimit. The
 * listener objects are created once, cached in fields and pointed at the current model on each
 * pass. Header changes arrive through field 1 and only re-run the header's bindings.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.login.BindThePhoneViewModel;

public class ActivityBindThePhoneBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnNext;
    @NonNull
    public final CheckBox cbCheckRead;
    @NonNull
    public final EditText etCheckCode;
    @NonNull
    public final EditText etPhone;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * These cached listener instances are reused across passes by executeBindings, which only
     * swaps the model they call.
     */
    private OnClickListenerImpl mDataOnClickNextStepAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mDataOnClickGrtCodeAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mDataOnClickLimitAndroidViewViewOnClickListener;
    @NonNull
    public final TextView tvGetCode;
    @NonNull
    public final TextView tvReadLimit;
    @Nullable
    private BindThePhoneViewModel mData;
    /**
     * Bit 1 means the view model changed, bit 2 the header, and bit 4 a full invalidate; -1 starts
     * with every bit set.
     */
    private long mDirtyFlags = -1L;

    static {
        // Eight slots: 0 is the root, 1 the get-code text, 2 the read-limit text, 3 the next
        // button, 4 the header, and 5 to 7 the views with ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"include_header"}, new int[]{4}, new int[]{R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are left out of this map because those views carry click bindings and are
        // matched by tag instead, which is why the constructor clears their tags.
        sViewsWithIds.put(R.id.etPhone, 5);
        sViewsWithIds.put(R.id.etCheckCode, 6);
        sViewsWithIds.put(R.id.cbCheckRead, 7);
    }

    public ActivityBindThePhoneBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields: 0 for the view model and 1 for the header.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnNext = (Button) bindings[3];
        // Clears the binding tag once the view is mapped, as is also done for tvGetCode,
        // tvReadLimit and the root below.
        this.btnNext.setTag(null);
        this.cbCheckRead = (CheckBox) bindings[7];
        this.etCheckCode = (EditText) bindings[6];
        this.etPhone = (EditText) bindings[5];
        this.includeHeader = (IncludeHeaderBinding) bindings[4];
        // Makes the header a child binding, so its rebinds run within this binding's pass.
        setContainedBinding(this.includeHeader);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvGetCode = (TextView) bindings[1];
        this.tvGetCode.setTag(null);
        this.tvReadLimit = (TextView) bindings[2];
        this.tvReadLimit.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 4; with mask 5 in executeBindings, this makes the next pass reattach
            // all three listeners.
            this.mDirtyFlags = 4;
        }
        this.includeHeader.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending header work also counts as pending here.
        if (this.includeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 22 is the same id that setData notifies; any other id returns false, so the caller knows
        // the variable is not part of this layout.
        if (22 == variableId) {
            setData((BindThePhoneViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable BindThePhoneViewModel Data) {
        // Registers the model as observed field 0, so its change events reach onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            // Bit 1 ensures that the next pass reattaches listeners bound to the new model.
            this.mDirtyFlags |= 1;
        }
        // Tells observers of this binding that property 22 changed, then schedules the pass.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Nullable
    public BindThePhoneViewModel getData() {
        return this.mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Index 0 matches the updateRegistration slot used in setData; index 1 is the
                // contained header.
                return onChangeData((BindThePhoneViewModel) object, fieldId);
            case 1:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeData(BindThePhoneViewModel Data, int fieldId) {
        // Only fieldId 0 sets bit 1; any other field change returns false and does not rebind the
        // listeners.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeHeader(IncludeHeaderBinding IncludeHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so changes made during this pass set
            // bits for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // These stay null when the model is null, so the views below have their listeners removed.
        OnClickListenerImpl dataOnClickNextStepAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 dataOnClickGrtCodeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 dataOnClickLimitAndroidViewViewOnClickListener = null;
        BindThePhoneViewModel Data = this.mData;
        // Mask 5 covers bits 1 and 4, a new model or a full invalidate. A header-only change gives
        // 2 & 5 = 0 and skips this block.
        if ((dirtyFlags & 5) != 0 && Data != null) {
            OnClickListenerImpl dataOnClickNextStepAndroidViewViewOnClickListener2 = this.mDataOnClickNextStepAndroidViewViewOnClickListener;
            // Creates each listener only once; later passes reuse the cached object and just call
            // setValue.
            if (this.mDataOnClickNextStepAndroidViewViewOnClickListener == null) {
                dataOnClickNextStepAndroidViewViewOnClickListener2 = new OnClickListenerImpl();
                this.mDataOnClickNextStepAndroidViewViewOnClickListener = dataOnClickNextStepAndroidViewViewOnClickListener2;
            }
            // setValue returns the listener itself for a non-null model, so this local now holds a
            // ready listener.
            dataOnClickNextStepAndroidViewViewOnClickListener = dataOnClickNextStepAndroidViewViewOnClickListener2.setValue(Data);
            OnClickListenerImpl1 dataOnClickGrtCodeAndroidViewViewOnClickListener2 = this.mDataOnClickGrtCodeAndroidViewViewOnClickListener;
            if (this.mDataOnClickGrtCodeAndroidViewViewOnClickListener == null) {
                dataOnClickGrtCodeAndroidViewViewOnClickListener2 = new OnClickListenerImpl1();
                this.mDataOnClickGrtCodeAndroidViewViewOnClickListener = dataOnClickGrtCodeAndroidViewViewOnClickListener2;
            }
            dataOnClickGrtCodeAndroidViewViewOnClickListener = dataOnClickGrtCodeAndroidViewViewOnClickListener2.setValue(Data);
            OnClickListenerImpl2 dataOnClickLimitAndroidViewViewOnClickListener2 = this.mDataOnClickLimitAndroidViewViewOnClickListener;
            if (this.mDataOnClickLimitAndroidViewViewOnClickListener == null) {
                dataOnClickLimitAndroidViewViewOnClickListener2 = new OnClickListenerImpl2();
                this.mDataOnClickLimitAndroidViewViewOnClickListener = dataOnClickLimitAndroidViewViewOnClickListener2;
            }
            dataOnClickLimitAndroidViewViewOnClickListener = dataOnClickLimitAndroidViewViewOnClickListener2.setValue(Data);
        }
        // Runs even when Data is null, replacing the old listeners with null so clicks no longer
        // reach a previous model.
        if ((dirtyFlags & 5) != 0) {
            this.btnNext.setOnClickListener(dataOnClickNextStepAndroidViewViewOnClickListener);
            this.tvGetCode.setOnClickListener(dataOnClickGrtCodeAndroidViewViewOnClickListener);
            this.tvReadLimit.setOnClickListener(dataOnClickLimitAndroidViewViewOnClickListener);
        }
        // The header's bindings run on every pass, whichever bits were set.
        executeBindingsOn(this.includeHeader);
    }

    @NonNull
    public static ActivityBindThePhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindThePhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityBindThePhoneBinding) DataBindingUtil.inflate(inflater, R.layout.activity_bind_the_phone, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBindThePhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindThePhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the layout tag on the new root.
        return bind(inflater.inflate(R.layout.activity_bind_the_phone, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityBindThePhoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindThePhoneBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout's variant 0 is accepted; anything else, including a
        // null tag, throws.
        if ("layout/activity_bind_the_phone_0".equals(view.getTag())) {
            return new ActivityBindThePhoneBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Forwards a click to the stored model's onClickNextStep; onClick relies on setValue having
     * stored a non-null model.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private BindThePhoneViewModel value;

        /**
         * Returns null for a null model so the caller attaches no listener, though the null is
         * still stored.
         */
        public OnClickListenerImpl setValue(BindThePhoneViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.onClickNextStep(arg0);
        }
    }

    /**
     * Follows the same pattern, forwarding to onClickGrtCode for the get-code text.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private BindThePhoneViewModel value;

        public OnClickListenerImpl1 setValue(BindThePhoneViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.onClickGrtCode(arg0);
        }
    }

    /**
     * Follows the same pattern, forwarding to onClickLimit for the read-limit text.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private BindThePhoneViewModel value;

        public OnClickListenerImpl2 setValue(BindThePhoneViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.onClickLimit(arg0);
        }
    }
}
