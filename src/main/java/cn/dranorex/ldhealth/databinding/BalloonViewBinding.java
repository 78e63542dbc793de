/*
 * Abstract data-binding base for a layout holding one BalloonView, kept in a public field, plus a
 * BreathBalloonViewModel variable for subclasses to bind.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.breath.BreathBalloonViewModel;
import cn.dranorex.ldhealth.view.widget.BalloonView;

public abstract class BalloonViewBinding extends ViewDataBinding {

    // views
    public final BalloonView balloon;
    // variables
    protected BreathBalloonViewModel model;

    protected BalloonViewBinding(Object bindingComponent, View root, int localFieldCount
        , BalloonView balloon) {
        super(bindingComponent, root, localFieldCount);
        this.balloon = balloon;
    }
}
