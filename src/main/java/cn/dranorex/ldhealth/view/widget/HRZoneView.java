/*
 * Draws a vertical bar of up to three stacked bands over a background block. setBounds supplies
 * the bar rectangle and topOffset, the y position where the banded area ends and the background
 * begins. setHeartRates supplies the rates, normalises the minimum and maximum, and turns the
 * bands on. onDraw always paints the background from topOffset to bounds.bottom. Only after rates
 * have been set does drawZones stack bands from bounds.top downward in the shared zoneRect, each
 * band starting where the previous one ended.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

/**
 * 心率区间统计条视图（柱状图）
 */

@SuppressWarnings("deprecation")
public class HRZoneView extends View {
    private Paint paint;
    private RectF bounds;
    /**
     * Reused for every band and the background; its top and bottom carry the stacking position
     * from one band to the next.
     */
    private RectF zoneRect;

    private int peakZoneColor;
    private int aerobicZoneColor;
    private int anaerobicZoneColor;
    private int backgroundColor;

    private float heartRate;
    private float targetRate;
    private float maxRate;
    private float minRate;
    private float topOffset;

    /**
     * Stays false until setHeartRates is called, so only the background is drawn before that.
     */
    private boolean hasData;

    public HRZoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void drawZones(Canvas canvas) {
        // Band heights are proportional to (max - target), (target - heart) and (heart - min) over
        // maxH. For example, with min 0, max 200, target 150, heart 100 and a 0..400 area, the
        // bands span 0..100, 100..200 and 200..400.
        float maxH = topOffset - bounds.top;
        if (targetRate < maxRate) {      //绘制无氧区
            if (targetRate > minRate) {
                zoneRect.bottom = zoneRect.top + (maxRate - targetRate) / (maxRate - minRate) * maxH;
            } else {
                // If the target is at or below the minimum, the first band fills the whole banded
                // area.
                zoneRect.bottom = topOffset;
            }

            drawZoneLabel(canvas, resolveString(R.string.hr_alarm_style_anaerobic));
            paint.setColor(anaerobicZoneColor);
            canvas.drawRect(zoneRect, paint);
        } else {
            // A target at or above the maximum gives this band zero height at bounds.top.
            zoneRect.bottom = bounds.top;
        }

        if (heartRate < maxRate) {      //绘制有氧区
            zoneRect.top = zoneRect.bottom;
            if (heartRate > minRate) {
                zoneRect.bottom = zoneRect.top + (targetRate - heartRate) / (maxRate - minRate) * maxH;
            } else {
                zoneRect.bottom = topOffset;
            }

            drawZoneLabel(canvas, resolveString(R.string.hr_alarm_style_aerobic));
            paint.setColor(aerobicZoneColor);
            canvas.drawRect(zoneRect, paint);
        }else {
            zoneRect.bottom = bounds.top;
        }

        // The last band always runs from where the previous band ended down to topOffset.
        if(heartRate > minRate){
            zoneRect.top = zoneRect.bottom;
            zoneRect.bottom = topOffset;

            drawZoneLabel(canvas, resolveString(R.string.hr_alarm_style_aerobic_s));
            paint.setColor(peakZoneColor);
            canvas.drawRect(zoneRect, paint);
        }
    }

    private void drawZoneLabel(Canvas canvas, String label) {
        canvas.save();
        canvas.translate(zoneRect.left, zoneRect.top);
        paint.setColor(resolveColor(R.color.font_a6));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_9));
        float margin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
        // The text starts a dp_4 margin in from the band's left edge; its baseline is half the
        // band height minus the mean of the font metrics bottom and top, which centres the glyphs
        // vertically in the band.
        canvas.drawText(label, margin, (zoneRect.bottom - zoneRect.top) / 2 - paint.getFontMetrics().bottom / 2 - paint.getFontMetrics().top / 2, paint);
        canvas.restore();
    }

    private int resolveColor(int res) {
        return getContext().getResources().getColor(res);
    }

    private String resolveString(int res) {
        return getContext().getResources().getString(res);
    }

    private void initPaints() {
        bounds = new RectF();
        zoneRect = new RectF();

        peakZoneColor = resolveColor(R.color.a10_green);
        aerobicZoneColor = resolveColor(R.color.a30_green);
        anaerobicZoneColor = resolveColor(R.color.a10_red);
        backgroundColor = resolveColor(R.color.a25_sport_bg_color);

        paint = new Paint();
        paint.setAntiAlias(true);

        this.maxRate = 100;
        this.minRate = 0;
        this.topOffset = 0;

        this.hasData = false;
    }

    public void setBounds(float left, float top, float right, float bottom, float offset) {
        if (bounds != null) {
            bounds.left = left;
            bounds.top = top;
            bounds.right = right;
            bounds.bottom = bottom;
        }
        // topOffset marks the boundary between the banded area and the background and is also the
        // bottom limit for the bands.
        this.topOffset = offset;
        postInvalidate();
    }

    public void setHeartRates(float heartRate, float targetRate, float minRate, float maxRate) {
        // A negative minimum becomes 0, and a maximum outside the open range 0..1000 falls back to
        // 220.
        if (minRate <= 0)
            minRate = 0;

        if (maxRate <= 0 || maxRate >= 1000) {
            maxRate = 220;
        }

        this.heartRate = heartRate;
        this.targetRate = targetRate;
        this.maxRate = maxRate;
        this.minRate = minRate;
        this.hasData = true;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Resets the shared rectangle each frame so the bands always start stacking from
        // bounds.top.
        zoneRect.left = bounds.left;
        zoneRect.right = bounds.right;
        zoneRect.top = bounds.top;

        if (hasData){
            drawZones(canvas);
        }

        // The background covers topOffset to bounds.bottom and is drawn after the bands.
        zoneRect.top = topOffset;
        zoneRect.bottom = bounds.bottom;
        paint.setColor(backgroundColor);
        canvas.drawRect(zoneRect, paint);
    }

    public HRZoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
}
