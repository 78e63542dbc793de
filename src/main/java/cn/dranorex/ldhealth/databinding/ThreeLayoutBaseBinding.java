/*
 * Base binding that takes three RelativeLayouts and three TextViews but stores none of them; it
 * keeps no fields and only forwards the component, root and slot count to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ThreeLayoutBaseBinding extends ViewDataBinding {

    protected ThreeLayoutBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout layoutBeat, RelativeLayout layoutInterval, RelativeLayout layoutOthers, TextView textBeat, TextView textInterval, TextView textOtherError) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
