package cn.dranorex.ldhealth.view.widget.chart;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Renderer of the x axis of the pressure scatter chart.
 */
public class ScatterXAxisRenderer extends XAxisRenderer {

    public ScatterXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }
}
