/*
 * Binds the report layout to a ShowTheReportViewModel. The constructor maps six views, one of them
 * an included header binding, and hands them to the parent class. Setting the view model, or any
 * change notice from it, marks the binding dirty and schedules a rebind. executeBindings then
 * clears the flags and runs the header's own pending bindings. Invalidation, pending checks and
 * the lifecycle owner are all passed on to the header, so the two bindings stay in step.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.ecg.analysis.ShowTheReportViewModel;

/**
 * Hosts the ECG report screen (activity_show_the_report): the title bar, the heart score with its
 * summary line and the list of report sections.
 */
public class ActivityShowTheReportBinding extends ListSummaryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots match the six entries mapBindings returns. The include found under root view 0
        // is placed in slot 1 and inflated from the include_header layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"include_header"}, new int[] {1}, new int[] {R.layout.include_header});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView iconView;
    @Nullable
    private cn.dranorex.ldhealth.ecg.analysis.ShowTheReportViewModel viewModel;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ActivityShowTheReportBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the views by slot index, and the
        // private constructor casts them in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityShowTheReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 sizes the observable slots, and only slot 0 is used, by the view model. Slot 2
        // goes both to the parent and to iconView, so both names point at the same ImageView.
        super(bindingComponent, root, 1
            , (FourLayoutBinding) bindings[1]
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.iconView = (ImageView) bindings[2];
        // Clearing each tag removes the markers mapBindings used to find the views.
        this.rootLayout.setTag(null);
        // Links the header binding to this one as its container.
        setContainedBinding(this.headerLayout);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        // Without this, a full invalidation would leave the included header with its old values.
        headerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here too, so callers that wait for bindings
        // also wait for the header.
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so that observables bound inside the header follow the same lifecycle as this
        // layout.
        headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 22 is the one setViewModel announces through notifyPropertyChanged. Any other id
        // returns false, so the caller knows the variable was not taken.
        if (22 == variableId) {
            setViewModel((ShowTheReportViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ShowTheReportViewModel viewModel) {
        // Slot 0 stops listening to the previous view model and starts listening to the new one;
        // passing null only drops the old registration.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the view model or of an observable it exposes rebinds every view.
        if (localFieldId >= 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are read and reset under the lock, so a change that arrives during binding
            // sets a flag again and causes one more pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShowTheReportViewModel viewModel = this.viewModel;
        // Runs the header's pending bindings within this pass so both layouts update together.
        executeBindingsOn(headerLayout);
    }
}
