/*
 * Draws a rotary dial: a semicircle resting on the bottom edge, one tick per list item spaced 6
 * degrees apart around it, and a fixed pointer at the top marking the selection. Horizontal drags
 * and flings change scrollOffset, in pixels. Each unitSpacing of offset turns the dial by one
 * item, and the item under the pointer is centerIndex minus the rounded step count. When a gesture
 * ends or a fling moves inside the range, snapToNearest animates the offset to a whole step, or
 * back to the nearer end, through ScrollAnimation and reports that item's text to the listener.
 * setItems must run first to supply labels and range, then setDefaultValue to pick the starting
 * centre.
 */
package cn.dranorex.ldhealth.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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

public class WeightSelectView extends View {

    /**
     * Set by drawArcBackground on each draw and read by drawScale and drawIndicator, so the arc
     * has to be drawn first.
     */
    private float radius;
    private Paint paint;
    private Rect textBounds;
    private RectF arcBounds;
    private float textSize = 0f;
    private int textColor;
    private int selectedColor;
    /**
     * Pixels of drag per item step; 6dp unless the style supplies a dimension.
     */
    private float unitSpacing;
    // 当前滚动的偏移量
    private float scrollOffset = 0f;
    private float lastX;
    private float lastY;
    private float dragDelta = 0f;
    private int minFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Valid indexes run from minIndex to maxIndex; centerIndex is the item under the pointer while
     * scrollOffset is 0.
     */
    private int maxIndex = 200;
    private int minIndex = 0;
    private int centerIndex = (maxIndex + minIndex) / 2;
    private List<String> items;
    private OverScroller scroller;
    /**
     * Scroller position at the previous computeScroll, so only the movement since then is added.
     */
    private int lastFlingX = 0;
    private OnItemSelectedListener listener = null;
    /**
     * Created on the first snap and reused for later ones.
     */
    private ScrollAnimation scrollAnimation;

    public WeightSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        items = new ArrayList<>();
        scroller = new OverScroller(context);
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        initAttributes(attrs);
    }

    /**
     * 绘制圆圈背景
     *
     * @param canvas
     * @param parentWidth
     * @param parentHeight
     */
    private void drawArcBackground(Canvas canvas, int parentWidth, int parentHeight) {
        int underHeight = dpToPx(1);
        int centerWidth = parentWidth / 2;
        // The smaller of half the width and the full height, so the upper half circle centred on
        // the bottom edge fits; e.g. 600x200 gives 200.
        radius = Math.min(centerWidth, parentHeight);
        paint.setStrokeWidth(underHeight);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(resolveColor(R.color.colorPrimary));
        arcBounds.left = -radius;
        arcBounds.top = -radius;
        arcBounds.right = radius;
        arcBounds.bottom = radius;
        canvas.save();
        canvas.translate(centerWidth, parentHeight);
        // Starting at 180 degrees and sweeping 180 draws the upper half, since y grows downward.
        canvas.drawArc(arcBounds, 180f, 180f, false, paint);
        canvas.restore();
    }

    /**
     * 绘制刻度和刻度文字
     *
     * @param canvas
     * @param parentWidth
     * @param parentHeight
     */
    private void drawScale(Canvas canvas, int parentWidth, int parentHeight) {
        canvas.save();
        // 找到中心点坐标
        int center = parentWidth / 2;
        canvas.translate(center, parentHeight);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Integer halving: at density 1 this is 0, which Android draws as a one-pixel hairline.
        paint.setStrokeWidth(dpToPx(1) / 2);
        paint.setStyle(Paint.Style.FILL);
        // 当前偏移量的指针
        final int currentPos = (int) Math.rint(scrollOffset / unitSpacing);
        int scaleUnitHeight = dpToPx(24);
        float startY = -radius + dpToPx(1);
        // 绘制刻度
        for (int item = minIndex; item <= maxIndex; item ++) {
            // The item's position in steps from the pointer; item centerIndex - currentPos gets 0
            // and stands upright, so with centerIndex 100 and currentPos 3, item 97 is selected.
            int offset = -(centerIndex - item) + currentPos;
            // Only items within 14 steps of the pointer are drawn, at most 84 degrees to either
            // side.
            if (Math.abs(offset) < 15) {
                // Rotation is about the bottom centre, so each tick lies along a radius of the
                // arc.
                canvas.save();
                // rotate 6 degree
                canvas.rotate(offset * 6);
                int scaleLength;
                // Every fifth index gets a full-length tick and a label; the others get a tick a
                // third as long.
                if ((item % 5) == 0) {
                    scaleLength = scaleUnitHeight;
                    // True only for the item under the pointer, so just its label takes
                    // selectedColor; the colour goes back to textColor before the line is drawn.
                    if (Math.abs((centerIndex - item) - currentPos) < 1) {
                        paint.setColor(selectedColor);
                    }
                    // items must hold an entry for every index up to maxIndex, which setItems
                    // arranges.
                    String text = items.get(item);
                    canvas.save();
                    paint.getTextBounds(text, 0, text.length(), textBounds);
                    // Labels sit 4dp past the long tick's inner end and turn with it.
                    canvas.translate(0f, startY + scaleLength + dpToPx(4));
                    canvas.drawText(text, -textBounds.width() / 2, -paint.getFontMetrics().top - (textHeight(paint) / 2f), paint);
                    canvas.restore();
                } else {
                    scaleLength = scaleUnitHeight / 3;
                }
                paint.setColor(textColor);
                canvas.drawLine(0, startY, 0,startY + scaleLength, paint);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    private void drawIndicator(Canvas canvas, int parentWidth, int parentHeight) {
        paint.setStrokeWidth(dpToPx(1));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(resolveColor(R.color.colorPrimary));
        int length = dpToPx(24);
        // Same length as a long tick and drawn after the scale, so the pointer covers whichever
        // tick is upright.
        float startY = -radius + dpToPx(1);
        canvas.save();
        canvas.translate(parentWidth / 2, parentHeight);
        canvas.drawLine(0, startY, 0, startY + length, paint);
        canvas.restore();
    }

    private void computeFling(MotionEvent event) {
        // Velocity comes out in pixels per 500 ms.
        velocityTracker.computeCurrentVelocity(500);
        float xVelocity = velocityTracker.getXVelocity();
        // 达到最小速度后fling
        if (Math.abs(xVelocity) > minFlingVelocity) {
            // The scroller starts at 0, so its current X is the distance flung so far.
            // Its bounds are the same as the valid scrollOffset range.
            scroller.fling(0, 0, (int) xVelocity, 0,
                    (int) (((centerIndex - maxIndex) * unitSpacing)),
                    (int) ((centerIndex - minIndex) * unitSpacing), 0, 0);
            lastFlingX = 0;
        }
    }

    /**
     * Rounds to the nearest pixel; e.g. 24dp at density 2.75 gives 66.5, truncated to 66.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private int resolveColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    private void initAttributes(AttributeSet attrs) {
        // Each value is read at a fixed index into AttrIds.themeAttrIds; the defaults apply when
        // that attribute is absent.
        TypedArray array = getContext().obtainStyledAttributes(attrs, AttrIds.themeAttrIds);
        unitSpacing = dpToPx(6);
        if (array != null) {
            textSize = array.getDimension(4, getContext().getResources().getDimensionPixelOffset(R.dimen.font_13));
            textColor = array.getColor(2, resolveColor(R.color.font_d2));
            unitSpacing = array.getDimension(6, unitSpacing);
            selectedColor = array.getColor(3, resolveColor(R.color.colorPrimary));
            array.recycle();
        }
        textBounds = new Rect();
        arcBounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(1));
    }

    /**
     * item is a step count, not an index: the target offset is item * unitSpacing and the chosen
     * entry is centerIndex - item; the listener hears the target when the animation starts, not
     * when it ends.
     */
    private void smoothScrollTo(int item, int duration) {
        if (scrollAnimation != null) {
            // Clearing the running animation lets the single ScrollAnimation be retargeted from
            // the current offset.
            clearAnimation();
        }
        if (scrollAnimation == null) {
            scrollAnimation = new ScrollAnimation(item * unitSpacing, scrollOffset);
        } else {
            scrollAnimation.targetValue = item * unitSpacing;
            scrollAnimation.startValue = scrollOffset;
        }
        scrollAnimation.setDuration(duration);
        startAnimation(scrollAnimation);
        if (listener != null) {
            listener.onValueSelected(items.get(centerIndex - item));
        }
    }

    // 吸附到最近的刻度，超出范围时回到边界
    private void snapToNearest() {
        // The valid range is (centerIndex - maxIndex) to (centerIndex - minIndex) steps; a
        // positive offset beyond it returns to the minIndex end, a negative one to the maxIndex
        // end.
        if (scrollOffset < ((centerIndex - maxIndex) * unitSpacing) ||
                scrollOffset > ((centerIndex - minIndex) * unitSpacing)) {
            if (scrollOffset > 0) {
                smoothScrollTo((centerIndex - minIndex), 300);
            } else {
                smoothScrollTo((centerIndex - maxIndex), 300);
            }
        } else {
            // Inside the range, rounds to the nearest step; e.g. 50 px at 18 px per step rounds
            // 2.78 to 3.
            int nearest = (int) Math.rint(scrollOffset / unitSpacing);
            smoothScrollTo(nearest, 200);
        }
    }

    /**
     * Full line height from ascent to descent; drawScale subtracts half of it when placing labels.
     */
    public float textHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * Clamps to minIndex..maxIndex-1 and sets the centre without a redraw; setItems resets
     * centerIndex, so this has to be called after it.
     */
    public void setDefaultValue(int value) {
        if (value < minIndex) {
            // default to minIndex
            value = minIndex;
        } else if (value > maxIndex - 1) {
            // default to maxIndex - 1
            value = (maxIndex - 1);
        }
        centerIndex = value;
    }

    public void setItems(List<String> items, OnItemSelectedListener listener) {
        this.listener = listener;
        this.items.clear();
        this.items.addAll(items);
        // An empty list gives maxIndex -1 and centerIndex 0, so drawScale's loop draws no ticks.
        maxIndex = this.items.size() - 1;
        minIndex = 0;
        // Starts centred on the middle item; e.g. 11 items centre on index 5.
        centerIndex = (maxIndex + minIndex) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int parentWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int parentHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        drawArcBackground(canvas, parentWidth, parentHeight);
        drawScale(canvas, parentWidth, parentHeight);
        drawIndicator(canvas, parentWidth, parentHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Created on the first touch and kept for later gestures.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // stop any running scroll on first down
                if (scrollAnimation != null) {
                    clearAnimation();
                }
                scroller.forceFinished(true);
            } break;
            case MotionEvent.ACTION_MOVE: {
                // lastX holds the previous event's x, stored after the switch for DOWN and MOVE,
                // so each move adds only the new distance; dragging right raises the offset and
                // brings lower items under the pointer.
                dragDelta = x - lastX;
                scrollOffset += dragDelta;
                postInvalidate();
            } break;
            case MotionEvent.ACTION_CANCEL:{
                // 根据速度fling
                computeFling(event);
                // 找到最近点
                snapToNearest();
            } return false;
            // UP, like CANCEL, starts any fling, snaps, and returns before lastX is stored.
            case MotionEvent.ACTION_UP: {
                computeFling(event);
                snapToNearest();
            } return false;
        }
        lastX = x;
        lastY = y;
        // Returning true from DOWN keeps the following MOVE events coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame adds the step the fling took since the last frame. Inside the bounds,
            // snapToNearest then restarts the snap animation from the new offset.
            float delta = (scroller.getCurrX() - lastFlingX);
            lastFlingX = scroller.getCurrX();
            // accumulate the delta
            scrollOffset += delta;
            // snap while still inside the boundaries
            if (scrollOffset < (centerIndex - minIndex) * unitSpacing
                    && scrollOffset > (centerIndex - maxIndex) * unitSpacing) {
                snapToNearest();
            }
        }
        super.computeScroll();
    }

    /**
     * Receives the text of the item a snap is heading to.
     */
    public interface OnItemSelectedListener {

        void onValueSelected(String value);
    }

    private class ScrollAnimation extends Animation {

        /**
         * smoothScrollTo changes these in place when the animation is reused.
         */
        private float startValue = 0f;
        private float targetValue = 0f;

        public ScrollAnimation(float targetValue, float startValue) {
            this.startValue = startValue;
            this.targetValue = targetValue;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Moves linearly with interpolatedTime from startValue to targetValue; invalidate
            // redraws the dial for each step.
            scrollOffset = startValue + ((targetValue - startValue) * interpolatedTime);
            invalidate();
        }
    }
}
