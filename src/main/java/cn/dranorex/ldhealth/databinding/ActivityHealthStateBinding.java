/*
 * Binds the health state screen, whose single root frame hosts the content. It registers the view
 * model so replacing it marks the binding dirty, but binds no view from it and has no included
 * layout to pass work on to.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.HealthStateViewModel;

/**
 * The health state screen: one frame (fly_content) that holds the questionnaire fragment.
 */
public class ActivityHealthStateBinding extends FrameLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no includes and no id-mapped views, mapBindings returns one slot, the root frame.
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Nullable
    private HealthStateViewModel mData;

    private long mDirtyFlags = -1L;

    public ActivityHealthStateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActivityHealthStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the view model; the root frame is passed up to become the superclass's
        // frameLayout.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[0]
            );
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 sits above the single view-model bit 0x1 and marks a full rebind.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (22 == variableId) {
            setData((HealthStateViewModel) variable);
            return true;
        }
        return false;
    }

    public void setData(@Nullable HealthStateViewModel data) {
        updateRegistration(0, data);
        this.mData = data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the view model; only whole-object changes (fieldId 0) mark them dirty.
        if (fieldId == 0 && localFieldId < 1) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing here is bound from the view model; the view model fills the views itself.
        synchronized(this) {
            // Clearing the flags is the whole pass; afterwards hasPendingBindings reports false
            // until the model changes again.
            mDirtyFlags = 0;
        }
    }
}
