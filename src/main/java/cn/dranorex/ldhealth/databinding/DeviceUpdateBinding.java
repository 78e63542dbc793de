/*
 * Abstract data-binding holder for a layout whose only exposed view is a DeviceUpdateProgressView;
 * the constructor forwards the root to ViewDataBinding and keeps that view as progressView.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.DeviceUpdateProgressView;

public abstract class DeviceUpdateBinding extends ViewDataBinding {
    public final DeviceUpdateProgressView progressView;

    protected DeviceUpdateBinding(Object bindingComponent, View view, int layoutId, DeviceUpdateProgressView progressView) {
        super(bindingComponent, view, layoutId);
        this.progressView = progressView;
    }
}
