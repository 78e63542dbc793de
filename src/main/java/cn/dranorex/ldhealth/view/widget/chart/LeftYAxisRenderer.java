package cn.dranorex.ldhealth.view.widget.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Renderer of the left axis of the heart rate charts.
 */
public class LeftYAxisRenderer extends YAxisRenderer {

    public LeftYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }
}
