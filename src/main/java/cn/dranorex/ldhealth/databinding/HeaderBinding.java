/*
 * Abstract data-binding base with no view model whose constructor forwards the standard arguments
 * to ViewDataBinding and keeps one child chart binding as a public field.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderBinding extends ViewDataBinding {

    public final HeartRateChartBaseBinding includedHeader;
    protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
         , HeartRateChartBaseBinding includedHeader, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includedHeader = includedHeader;
    }

}
