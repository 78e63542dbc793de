/*
 * Abstract binding that exposes the two threshold SeekBars as final fields and keeps the
 * ZoneThresholdViewModel for the subclass that binds them.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.SeekBar;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.analysis.report.ZoneThresholdViewModel;

/**
 * Base of the heart-rate zone thresholds (item_alarm_threshold): the aerobic-enhance and the
 * anaerobic threshold bars.
 */
public abstract class ZoneThresholdBinding extends ViewDataBinding {

    /**
     * Listeners and ranges for both bars are not set here; the constructor only stores the two
     * references, aerobic-enhance first.
     */
    public final SeekBar aerobicEnhanceInput;
    public final SeekBar anaerobicInput;

    protected ZoneThresholdViewModel viewModel;

    protected ZoneThresholdBinding(Object _bindingComponent, View _root, int _localFieldCount
            , SeekBar aerobicEnhanceInput
            , SeekBar anaerobicInput
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aerobicEnhanceInput = aerobicEnhanceInput;
        this.anaerobicInput = anaerobicInput;
    }
}
