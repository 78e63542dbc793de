/*
 * Binds an EnergyChartViewModel to a chart panel whose root is an intercepting frame layout
 * holding a LineChart and an image view, and makes a click on the image view reset the chart. The
 * click listener is a PositionClickListener built once, with this binding as its callback and
 * position 1. onItemClick reads the stored model at click time and calls resetChart, doing nothing
 * if no model is set. setPresenter stores and observes the model, but executeBindings only acts on
 * bit 1, which invalidateAll sets.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.analysis.report.EnergyChartViewModel;

public class EnergyChartBinding extends ChartPanelBinding implements cn.dranorex.ldhealth.ui.listener.PositionClickListener.PositionClickCallback  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the chart is found by id, into slot 2; the root (slot 0) and the image view (slot
        // 1) are found by tag.
        sViewsWithIds.put(R.id.energy_chart, 2);
    }
    // views
    private final android.widget.ImageView mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public EnergyChartBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EnergyChartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The chart from slot 2 and the root from slot 0 go to the base binding, which exposes the
        // root as interceptLayout, as the next line uses.
        super(bindingComponent, root, 1
            , (com.github.mikephil.charting.charts.LineChart) bindings[2]
            , (cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout) bindings[0]
            );
        this.interceptLayout.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new cn.dranorex.ldhealth.ui.listener.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setPresenter((EnergyChartViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(EnergyChartViewModel presenter) {
        // Observing the model as local field 0 sends its change notices to onFieldChange.
        updateRegistration(0, presenter);
        // The model is kept in the inherited viewModel field, which onItemClick reads when a click
        // happens.
        this.viewModel = presenter;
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
                return onPresenterChanged((EnergyChartViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onPresenterChanged(EnergyChartViewModel Presenter, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0 and returns true to request a rebind; other ids are ignored.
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
    public final void onItemClick(int position, View v) {
        // Presenter
        EnergyChartViewModel viewModel = this.viewModel;
        // Because the model is read at click time, one set after binding is still used, and a
        // click with none set is ignored.
        boolean presenterNotNull = viewModel != null;
        if (presenterNotNull) {
            viewModel.resetChart();
        }
    }

    @Override
    protected void executeBindings() {
        long __dirtyFlags = 0;
        synchronized(this) {
            __dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 1 matters here; setting or changing the presenter sets just bit 0, which does
        // not reattach the listener, since the listener does not depend on the model.
        if ((__dirtyFlags & 0x2L) != 0) {
                this.mboundView1.setOnClickListener(mCallback2);
        }
    }
}
