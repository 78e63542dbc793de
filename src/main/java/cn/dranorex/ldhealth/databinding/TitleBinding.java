/*
 * Keeps a layout's title TextView and a protected ShareItemViewModel slot for subclasses to bind.
 * The constructor forwards the base arguments to ViewDataBinding and then stores the view.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.analysis.report.ShareItemViewModel;

public abstract class TitleBinding extends ViewDataBinding {
    // views
    public final TextView titleView;
    // variables
    protected ShareItemViewModel viewModel;

    protected TitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
}
