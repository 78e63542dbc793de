/*
 * Abstract data-binding base for a panel built from three included layouts. Their
 * ZoneChartBaseBinding, HRRingBinding and TitleBinding are held as public header, content and
 * footer fields.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class IncludedPanelBinding extends ViewDataBinding {

    // views
    public final ZoneChartBaseBinding headerView;
    public final HRRingBinding contentView;
    public final TitleBinding footerView;

    protected IncludedPanelBinding(Object bindingComponent, View root, int localFieldCount
        , ZoneChartBaseBinding headerView, HRRingBinding contentView, TitleBinding footerView) {
        super(bindingComponent, root, localFieldCount);
        this.headerView = headerView;
        this.contentView = contentView;
        this.footerView = footerView;
    }
}
