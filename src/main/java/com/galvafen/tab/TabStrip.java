/*
 * A horizontal LinearLayout that holds the tab views and paints a selection bar along its bottom
 * edge. Scroll progress arrives through onViewPagerPageChanged. onDraw uses that position and
 * fraction to slide the bar and blend its color between the current tab and the next one. Colors
 * come from a custom colorizer when one is set, otherwise from an internal repeating palette. Each
 * package-private setter stores its value and invalidates, so the bar is redrawn.
 */
package com.galvafen.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

//标签条：横向排列标签，在选中标签下方画指示器
public class TabStrip extends LinearLayout {

    private static final int DEFAULT_INDICATOR_COLOR = 0xFF2196F3;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final SimpleColorizer defaultColorizer = new SimpleColorizer();

    private SlidingTabLayout.IndicatorColorizer customColorizer;

    /**
     * 不大于 0 时宽度等于标签宽度
     */
    private float indicatorWidth;

    /**
     * 不大于 0 时为 2dp
     */
    private float indicatorHeight;

    private boolean indicatorVisible = true;

    private int selectedPosition;

    private float selectionOffset;

    TabStrip(Context context, float indicatorWidth, float indicatorHeight) {
        super(context);
        // A ViewGroup skips onDraw by default, and clearing this flag is what lets the bar be
        // painted.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        this.indicatorWidth = indicatorWidth;
        this.indicatorHeight = indicatorHeight;
        // The default palette starts with one color, so every tab shares it until
        // setSelectedIndicatorColors replaces the palette.
        defaultColorizer.setIndicatorColors(DEFAULT_INDICATOR_COLOR);
    }

    /**
     * @param position       当前页
     * @param positionOffset 向下一页滑过的比例（0~1）
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(SlidingTabLayout.IndicatorColorizer colorizer) {
        customColorizer = colorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Dropping the custom colorizer makes the given colors take effect, and a later
        // setCustomTabColorizer overrides them again.
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setSelectedIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        invalidate();
    }

    void setSelectedIndicatoWidth(float width) {
        indicatorWidth = width;
        invalidate();
    }

    void setSelectedIndicatorheight(float height) {
        indicatorHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int childCount = getChildCount();
        // Nothing is drawn when the bar is hidden, when there are no tabs, or when the stored
        // position is past the last tab.
        if (!indicatorVisible || childCount == 0 || selectedPosition >= childCount) {
            return;
        }
        SlidingTabLayout.IndicatorColorizer colorizer = customColorizer != null ? customColorizer : defaultColorizer;
        View selected = getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        int color = colorizer.getIndicatorColor(selectedPosition);
        // 滑动中：位置和颜色向下一个标签过渡
        if (selectionOffset > 0f && selectedPosition < childCount - 1) {
            View next = getChildAt(selectedPosition + 1);
            // Linear interpolation between the two tabs. With a current left of 0, a next left of
            // 100 and an offset of 0.25, the bar starts at 25.
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            // The next tab's color is passed as color1, so the result reaches it as the offset
            // grows toward 1.
            color = blendColors(colorizer.getIndicatorColor(selectedPosition + 1), color, selectionOffset);
        }
        // A fixed width keeps the bar centered on the interpolated span. A span of 100..200 with
        // width 40 gives 130..170.
        if (indicatorWidth > 0) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        // A height of 0 or below falls back to 2dp in pixels, for example 6 px at density 3.
        float height = indicatorHeight > 0 ? indicatorHeight : 2 * getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(color);
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }

    /**
     * ratio 为 1 时是 color1，为 0 时是 color2
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        // Alpha is read with an unsigned shift so the sign bit of an opaque color does not spill
        // into it. The other channels are masked after a signed shift, which is enough.
        int a = (int) (((color1 >>> 24) & 0xFF) * ratio + ((color2 >>> 24) & 0xFF) * inverse);
        int r = (int) (((color1 >> 16) & 0xFF) * ratio + ((color2 >> 16) & 0xFF) * inverse);
        int g = (int) (((color1 >> 8) & 0xFF) * ratio + ((color2 >> 8) & 0xFF) * inverse);
        int b = (int) ((color1 & 0xFF) * ratio + (color2 & 0xFF) * inverse);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static class SimpleColorizer implements SlidingTabLayout.IndicatorColorizer {

        private int[] colors;

        @Override
        public int getIndicatorColor(int position) {
            // Colors repeat by position, so with three colors tab 4 uses colors[1]. The array
            // needs at least one entry, because an empty one makes the modulo throw
            // ArithmeticException.
            return colors[position % colors.length];
        }

        void setIndicatorColors(int... colors) {
            this.colors = colors;
        }
    }
}
