/*
 * Connects a heart-rate chart screen, with a zoom seek bar and a back button, to an
 * AnalysisHrGraphViewModel. The constructor passes the chart views to the base binding and keeps
 * the root and the back button. setViewModel stores the model in the inherited state field and
 * sets bit 0x1, while invalidateAll sets bit 0x2. executeBindings reads the default zoom and a
 * seek-bar listener from the model when either bit is set, and attaches the back-button click
 * listener only on bit 0x2. Clicks routed to onItemClick are forwarded to the model's
 * notifyListener.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ui.listener.PositionClickListener;
import cn.dranorex.ldhealth.analysis.report.AnalysisHrGraphViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class HeartRateZoneBinding extends HeartRateChartBaseBinding implements PositionClickListener.PositionClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 6 are assigned by layout id. With the root in 0, the back button in 1 and the
     * seek bar in 2, this fills the 7 slots requested.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.fly_container, 3);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.hr_zone, 4);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.heart_chart, 5);
        sViewsWithIds.put(cn.dranorex.ldhealth.R.id.tv_hint, 6);
    }

    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.ImageView backButton;
    // listeners
    private final View.OnClickListener clickListener;

    public HeartRateZoneBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HeartRateZoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout) bindings[3]
                , (com.github.mikephil.charting.charts.LineChart) bindings[5]
                , (cn.dranorex.ldhealth.view.widget.HRZoneView) bindings[4]
                , (android.widget.SeekBar) bindings[2]
                , (android.widget.TextView) bindings[6]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (android.widget.ImageView) bindings[1];
        this.backButton.setTag(null);
        this.seekBar.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new PositionClickListener(this, 1);
        // Called after clickListener is assigned, so the pass that bit 0x2 triggers finds it set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the only bit that attaches the click listener, and the 0x3 masks also
            // make it reread the model values.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        if (22 == variableId) {
            setViewModel((AnalysisHrGraphViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(AnalysisHrGraphViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        // Stored in the inherited state field, which executeBindings and onItemClick both read.
        this.state = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((AnalysisHrGraphViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 (all properties changed) marks the model dirty; single-property ids are
     * ignored. The default zoom and seek-bar listener are therefore reread only on a new model, a
     * whole-model change or invalidateAll.
     */
    private boolean onViewModelChanged(AnalysisHrGraphViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock keeps a change made during the pass for
            // the next pass.
            mDirtyFlags = 0;
        }
        int viewModelDefaultZoom = 0;
        android.widget.SeekBar.OnSeekBarChangeListener viewModelCreateSeekBarListener = null;
        AnalysisHrGraphViewModel viewModel = state;

        // Both values are read together. With a null model they stay 0 and null, so the seek bar
        // loses any listener it had.
        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                // read viewModel.defaultZoom
                viewModelDefaultZoom = viewModel.getDefaultZoom();
                // read viewModel.createSeekBarListener()
                viewModelCreateSeekBarListener = viewModel.createSeekBarListener();
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Only on a full refresh, because clickListener is final and never changes after
            // construction.
            this.backButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // getDefaultZoom's int is passed unchanged as the back button's visibility value.
            BaseBindingAdapter.visibility(this.backButton, viewModelDefaultZoom);
            this.seekBar.setOnSeekBarChangeListener(viewModelCreateSeekBarListener);
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        AnalysisHrGraphViewModel viewModel = state;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.notifyListener();
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
