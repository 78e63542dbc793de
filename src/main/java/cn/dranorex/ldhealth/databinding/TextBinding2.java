/*
 * An abstract base for a layout with a single text view; it passes only the binding component, the
 * root and the local field count to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class TextBinding2 extends ViewDataBinding {

    protected TextBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
