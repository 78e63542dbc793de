/*
 * Abstract data-binding holder that exposes five included panel bindings. The constructor maps its
 * arguments by position, not by name: panelB goes to middlePanel, panelC to topPanel and panelD to
 * bottomPanel, while panelA and panelE keep their own names.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MultiPanelBinding extends ViewDataBinding {
    public final CircleIndicatorBinding2 panelE;
    public final LineChartBinding2 bottomPanel;
    public final IndicatorBinding  middlePanel;
    public final ChartListBinding  topPanel;
    public final HeartRateChartBaseBinding2 panelA;

    protected MultiPanelBinding(Object bindingComponent, View view, int layoutId, HeartRateChartBaseBinding2 panelA, IndicatorBinding panelB, ChartListBinding panelC, LineChartBinding2 panelD, CircleIndicatorBinding2 panelE) {
        super(bindingComponent, view, layoutId);
        this.panelA = panelA;
        this.middlePanel = panelB;
        this.topPanel = panelC;
        this.bottomPanel = panelD;
        this.panelE = panelE;
    }
}
