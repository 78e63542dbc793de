/*
 * Abstract data-binding base for a layout with two seek bars and two labels, all kept as public
 * fields for direct access by callers.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DualSeekBarBinding extends ViewDataBinding {

    // views
    public final SeekBar firstSeekBar;
    public final SeekBar secondSeekBar;
    public final TextView firstLabel;
    public final TextView secondLabel;

    /**
     * Arguments arrive in the order the subclass casts them from its bindings array, so firstLabel
     * and secondLabel are the fourth and sixth views.
     */
    protected DualSeekBarBinding(Object bindingComponent, View root, int localFieldCount
        , SeekBar firstSeekBar, SeekBar secondSeekBar, TextView label, TextView firstLabel, TextView label1
        , TextView secondLabel) {
        super(bindingComponent, root, localFieldCount);
        this.firstSeekBar = firstSeekBar;
        this.secondSeekBar = secondSeekBar;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }
}
