/*
 * Binds an HrGraphViewModel to a heart-zone chart layout. It toggles the visibility of one hint
 * image from the model's level visibility and routes taps on that image to the model's reloadAll.
 * setEntity, or a change event from the observed model, sets dirty bits and requests a rebind.
 * executeBindings later snapshots and clears those bits under the instance lock and applies only
 * the view updates they gate. Clicks pass through one PositionClickListener created in the
 * constructor, which calls back into onItemClick.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.ui.listener.PositionClickListener;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;
import cn.dranorex.ldhealth.view.widget.HRZoneView;
import cn.dranorex.ldhealth.analysis.report.HrGraphViewModel;

import com.github.mikephil.charting.charts.LineChart;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class HeartZoneBinding extends ZoneChartBaseBinding implements PositionClickListener.PositionClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 4 come from these ids and go to the superclass; the constructor also reads slot 0
     * as the root frame and slot 1 as ivHint.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hr_zone, 2);
        sViewsWithIds.put(R.id.heart_chart, 3);
        sViewsWithIds.put(R.id.iv_hint, 4);
    }
    // views
    private final ImageView ivHint;
    // listeners
    private final View.OnClickListener mClickCallback;

    // 0x1: view model changed, 0x2: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    public HeartZoneBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated hierarchy into a five-slot array (indices 0 to 4), which
        // the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HeartZoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only the view model is observed, in slot 0 as registered by
        // setEntity.
        super(bindingComponent, root, 1
            , (DisInterceptFrameLayout) bindings[0]
            , (LineChart) bindings[3]
            , (HRZoneView) bindings[2]
            , (ImageView) bindings[4]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.frameLayout.setTag(null);
        this.ivHint = (ImageView) bindings[1];
        this.ivHint.setTag(null);
        setRootTag(root);
        // listeners
        mClickCallback = new PositionClickListener(this, 1);
        // Replaces the all-ones initial flags with the full-rebind bit 0x2 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters and executeBindings use, so a bit set on
        // another thread is seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 22 is accepted; any other id returns false, telling the caller this
            // layout has no such variable.
            if (22 == variableId) {
                setEntity((HrGraphViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setEntity(HrGraphViewModel state) {
        // Observes the new model as local field 0 so its property changes reach onFieldChange; the
        // previous model in that slot stops being observed.
        updateRegistration(0, state);
        this.state = state;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private boolean onChangeEntity(HrGraphViewModel state, int fieldId) {
        // Only field id 0 is handled, as a change to the whole model, so it marks 0x1 just like
        // setting a new model; any other id is ignored.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEntity((HrGraphViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear the flags under the lock; a change arriving while views update sets
        // fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int levelVisibility = 0;
        HrGraphViewModel state = this.state;

        // Mask 0x3 covers a model change or a full rebind. With a null model the visibility falls
        // back to 0, the value of View.VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
                levelVisibility = (state != null) ? state.getLevelVisibility() : 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Attached only on a full rebind. The listener is one fixed instance that reads
            // state at click time, so swapping the model needs no rebind here.
            this.ivHint.setOnClickListener(mClickCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BaseBindingAdapter.visibility(this.ivHint, levelVisibility);
        }
    }

    @Override
    public final void onItemClick(int position, View callbackArg_0) {
        HrGraphViewModel state = this.state;
        // The position argument is ignored, and with no model set the tap does nothing.
        boolean stateJavaLangObjectNull = (state) != (null);
        if (stateJavaLangObjectNull) {
            state.reloadAll();
        }
    }
}
