/*
 * Exposes a layout's top, middle and bottom LinearLayout rows as public final fields, with a
 * protected TabItemViewModel slot for subclasses. The constructor stores the three rows after
 * forwarding the base arguments to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.TabItemViewModel;

public abstract class ThreeRowsBinding extends ViewDataBinding {
    // views
    public final LinearLayout rowTop;
    public final LinearLayout rowMiddle;
    public final LinearLayout rowBottom;
    // variables
    protected TabItemViewModel viewModel;

    protected ThreeRowsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rowTop
        , LinearLayout rowMiddle
        , LinearLayout rowBottom
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowTop = rowTop;
        this.rowMiddle = rowMiddle;
        this.rowBottom = rowBottom;
    }
}
