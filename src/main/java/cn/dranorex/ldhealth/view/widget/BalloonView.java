/*
 * Draws a speech bubble with a curved tail, plus an oval indicator whose size follows a scale
 * value. The constructor turns fixed dp sizes into pixels, loads the colours and builds the bubble
 * and tail paths once. onDraw moves the origin to the horizontal centre, 44 dp above the vertical
 * centre. drawBubble and drawIndicator each save, translate and restore the canvas around that
 * shared origin. Each step resets the single Paint before setting it up, so neither relies on
 * paint state left by the other.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import cn.dranorex.ldhealth.R;

public class BalloonView extends View {

    private Paint paint;

    private RectF ovalRect;
    private RectF arcRect;
    private RectF cutRect;
    private Path tailPath;
    private Path bubblePath;
    private int shineColor;
    private int shadowColor;
    private int primaryColor;

    /**
     * Scratch path that drawIndicator refills on every frame, first with the indicator oval and
     * then with the offset cut-out oval.
     */
    private Path clipPath;
    /**
     * Indicator size in pixels at scale 0 (base) and at scale 1 (full); drawIndicator interpolates
     * between the two pairs.
     */
    private float baseWidth;
    private float baseHeight;
    private float fullWidth;
    private float fullHeight;
    /**
     * Starts at 1.0, so the indicator is drawn at full size until setScale is called.
     */
    private float scale;

    public BalloonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts dp to px through densityDpi / 160; at 480 dpi, 20 dp gives 3 × 20 = 60 px.
     */
    private float dpToPx(int dp) {
        return getContext().getResources().getDisplayMetrics()
                .densityDpi / 160f * dp;
    }

    private void drawBubble(Canvas canvas) {
        canvas.save();
        // Shifts 20 dp right and half the view height down from onDraw's origin, which puts the
        // bubble 44 dp above the bottom edge.
        canvas.translate(dpToPx(20), canvas.getHeight() / 2);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dpToPx(2));
        paint.setColor(primaryColor);
        // draw tail
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(tailPath, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(bubblePath, paint);

        // Clips to the bubble outline so the shadow tint covers only the filled bubble; the inner
        // restore removes the clip and the outer one undoes the translation.
        canvas.save();
        canvas.clipPath(bubblePath);
        canvas.drawColor(shadowColor);
        canvas.restore();
        canvas.restore();
    }

    private void drawIndicator(Canvas canvas) {
        canvas.save();
        canvas.translate(-dpToPx(23), dpToPx(59));
        // Extra width and height to add to the base oval; at scale 0 both are 0 and the canvas
        // scale becomes 1.
        float scaledWidth = (fullWidth - baseWidth) * scale;
        float scaledHeight = (fullHeight - baseHeight) * scale;
        // The shift of half the extra width and the full extra height keeps the oval's horizontal
        // centre and bottom edge fixed while it grows; at scale 1 the width factor is 163 / 60 ≈
        // 2.72.
        canvas.translate(-scaledWidth / 2, -scaledHeight);
        canvas.scale((scaledWidth + baseWidth) / baseWidth, (scaledHeight + baseHeight) / baseHeight);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(primaryColor);
        canvas.drawOval(ovalRect, paint);
        canvas.save();
        // The tint is confined to the oval minus a larger oval shifted up and left by (20 dp, 32
        // dp), which leaves a crescent of shadow along the lower right.
        clipPath.reset();
        clipPath.addOval(ovalRect, Path.Direction.CW);
        canvas.clipPath(clipPath);
        clipPath.reset();
        clipPath.addOval(cutRect, Path.Direction.CW);
        clipPath.offset(-dpToPx(20), -dpToPx(32));
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(shadowColor);
        canvas.restore();

        paint.setColor(shineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dpToPx(4));
        // A rounded 80° stroke starting at -175° puts the highlight on the upper-left of the oval.
        canvas.drawArc(arcRect, -175, 80, false, paint);
        canvas.restore();
    }

    private void initPaints() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        paint.setAntiAlias(true);
        primaryColor = getContext().getResources().getColor(R.color.colorPrimary);
        shineColor = getContext().getResources().getColor(R.color.a22_shine);
        shadowColor = getContext().getResources().getColor(R.color.a05_shadow);
        baseWidth = dpToPx(60);
        baseHeight = dpToPx(63);
        fullWidth = dpToPx(163);
        fullHeight = dpToPx(171);
        scale = 1.0f;

        ovalRect = new RectF();
        ovalRect.right = baseWidth;
        ovalRect.bottom = baseHeight;

        arcRect = new RectF();
        arcRect.left = dpToPx(6);
        arcRect.top = dpToPx(6);
        arcRect.right = dpToPx(50);
        arcRect.bottom = dpToPx(54);
        cutRect = new RectF();
        cutRect.right = dpToPx(76);
        cutRect.bottom = dpToPx(90);
        clipPath = new Path();
        initPaths();
    }

    /**
     * The bubble is built lying on its side and then rotated; the same matrix also rotates the
     * tail before the tail is moved into place.
     */
    private void initPaths() {
        bubblePath = new Path();
        float smallGap = dpToPx(11);
        float largeGap = dpToPx(15);
        float middleGap = dpToPx(5);
        bubblePath.moveTo(0f, smallGap);
        bubblePath.lineTo(0f, middleGap);
        bubblePath.quadTo(middleGap, dpToPx(3), smallGap, 0f);
        bubblePath.quadTo(largeGap, 0f, largeGap, dpToPx(14));
        bubblePath.quadTo(smallGap, dpToPx(13), 0f, smallGap);
        bubblePath.close();

        Matrix matrix = new Matrix();
        // A positive rotation turns clockwise in the y-down canvas, mapping (x, y) to (-y, x), so
        // the bubble stands upright.
        matrix.postRotate(90f);
        bubblePath.transform(matrix);

        tailPath = new Path();
        tailPath.moveTo(0f, 0f);
        tailPath.quadTo(dpToPx(24), dpToPx(4), dpToPx(27), dpToPx(14));
        tailPath.transform(matrix);
        tailPath.offset(-dpToPx(5), dpToPx(15));
    }

    /**
     * EXACTLY keeps the parent's size; AT_MOST caps it at 400 px (400 raw pixels, not dp), so
     * wrap_content inside a 1080 px parent gives 400; UNSPECIFIED gives 400.
     */
    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(400, size);
        } else {
            result = 400;
        }
        return result;
    }

    /**
     * The value is not clamped; 0 gives the base oval and 1 the full one. postInvalidate allows
     * calls from a non-UI thread.
     */
    public void setScale(float scale) {
        this.scale = scale;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(canvas.getWidth() / 2, canvas.getHeight() / 2 - dpToPx(44));

        drawBubble(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        width = measureSize(widthMeasureSpec);
        height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public BalloonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
}
