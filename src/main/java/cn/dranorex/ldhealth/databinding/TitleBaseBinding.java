/*
 * Base binding that exposes a single TextView, passed in as title, through the public final field
 * titleText.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBaseBinding extends ViewDataBinding {

    public final TextView titleText;

    protected TitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                            , TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = title;
    }

}
