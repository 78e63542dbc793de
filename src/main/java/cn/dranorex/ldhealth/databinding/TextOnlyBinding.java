package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract base whose subclass carries all binding behaviour.
 */
public abstract class TextOnlyBinding extends ViewDataBinding {
    protected TextOnlyBinding(Object bindingComponent, View view, int layoutId, TextView text) {
        super(bindingComponent, view, layoutId);
    }
}
