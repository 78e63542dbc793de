/*
 * Abstract data-binding base with no view model that exposes a single FrameLayout, stored by the
 * constructor after the standard arguments go to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBinding extends ViewDataBinding {

    public final FrameLayout frameLayout;
    protected FrameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
         , FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }

}
