/*
 * Abstract binding base exposing the included header layout's FourLayoutBinding as a public final
 * field, set once by the constructor after ViewDataBinding is initialised.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FlyContentBaseBinding extends ViewDataBinding {

    public final FourLayoutBinding header;

    protected FlyContentBaseBinding(Object component, View root, int localFieldCount
        , FrameLayout container
        , FourLayoutBinding header
        ) {
        super(component, root, localFieldCount);
        this.header = header;
    }

}
