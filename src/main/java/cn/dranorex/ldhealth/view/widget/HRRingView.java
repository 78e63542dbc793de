/*
 * Shows the current heart rate as a number inside a circular track, with a coloured arc whose
 * length grows with the rate and a zone label below the number. setHeartRate stores the value and
 * posts a redraw. onDraw moves the origin to the view centre. drawProgressRing then chooses the
 * zone label and arc colour from the rate, the exercise intensity and the thresholds in
 * hrAreaData, and drawCenterText prints the number and that label. The label is chosen while the
 * ring is drawn, so the ring must be drawn before the text for the label to match the current
 * rate.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.dranorex.ldhealth.R;

/**
 * 心率圆形进度条（展示心率实时数据）
 */

public class HRRingView extends View {
    /**
     * Holds colour resource IDs that are resolved at draw time; index 1 is used only by the
     * low-intensity scheme and index 2 only by the high-intensity scheme, and both name the same
     * resource.
     */
    private int[] zoneColors = {R.color.color_b96871,R.color.color_50cce4,R.color.color_50cce4, R.color.color_2ef58c, R.color.color_ffa200, R.color.color_fa515e};

    /**
     * This initial text stays on screen until a positive heart rate makes drawProgressRing pick a
     * zone; a rate of 0 leaves the last chosen label unchanged.
     */
    private String zoneLabel = getResources().getString(R.string.hr_sport_sampling);

    private int heartRate;

    /**
     * A value above 0.5 selects the zone scheme built on hrAreaData thresholds; 0.5 or below
     * selects the fixed 60/100 scheme.
     */
    private double exerciseIntensity;

    private Paint paint;
    private Rect textBounds;
    private Rect layoutRect;
    private RectF ringRect;

    /**
     * Its aerobicEnhance and anaerobic fields are read as zone boundaries whenever the rate is
     * positive and the intensity is above 0.5, so it must be set before such a frame is drawn.
     */
    private LLViewDataHrAera hrAreaData;

    public HRRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs with the origin already at the view centre, so an x of minus half the text width
     * centres each string horizontally.
     */
    private void drawCenterText(Canvas canvas) {
        canvas.save();
        int availableHeight = canvas.getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_24));

        String valStr = "" + heartRate ;
        paint.getTextBounds(valStr, 0, valStr.length(), textBounds);
        float valLen = paint.measureText(valStr);
        // A baseline offset of |ascent + descent| / 2 places the vertical middle of the glyphs on
        // the origin.
        canvas.drawText(valStr, -valLen / 2, Math.abs(paint.ascent() + paint.descent()) / 2, paint);

        // Moves down by 20% of the canvas height so the zone label sits below the number; the
        // restore at the end undoes this shift.
        canvas.translate(0, (float)(availableHeight * 0.2));
        paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.dp_10));
        int height = textBounds.height();
        paint.getTextBounds(zoneLabel, 0, zoneLabel.length(), textBounds);
        float labelWidth = paint.measureText(zoneLabel);
        canvas.drawText(zoneLabel, -labelWidth / 2, Math.abs(paint.ascent() + paint.descent()) / 2, paint);
        canvas.restore();
    }

    private void drawProgressRing(Canvas canvas) {
        canvas.save();
        float thickness =  getResources().getDimensionPixelOffset(R.dimen.dp_4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The radius is half the shorter side minus one stroke width, which keeps the round-capped
        // stroke inside the view; a 400x400 view with a 12 px stroke gives r = 188.
        int diameter = Math.min(canvas.getWidth(), canvas.getHeight());

        int r = diameter / 2 - (int)thickness;
        ringRect.top = ringRect.left = -r;
        ringRect.bottom = ringRect.right = r;

        paint.setColor(resolveColor(R.color.bg_f5));
        // The full-circle track is drawn first so the coloured arc is painted over it.
        canvas.drawArc(ringRect, -90, 360, false, paint);       //绘制背景弧形

        if (heartRate > 0) {
            // In the high-intensity scheme the checks run in rising order, so the first threshold
            // the rate is below wins; with aerobicEnhance 130 and anaerobic 160, a rate of 145
            // fails the first two checks and takes the third, using zoneColors[3].
            if (exerciseIntensity>0.5){
                if (heartRate<60){
                    zoneLabel = getResources().getString(R.string.hr_sport_too_slow);
                    paint.setColor(resolveColor(zoneColors[0]));
                }else if (heartRate<hrAreaData.aerobicEnhance){
                    zoneLabel = getResources().getString(R.string.hr_sport_aerobic);
                    paint.setColor(resolveColor(zoneColors[2]));
                }else if (heartRate<hrAreaData.anaerobic){
                    zoneLabel = getResources().getString(R.string.hr_sport_aerobic_strengthen);
                    paint.setColor(resolveColor(zoneColors[3]));
                }else if (heartRate<180){
                    zoneLabel = getResources().getString(R.string.hr_sport_anaerobic);
                    paint.setColor(resolveColor(zoneColors[4]));
                }else {
                    zoneLabel = getResources().getString(R.string.hr_sport_overspeed);
                    paint.setColor(resolveColor(zoneColors[5]));
                }
            }else {
                if (heartRate<60){
                    zoneLabel = getResources().getString(R.string.hr_sport_too_slow);
                    paint.setColor(resolveColor(zoneColors[0]));
                }else if (heartRate<100){
                    // Rates from 60 to 99 in the low-intensity scheme clear the label, so only the
                    // number is shown.
                    zoneLabel = "";
                    paint.setColor(resolveColor(zoneColors[1]));
                }else {
                    zoneLabel = getResources().getString(R.string.hr_sport_overspeed);
                    paint.setColor(resolveColor(zoneColors[5]));
                }
            }
            // The arc covers the rate as a fraction of 220, capped at 1, and sweeps clockwise from
            // the 9 o'clock position; a rate of 110 draws half the circle.
            float progress = heartRate <= 220 ? heartRate / 220f : 1;
            canvas.drawArc(ringRect, 180, 360 * progress, false, paint); //绘制可占用的弧形百分比值
        }
        canvas.restore();
    }

    private int resolveColor(int res) {
        return getContext().getResources().getColor(res);
    }

    private void initDrawingObjects() {
        paint = new Paint();
        paint.setAntiAlias(true);

        textBounds = new Rect();
        ringRect = new RectF();

        layoutRect = new Rect();
        layoutRect.left = 0;
        layoutRect.top = 0;
        layoutRect.right = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_25);
        layoutRect.bottom = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_23);

        int lineWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
        heartRate = 0;
    }

    /**
     * With no constraint the size is 400 px; AT_MOST takes the smaller of 400 and the limit, and
     * EXACTLY takes the given size, so wrap_content inside a 300 px parent gives 300.
     */
    private int measureSize(int measuredSize) {
        int size = 400;
        int mode = MeasureSpec.getMode(measuredSize);
        int vSize = MeasureSpec.getSize(measuredSize);

        switch (mode) {
            case MeasureSpec.AT_MOST:
                size = Math.min(size, vSize);
                break;
            case MeasureSpec.EXACTLY:
                size = vSize;
                break;
            default:
                break;
        }
        return size;
    }

    public void setExerciseIntensity(double exerciseIntensity) {
        this.exerciseIntensity = exerciseIntensity;
        Log.d("upDataExerciseIntensity",""+this.exerciseIntensity);
    }

    public void setHrAreaData(LLViewDataHrAera hrAreaData) {
        this.hrAreaData = hrAreaData;
    }

    /**
     * 更新当前心率
     * @param heartRate 心率值
     */
    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
        // postInvalidate lets this setter be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Putting the origin at the centre lets both helpers draw around (0, 0).
        canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2);
        drawProgressRing(canvas);
        drawCenterText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureSize(widthMeasureSpec);
        int h = measureSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    public HRRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawingObjects();
    }
}
