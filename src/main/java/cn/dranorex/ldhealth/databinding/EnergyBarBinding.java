/*
 * Stores the EnergyBarChart of its layout as a public final field for callers. The constructor
 * forwards the binding component, root and observed-field count to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.EnergyBarChart;

public abstract class EnergyBarBinding extends ViewDataBinding {
    // views
    public final EnergyBarChart energyChart;

    protected EnergyBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EnergyBarChart energyChart
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.energyChart = energyChart;
    }
}
