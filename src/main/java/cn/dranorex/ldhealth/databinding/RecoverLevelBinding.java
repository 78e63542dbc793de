/*
 * Abstract data-binding holder whose only exposed view is a RecoverLevelBar, kept as levelBar
 * after the root is forwarded to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.RecoverLevelBar;

public abstract class RecoverLevelBinding extends ViewDataBinding {
    public final RecoverLevelBar levelBar;

    protected RecoverLevelBinding(Object bindingComponent, View view, int layoutId, RecoverLevelBar levelBar) {
        super(bindingComponent, view, layoutId);
        this.levelBar = levelBar;
    }
}
