/*
 * Abstract data-binding base that keeps the FrameLayout a generated subclass located and exposes
 * it as a public final field, so owning code can use it directly.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameContainerBinding extends ViewDataBinding {

    public final FrameLayout container;

    protected FrameContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
