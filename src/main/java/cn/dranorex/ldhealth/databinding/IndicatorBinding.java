/*
 * Exposes the CircleIndicator of its layout as a public final field. The constructor forwards the
 * binding component, root and observed-field count to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.hrv.indicator.CircleIndicator;

public abstract class IndicatorBinding extends ViewDataBinding {
    // views
    public final CircleIndicator indicator;

    protected IndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleIndicator indicator
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
    }
}
