/*
 * Abstract data-binding holder that exposes four included child bindings as public final fields;
 * the constructor forwards the root to ViewDataBinding and stores topPanel, middlePanel,
 * bottomPanel and footerPanel exactly as passed, so callers reach each section's views through
 * that section's own binding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContentLayoutBinding extends ViewDataBinding {
    public final ScatterChartBinding bottomPanel;
    public final TitleBinding footerPanel;
    public final DualSeekBarBinding middlePanel;
    public final TextViewModelBinding topPanel;

    protected ContentLayoutBinding(Object bindingComponent, View view, int layoutId, TextViewModelBinding topPanel, DualSeekBarBinding middlePanel, ScatterChartBinding bottomPanel, TitleBinding footerPanel) {
        super(bindingComponent, view, layoutId);
        this.topPanel = topPanel;
        this.middlePanel = middlePanel;
        this.bottomPanel = bottomPanel;
        this.footerPanel = footerPanel;
    }
}
