/*
 * Connects the advice feedback layout to Java fields for its input views and its included header,
 * and tracks which parts still need binding. The constructor finds the views once through
 * mapBindings, and invalidateAll then schedules the first pass. Later, executeBindings clears the
 * dirty bits and runs the header's pending bindings. The view model is only kept through setData
 * and getData; executeBindings never reads it, so the header is the only part that gets binding
 * work.
 */
package cn.dranorex.ldhealth.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.AdviceFeedbackViewModel;

public class ActivityAdviceFeedbackBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CheckBox cbUpload;
    @NonNull
    public final EditText etAdvice;
    @NonNull
    public final EditText etContactWay;
    @Nullable
    public final IncludeHeaderBinding includeHeader;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rcvPicture;
    @NonNull
    public final TextView tvUploadTheLogHint;
    @Nullable
    private AdviceFeedbackViewModel mData;
    /**
     * Bit 1 means the view model changed, bit 2 the header, and bit 4 a full invalidate; starting
     * at -1 sets every bit, so the first pass treats everything as dirty.
     */
    private long mDirtyFlags = -1L;

    static {
        // Seven slots: 0 is the root, 1 the included header, and 2 to 6 the views listed in
        // sViewsWithIds below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"include_header"}, new int[]{1}, new int[]{R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_advice, 2);
        sViewsWithIds.put(R.id.rcv_picture, 3);
        sViewsWithIds.put(R.id.et_contact_way, 4);
        sViewsWithIds.put(R.id.cb_upload, 5);
        sViewsWithIds.put(R.id.tv_upload_the_log_hint, 6);
    }

    public ActivityAdviceFeedbackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 tells the base class that this binding observes two local fields, index 0 for the
        // view model and 1 for the header, matching onFieldChange.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cbUpload = (CheckBox) bindings[5];
        this.etAdvice = (EditText) bindings[2];
        this.etContactWay = (EditText) bindings[4];
        this.includeHeader = (IncludeHeaderBinding) bindings[1];
        // Makes the header a child of this binding, so its rebind requests run through this
        // binding's pass.
        setContainedBinding(this.includeHeader);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind matched; setRootTag below then ties the root view to
        // this binding instance.
        this.mboundView0.setTag(null);
        this.rcvPicture = (RecyclerView) bindings[3];
        this.tvUploadTheLogHint = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them, which leaves only the full-invalidate bit
            // 4 set.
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
        // Header work counts as pending too, so this returns true even when this binding's own
        // flags are zero.
        if (this.includeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 22 belongs to this layout; any other id returns false and leaves mData
        // unchanged.
        if (22 == variableId) {
            setData((AdviceFeedbackViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model without registering it or setting a dirty bit, so assigning it schedules no
     * rebind.
     */
    public void setData(@Nullable AdviceFeedbackViewModel Data) {
        this.mData = Data;
    }

    @Nullable
    public AdviceFeedbackViewModel getData() {
        return this.mData;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId uses the indexes counted in the constructor: 0 for the view model and 1 for
        // the header.
        switch (localFieldId) {
            case 0:
                return onChangeData((AdviceFeedbackViewModel) object, fieldId);
            case 1:
                return onChangeIncludeHeader((IncludeHeaderBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeData(AdviceFeedbackViewModel Data, int fieldId) {
        // Only fieldId 0 sets bit 1; a change to any other field returns false.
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
        // Reads and zeroes the flags under the lock, so a change that arrives during this pass
        // sets them again for the next one.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // This layout binds no expressions of its own, so the pass only forwards to the header.
        executeBindingsOn(this.includeHeader);
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAdviceFeedbackBinding) DataBindingUtil.inflate(inflater, R.layout.activity_advice_feedback, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the view to bind, which checks its layout tag.
        return bind(inflater.inflate(R.layout.activity_advice_feedback, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAdviceFeedbackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must name this layout with variant 0; any other view, including one whose
        // tag is null, throws.
        if ("layout/activity_advice_feedback_0".equals(view.getTag())) {
            return new ActivityAdviceFeedbackBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
