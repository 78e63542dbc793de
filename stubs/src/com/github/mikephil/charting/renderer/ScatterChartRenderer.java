// Stand-in for MPAndroidChart (not served), plain, keeps data and settings.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A circle or square at each visible entry. */
public class ScatterChartRenderer extends BarLineScatterCandleBubbleRenderer {

    protected ScatterChart mChart;

    public ScatterChartRenderer(ScatterChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IScatterDataSet set : mChart.getData().getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float half = Utils.convertDpToPixel(set.getScatterShapeSize()) / 2f;
            mXBounds.set(mChart, set);
            float[] pos = new float[2];
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                Entry e = set.getEntryForIndex(j);
                pos[0] = e.getX();
                pos[1] = e.getY() * mAnimator.getPhaseY();
                trans.pointValuesToPixel(pos);
                if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
                mRenderPaint.setColor(set.getColor(j));
                // Only CIRCLE gets its own shape, and every other shape is drawn as a filled
                // square here, while the library has a renderer per shape, such as triangles and
                // crosses.
                if (set.getScatterShape() == ScatterChart.ScatterShape.CIRCLE) {
                    c.drawCircle(pos[0], pos[1], half, mRenderPaint);
                } else {
                    c.drawRect(pos[0] - half, pos[1] - half, pos[0] + half, pos[1] + half, mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        drawValues(c, mChart, Utils.convertDpToPixel(5f));
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        drawHighlighted(c, mChart, indices);
    }
}
