/*
 * Abstract data-binding base whose constructor only forwards the component, the root view and the
 * local field count to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoImageBinding extends ViewDataBinding {

    protected TwoImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView first
        , ImageView second
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
