/*
 * Holds the look of a divider row and is built only through DividerBuilder. The builder collects
 * color ids and dimension resource ids, and the private constructor copies them. The getters hand
 * dimensions to the item_divider binding as pixel offsets, while colors pass through as the stored
 * ids.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DividerBaseBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class DividerViewModel extends BaseViewModel<ViewInterface<DividerBaseBinding>> {
    private int backgroundColor;
    private int color;
    private int marginStart;
    private int width;
    private int height;
    private int thickness;
    private int topPadding;
    private int bottomPadding;
    private int startPadding;
    private int endPadding;

    public static DividerBuilder newBuilder() {
        return new DividerBuilder();
    }

    /**
     * Returns the color resource id unchanged, not a resolved color value; getColor behaves the
     * same way.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getColor() {
        return color;
    }

    public int getMarginStart() {
        // Dimension fields hold dimen resource ids, so each getter converts at read time through
        // getDimensionPixelOffset; the builder defaults are all dp_0.
        return getDimensionPixelOffset(marginStart);
    }

    public int getWidth() {
        return getDimensionPixelOffset(width);
    }

    public int getHeight() {
        return getDimensionPixelOffset(height);
    }

    public int getThickness() {
        return getDimensionPixelOffset(thickness);
    }

    public int getEndPadding() {
        return getDimensionPixelOffset(endPadding);
    }

    public int getTopPadding() {
        return getDimensionPixelOffset(topPadding);
    }

    public int getBottomPadding() {
        return getDimensionPixelOffset(bottomPadding);
    }

    public int getStartPadding() {
        return getDimensionPixelOffset(startPadding);
    }

    private DividerViewModel(DividerBuilder builder) {
        // Copies every field, so a builder that is changed or reused after build does not alter
        // dividers already built.
        this.color = builder.color;
        this.backgroundColor = builder.backgroundColor;
        this.thickness = builder.thickness;
        this.height = builder.height;
        this.width = builder.width;
        this.marginStart = builder.marginStart;
        this.topPadding = builder.topPadding;
        this.bottomPadding = builder.bottomPadding;
        this.startPadding = builder.startPadding;
        this.endPadding = builder.endPadding;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_divider;
    }

    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Defaults are a transparent line on bg_f5 with every size at dp_0. Only color, background
     * color and start padding can be changed, so thickness, width, height, margin and the other
     * paddings always keep dp_0.
     */
    public static class DividerBuilder {
        private int topPadding = R.dimen.dp_0;
        private int bottomPadding = R.dimen.dp_0;
        private int startPadding = R.dimen.dp_0;
        private int endPadding = R.dimen.dp_0;
        private int thickness = R.dimen.dp_0;
        private int width = R.dimen.dp_0;
        private int height = R.dimen.dp_0;
        private int marginStart = R.dimen.dp_0;
        private int color = R.color.transparent;
        private int backgroundColor = R.color.bg_f5;

        /**
         * Each call returns a new model from the builder's current values.
         */
        public DividerViewModel build() {
            return new DividerViewModel(this);
        }

        public DividerBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public DividerBuilder setStartPadding(int startPadding) {
            this.startPadding = startPadding;
            return this;
        }
    }
}
