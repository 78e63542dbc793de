/*
 * Holds three linear layouts, a relative footer layout and a protected HeaderViewModel slot, so
 * that a binding including this layout, such as the header in ButtonInputBinding, can reach each
 * section.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;

/**
 * A concrete subclass must pass the four views in first, second, third, footer order.
 */
abstract public class FourLayoutBinding extends ViewDataBinding {
    // views
    public final android.widget.LinearLayout firstLayout;
    public final android.widget.LinearLayout secondLayout;
    public final android.widget.LinearLayout thirdLayout;
    public final android.widget.RelativeLayout footerLayout;
    // variables
    protected HeaderViewModel mViewModel;

    protected FourLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout firstLayout
        , android.widget.LinearLayout secondLayout
        , android.widget.LinearLayout thirdLayout
        , android.widget.RelativeLayout footerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.footerLayout = footerLayout;
    }
}
