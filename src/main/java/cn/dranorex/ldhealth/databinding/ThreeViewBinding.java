/*
 * Groups the bindings of three included layouts, a chart panel, an energy bar and a title, so
 * their views are reached through these fields; a subclass passes them in energy bar, chart panel,
 * title order.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class ThreeViewBinding extends ViewDataBinding {
    // views
    public final cn.dranorex.ldhealth.databinding.ChartPanelBinding chartPanel;
    public final cn.dranorex.ldhealth.databinding.EnergyBarBinding energyBar;
    public final cn.dranorex.ldhealth.databinding.TitleBinding title;

    protected ThreeViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.dranorex.ldhealth.databinding.EnergyBarBinding energyBar
        , cn.dranorex.ldhealth.databinding.ChartPanelBinding chartPanel
        , cn.dranorex.ldhealth.databinding.TitleBinding title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.energyBar = energyBar;
        this.chartPanel = chartPanel;
        this.title = title;
    }
}
