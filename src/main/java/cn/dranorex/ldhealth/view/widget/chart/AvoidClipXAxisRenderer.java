/*
 * Draws x-axis labels like the base axis renderer, but moves the first and last labels so they
 * stay inside the chart. Entry values are mapped to pixel x positions in one batch, and each label
 * whose position lies inside the content area is then formatted and drawn. When first-and-last
 * clipping avoidance is on, the first label is pushed right by half its width. The last label is
 * pulled left by half its width only when it is wider than twice the right offset and would run
 * past the chart's right edge.
 */
package cn.dranorex.ldhealth.view.widget.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class AvoidClipXAxisRenderer extends XAxisRenderer {
        public AvoidClipXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected void drawLabels(Canvas c, float pos, MPPointF anchor) {

            final float labelRotationAngleDegrees = mXAxis.getLabelRotationAngle();
            boolean centeringEnabled = mXAxis.isCenterAxisLabelsEnabled();

            // pre allocate to save performance (dont allocate in loop)
            float[] positions = new float[mXAxis.mEntryCount * 2];

            // The array holds x,y pairs, but only the even slots get an entry value; the y slots
            // stay 0 because only x is read after the pixel mapping.
            for (int j = 0; j < positions.length; j += 2) {

                // only fill x values
                if (centeringEnabled) {
                    positions[j] = mXAxis.mCenteredEntries[j / 2];
                } else {
                    positions[j] = mXAxis.mEntries[j / 2];
                }
            }

            mTrans.pointValuesToPixel(positions);

            for (int i = 0; i < positions.length; i += 2) {

                float x = positions[i];

                if (mViewPortHandler.isInBoundsX(x)) {

                    // The text always comes from mEntries, even when the position was taken from
                    // mCenteredEntries.
                    String label = mXAxis.getValueFormatter().getFormattedValue(mXAxis.mEntries[i / 2], mXAxis).trim();

                    if (mXAxis.isAvoidFirstLastClippingEnabled()) {

                        // avoid clipping of the last
                        if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                            float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                            if(width > 2*mViewPortHandler.offsetRight()){
                                if(x+width>mViewPortHandler.getChartWidth()){
                                    x -= width/2;
                                }
                            }
                        } else if (i == 0) { // avoid clipping of the first

                            float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                            x += width / 2f;
                        }
                    }

                    drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees);
                }
            }
        }
    }
