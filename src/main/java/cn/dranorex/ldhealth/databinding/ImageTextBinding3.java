/*
 * Abstract data-binding base that forwards its root view to ViewDataBinding and carries a
 * protected DeviceItemViewModel reference for subclasses to bind against.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.DeviceItemViewModel;

public abstract class ImageTextBinding3 extends ViewDataBinding {
    protected DeviceItemViewModel viewModel;

    protected ImageTextBinding3(Object bindingComponent, View view, int layoutId, ImageView icon, TextView label) {
        super(bindingComponent, view, layoutId);
    }
}
