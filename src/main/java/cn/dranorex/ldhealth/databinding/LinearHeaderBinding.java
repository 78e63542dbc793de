/*
 * Keeps the header linear layout of a layout that also has a back icon and a title text; the
 * constructor receives those two views but stores no field for them.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class LinearHeaderBinding extends ViewDataBinding {
    // views
    public final android.widget.LinearLayout header;

    protected LinearHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backIcon
        , android.widget.LinearLayout header
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
    }
}
