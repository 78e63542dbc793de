/*
 * A vertical ruler picker. String items are laid out as ticks itemSpacing apart, and a drag or
 * fling moves them past a fixed indicator line at mid-height. scrollOffset is the shared position.
 * Touch moves add to it directly, an OverScroller fling feeds it through computeScroll, and
 * ScrollAnimation moves it to a whole multiple of itemSpacing when snapping. Each snap reports the
 * item that ends up under the indicator. setItems should be called before the view is drawn or
 * touched, because drawScale and the listener index into items within minIndex..maxIndex.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.OverScroller;

import cn.dranorex.ldhealth.AttrIds;
import cn.dranorex.ldhealth.R;

import java.util.ArrayList;
import java.util.List;

public class HeightSelectorView extends View {

    private float textSize = 0;
    private float scrollOffset = 0;
    private float touchDelta = 0;
    private float itemSpacing = dpToPx(10);

    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private int maxIndex = 200;
    private int minIndex = 0;

    private int labelInterval = 5;
    private boolean showTicks = true;

    private int textColor;
    /**
     * The item under the indicator when scrollOffset is 0; offsets and snap targets are counted in
     * steps away from this index.
     */
    private int currentIndex = (maxIndex + minIndex) / 2;

    private List<String> items = new ArrayList<>();

    private int selectedColor;
    private Paint paint;
    private OnValueSelectedListener listener = null;

    private OverScroller scroller;
    private int lastFlingY = 0;
    private ScrollAnimation scrollAnimation;
    private int minFlingVelocity;

    public HeightSelectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void drawFrame(Canvas canvas, int bodyWidth, int bodyHeight) {
        paint.setStrokeWidth(dpToPx(1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(resolveColor(R.color.colorPrimary));
        RectF rectF = new RectF();
        rectF.top = 0;
        rectF.left = 0;
        rectF.bottom = 0 + bodyHeight;
        rectF.right = 0 + bodyWidth;
        canvas.drawRoundRect(rectF, dpToPx(4), dpToPx(4), paint);
    }

    private void drawIndicator(Canvas canvas, int bodyWidth, int bodyHeight) {
        paint.setStrokeWidth(dpToPx(1));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(resolveColor(R.color.colorPrimary));
        int lineStartY = dpToPx(1) + bodyHeight / 2;
        int lineStartX = dpToPx(1);
        int lineStopX = lineStartX + dpToPx(30);
        canvas.drawLine(lineStartX, lineStartY, lineStopX, lineStartY, paint);
    }

    private void drawScale(Canvas canvas, int bodyWidth, int bodyHeight) {
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(dpToPx(1) / 2);
        paint.setStyle(Paint.Style.FILL);
        // The number of whole steps scrolled, rounded to the nearest step; the labelled item at
        // currentIndex minus this is drawn in selectedColor. For example, with currentIndex 100,
        // spacing 20 and offset 45, rint(2.25) = 2 and item 98 is highlighted.
        int theMostInvisibleIndex = (int) Math.rint(scrollOffset / itemSpacing);
        int lineX = dpToPx(1);
        for (int i = minIndex; i <= maxIndex; i++) {
            int theIndex = currentIndex - i;
            // At offset 0, item currentIndex sits at mid-height, each lower index sits one spacing
            // higher, and a positive offset moves every item down; items outside the body height
            // are skipped.
            float drawY = bodyHeight / 2 - theIndex * itemSpacing + scrollOffset;
            if (drawY > 0 && drawY < bodyHeight) {
                float endX = 0;
                // Every labelInterval-th index gets a 30 dp tick and its label; all other indexes
                // get a 15 dp tick.
                if (i % labelInterval == 0) {
                    endX = dpToPx(30);
                    if (Math.abs(currentIndex - theMostInvisibleIndex - i) < 1) {
                        paint.setColor(selectedColor);
                    }
                    String label = items.get(i);
                    canvas.drawText(label, lineX + endX + dpToPx(4), lineX + drawY - paint.getFontMetrics().top - getTextHeight(paint) / 2, paint);
                    paint.setColor(textColor);
                } else {
                    endX = dpToPx(15);
                }
                if (showTicks) {
                    paint.setColor(textColor);
                    canvas.drawLine(0 + lineX, drawY + lineX, lineX + endX, drawY + lineX, paint);
                }
            }
        }
    }

    private void startFling(MotionEvent event) {
        // Velocity is measured in pixels per 500 ms, and a fling starts only above the system's
        // minimum fling speed.
        velocityTracker.computeCurrentVelocity(500);
        float velocity = velocityTracker.getYVelocity();
        if (Math.abs(velocity) > minFlingVelocity) {
            // The fling position starts at 0 and is bounded by the offsets of the maxIndex and
            // minIndex items, so its travel from the start point stays within that span.
            scroller.fling(0, 0, 0, (int) velocity, 0, 0, (int) ((currentIndex - maxIndex) * itemSpacing), (int) ((currentIndex - minIndex) * itemSpacing));
            lastFlingY = 0;
        }
    }

    private int resolveColor(int res) {
        return getContext().getResources().getColor(res);
    }

    private void initAttributes(AttributeSet attributeSet) {
        // Attributes are read by position in AttrIds.themeAttrIds (1 ticks, 2 text colour, 3
        // selected colour, 4 text size, 5 label interval, 6 spacing), and each falls back to the
        // default shown when it is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, AttrIds.themeAttrIds);
        if (typedArray != null) {
            showTicks = typedArray.getBoolean(1, true);
            textSize = typedArray.getDimension(4, getContext().getResources().getDimensionPixelOffset(R.dimen.font_13));
            textColor = typedArray.getColor(2, resolveColor(R.color.font_d2));
            itemSpacing = typedArray.getDimension(6, dpToPx(10));
            labelInterval = typedArray.getInteger(5, 5);
            selectedColor = typedArray.getColor(3, resolveColor(R.color.colorPrimary));
            typedArray.recycle();
        }
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(1));
    }

    /**
     * index counts steps from currentIndex, and an offset of index * itemSpacing puts item
     * currentIndex - index under the indicator. The single animation instance is retargeted, and
     * the listener is told the value when the animation starts, not when it ends.
     */
    private void animateToIndex(int index, int duration) {
        if (scrollAnimation != null) {
            clearAnimation();
        }
        if (scrollAnimation == null) {
            scrollAnimation = new ScrollAnimation(index * itemSpacing, scrollOffset);
        } else {
            scrollAnimation.endOffset = index * itemSpacing;
            scrollAnimation.startOffset = scrollOffset;
        }
        scrollAnimation.setDuration(duration);
        startAnimation(scrollAnimation);
        if (listener != null) {
            listener.onValueSelected(items.get(currentIndex - index));
        }
    }

    private void snapToNearest() {
        // An offset beyond either end snaps to an end item chosen by the sign of the offset: a
        // positive offset goes to minIndex and any other to maxIndex, each in 300 ms.
        if (scrollOffset < (currentIndex - maxIndex) * itemSpacing) {
            if (scrollOffset > 0) {
                animateToIndex(currentIndex - minIndex, 300);
            } else {
                animateToIndex(currentIndex - maxIndex, 300);
            }
        } else if (scrollOffset > (currentIndex - minIndex) * itemSpacing) {
            if (scrollOffset > 0) {
                animateToIndex(currentIndex - minIndex, 300);
            } else {
                animateToIndex(currentIndex - maxIndex, 300);
            }
        } else {
            // Inside the range, the offset rounds to the nearest step and snaps in 200 ms; an
            // offset of 45 with spacing 20 targets step 2.
            int targetIndex = (int) (Math.rint(scrollOffset / itemSpacing));
            animateToIndex(targetIndex, 200);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame adds the step the fling took since the last frame. Once the offset is
            // inside the valid range, snapping takes over.
            float moveDistance = scroller.getCurrY() - lastFlingY;
            lastFlingY = scroller.getCurrY();
            scrollOffset += moveDistance;
            if (scrollOffset > (currentIndex - maxIndex) * itemSpacing
                    && scrollOffset < (currentIndex - minIndex) * itemSpacing) {
                snapToNearest();
            }
        }
        super.computeScroll();
    }

    public int dpToPx(final float dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // The 0.5 rounds to the nearest pixel, so 10 dp at density 2.75 gives 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public void setItems(List<String> items, OnValueSelectedListener listener) {
        this.listener = listener;
        this.items.clear();
        this.items.addAll(items);
        // The index range is rebuilt from the list and the indicator starts on the middle item;
        // 201 items give maxIndex 200 and currentIndex 100.
        maxIndex = this.items.size() - 1;
        minIndex = 0;
        currentIndex = (maxIndex + minIndex) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bodyWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int bodyHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        drawFrame(canvas, bodyWidth, bodyHeight);
        drawScale(canvas, bodyWidth, bodyHeight);
        drawIndicator(canvas, bodyWidth, bodyHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float touchY = event.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // The movement since the previous event; lastTouchY is updated below for DOWN and
                // MOVE but not for UP or CANCEL, which return early.
                touchDelta = touchY - lastTouchY;
                scrollOffset += touchDelta;
                postInvalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap animation or fling so the drag continues from the
                // current offset.
                if (scrollAnimation != null) {
                    clearAnimation();
                }
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling is started, if fast enough, and then a snap is started right away from
                // the current offset.
                startFling(event);
                snapToNearest();
                return false;
        }
        lastTouchY = touchY;
        return true;
    }

    @SuppressWarnings("all")
    public void setDefaultValue(int defaultValue) {
        // Converts a value to an index by subtracting the first item's integer value, so the first
        // item must parse as an integer, and consecutive items are treated as consecutive values.
        // For example, a first item of "50" and a default of 170 give index 120, which is then
        // clamped to minIndex..maxIndex.
        int defaultIndex = defaultValue - Integer.valueOf(items.get(minIndex));
        if (defaultIndex > maxIndex) {
            defaultIndex = maxIndex;
        } else if (defaultIndex < minIndex) {
            defaultIndex = minIndex;
        }
        // Only currentIndex changes; scrollOffset is kept and no redraw is requested here.
        currentIndex = defaultIndex;
    }

    public HeightSelectorView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        scroller = new OverScroller(context);
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        initAttributes(attributeSet);
    }

    public interface OnValueSelectedListener {
        void onValueSelected(String value);
    }

    /**
     * Moves no pixels itself: each frame writes the interpolated offset into scrollOffset and
     * invalidates, so the view's own drawing produces the motion.
     */
    private class ScrollAnimation extends Animation {

        private float startOffset = 0;
        private float endOffset = 0;

        public ScrollAnimation(float endPoint, float startPoint) {
            this.startOffset = startPoint;
            this.endOffset = endPoint;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Interpolates linearly in the animation's time, so going from 45 to 40 at time 0.5
            // gives 42.5.
            scrollOffset = startOffset + (endOffset - startOffset) * interpolatedTime;
            invalidate();
        }
    }
}
