/*
 * Abstract data-binding base for a layout exposing one FrameLayout as a public field.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBinding3 extends ViewDataBinding {

    // views
    public final FrameLayout frame;

    protected FrameLayoutBinding3(Object bindingComponent, View root, int localFieldCount
        , FrameLayout frame) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
    }
}
