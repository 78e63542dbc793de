/*
 * Builds a smoothed line for a line data set from cubic Bézier segments and, when fill is enabled,
 * a closed area under it. drawCubicBezier walks the visible entry range and computes two control
 * points per segment from neighbouring entries, keeping the path in value coordinates. It hands a
 * copy of that path to drawCubicFill, and only then maps the line path to pixels and strokes it
 * onto the renderer's bitmap canvas. The Y animation phase scales every y coordinate, including
 * the control points.
 */
package cn.dranorex.ldhealth.view.widget.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import io.galvafen.utils.util.log.LoggerFactory;

/**
 * 可以使用bezier曲线
 */
public class CubicLineChartRenderer extends LineChartRenderer {

    public CubicLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        LoggerFactory.getLogger(CubicLineChartRenderer.class);
    }

    /**
     * Draws a cubic line.
     */
    @Override
    protected void drawCubicBezier(ILineDataSet dataSet) {

        float phaseX = Math.max(0.f, Math.min(1.f, mAnimator.getPhaseX()));
        float phaseY = mAnimator.getPhaseY();

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        // mXBounds supplies the visible entry range; a range of at least 1 means two visible
        // entries, and with fewer the path stays empty.
        mXBounds.set(mChart, dataSet);

        float intensity = dataSet.getCubicIntensity();

        cubicPath.reset();

        // let the spline start
        if (mXBounds.range >= 1) {

            Entry prev = dataSet.getEntryForIndex(mXBounds.min);
            Entry prevPrev;
            Entry cur;
            Entry next = dataSet.getEntryForIndex(mXBounds.min + 1);


            cubicPath.moveTo(prev.getX(), prev.getY() * phaseY);



            for (int j = mXBounds.min + 1; j <= mXBounds.range + mXBounds.min; j++) {
                // Example with intensity 0.2 and entries at x 0, 1 and 2 as prevPrev, prev and
                // cur: the first control x is 1 + (2 - 0) * 0.2 = 1.4. For j == 1, prevPrev and
                // prev are both entry 0, so that segment leaves along the chord toward cur.
                prevPrev = dataSet.getEntryForIndex(j == 1 ? 0 : j - 2);
                prev = dataSet.getEntryForIndex(j - 1);
                cur = dataSet.getEntryForIndex(j);
                // Unless j + 1 is at most mXBounds.max, next is cur, which pulls the second control
                // point toward cur.
                next = (mXBounds.max >= j + 1 ? dataSet.getEntryForIndex(j + 1) : cur);

                float cpx = prev.getX() + (cur.getX() - prevPrev.getX()) * intensity;
                float cpy = prev.getY() + (cur.getY() - prevPrev.getY()) * intensity;


                cpy *= phaseY;

                float cp2x = cur.getX() - (next.getX() - prev.getX()) * intensity;
                float cp2y = cur.getY() - (next.getY() - prev.getY()) * intensity;

                cp2y *= phaseY;



                cubicPath.cubicTo(cpx, cpy, cp2x, cp2y, cur.getX(), cur.getY() * phaseY);
            }
        }

            // if filled is enabled, close the path
            if (dataSet.isDrawFilledEnabled()) {

                cubicFillPath.reset();
                cubicFillPath.addPath(cubicPath);
                drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, mXBounds);
            }

            mRenderPaint.setColor(dataSet.getColor());

            mRenderPaint.setStyle(Paint.Style.STROKE);

            trans.pathValueToPixel(cubicPath);

            mBitmapCanvas.drawPath(cubicPath, mRenderPaint);

            mRenderPaint.setPathEffect(null);

    }

    @Override
    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans, XBounds bounds) {

        // The y value in data units where the fill ends, chosen by the data set's fill formatter.
        float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);

        // Closes the spline down to fillMin at the last visible entry's x, runs back along fillMin
        // to the first visible entry's x, and returns to the start, enclosing the area under the
        // curve.
        if (mXBounds.range >= 1) {
            Entry first = dataSet.getEntryForIndex(mXBounds.min);
            spline.lineTo(dataSet.getEntryForIndex(mXBounds.min + mXBounds.range).getX(), fillMin);
            spline.lineTo(first.getX(), fillMin);
            spline.close();
        }


        trans.pathValueToPixel(spline);

        // A fill drawable, when present, is used instead of the fill color and alpha.
        final Drawable drawable = dataSet.getFillDrawable();
        if (drawable != null) {

            drawFilledPath(c, spline, drawable);
        } else {
            drawFilledPath(c, spline, dataSet.getFillColor(), dataSet.getFillAlpha());
        }
    }

}
