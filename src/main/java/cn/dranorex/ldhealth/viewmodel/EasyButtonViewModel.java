/*
 * Describes a configurable button for the item_easy_button layout. Values are set on
 * EasyButtonBuilder and copied into the model by its private constructor. The layout reads them
 * through getters that resolve them on each call: dimension ids become pixel offsets and the text
 * color id becomes a color value, while background and stroke colors are returned as the stored
 * ids. Width and height can carry either a layout-params constant or a dimension id.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ButtonBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class EasyButtonViewModel extends BaseViewModel<ViewInterface<ButtonBinding>> {
    private int width;
    private int height;
    private int backgroundColor;
    private int strokeColor;
    private String text;
    private int textColor;
    private int textSize;
    private int iconSize;
    private int paddingStart;
    private int paddingEnd;
    private int marginStart;
    private int marginEnd;
    private int marginTop;
    private int marginBottom;
    private int cornerRadius;
    /**
     * Null unless the builder was given one; getClickListener passes it on unchanged, null
     * included.
     */
    private View.OnClickListener clickListener;

    public static EasyButtonBuilder newBuilder() {
        return new EasyButtonBuilder();
    }

    public int getPaddingStart() {
        return getDimensionPixelOffset(paddingStart);
    }

    public int getTextSize() {
        return getDimensionPixelOffset(textSize);
    }

    public int getIconSize() {
        return getDimensionPixelOffset(iconSize);
    }

    public int getPaddingEnd() {
        return getDimensionPixelOffset(paddingEnd);
    }

    public int getTextColor() {
        // Unlike the background and stroke colors, text color is resolved here through getColor,
        // so the binding receives a color value rather than a resource id.
        return getColor(textColor);
    }

    public int getCornerRadius() {
        return getDimensionPixelOffset(cornerRadius);
    }

    public int getWidth() {
        // Negative values are layout-params constants and pass through as they are, so the default
        // WRAP_CONTENT gives -2. Any other value is taken as a dimen resource id, so
        // setWidth(R.dimen.dp_12) yields that dimension in pixels.
        return width < 0 ? width : getDimensionPixelOffset(width);
    }

    public int getBackgroundColor() {
        // Returned as the stored color resource id without resolving it, as getStrokeColor also
        // does.
        return backgroundColor;
    }

    public String getText() {
        return text;
    }

    public int getHeight() {
        // Same rule as getWidth, so the default MATCH_PARENT passes through as -1.
        return height < 0 ? height : getDimensionPixelOffset(height);
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getMarginBottom() {
        return getDimensionPixelOffset(marginBottom);
    }

    public int getMarginStart() {
        return getDimensionPixelOffset(marginStart);
    }

    public int getMarginEnd() {
        return getDimensionPixelOffset(marginEnd);
    }

    public int getMarginTop() {
        return getDimensionPixelOffset(marginTop);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    private EasyButtonViewModel(EasyButtonBuilder builder) {
        // Copies each builder field at build time, so later builder changes do not reach this
        // model.
        this.width = builder.width;
        this.height = builder.height;
        this.textSize = builder.textSize;
        this.iconSize = builder.iconSize;
        this.paddingEnd = builder.paddingEnd;
        this.paddingStart = builder.paddingStart;
        this.marginStart = builder.marginStart;
        this.marginEnd = builder.marginEnd;
        this.marginTop = builder.marginTop;
        this.marginBottom = builder.marginBottom;
        this.backgroundColor = builder.backgroundColor;
        this.strokeColor = builder.strokeColor;
        this.text = builder.text;
        this.textColor = builder.textColor;
        this.cornerRadius = builder.cornerRadius;
        this.clickListener = builder.clickListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_easy_button;
    }

    @Override
    public void onViewAttached(View view) {
    }

    /**
     * Defaults give a wrap-width, full-height button with a dp_12 corner radius, white empty text,
     * transparent fill and stroke, and dp_0 for every size, padding and margin. Padding start and
     * end have no setter, so they always keep dp_0.
     */
    public static class EasyButtonBuilder {
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.MATCH_PARENT;
        private int cornerRadius = R.dimen.dp_12;
        private int textColor = R.color.white;
        private String text = "";
        private int backgroundColor = R.color.transparent;
        private int strokeColor = R.color.transparent;
        private int textSize = R.dimen.dp_0;
        private int iconSize = R.dimen.dp_0;
        private int paddingStart = R.dimen.dp_0;
        private int paddingEnd = R.dimen.dp_0;
        private int marginStart = R.dimen.dp_0;
        private int marginEnd = R.dimen.dp_0;
        private int marginTop = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;
        private View.OnClickListener clickListener = null;

        /**
         * Every call makes a new, independent model, so one builder can produce several buttons
         * that share settings.
         */
        public EasyButtonViewModel build() {
            return new EasyButtonViewModel(this);
        }

        public EasyButtonBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public EasyButtonBuilder setWidth(int width) {
            // Pass a negative layout-params constant or a dimen resource id, never a pixel count;
            // getWidth decides which one it is by the sign.
            this.width = width;
            return this;
        }

        public EasyButtonBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public EasyButtonBuilder setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public EasyButtonBuilder setMarginStart(int marginStart) {
            this.marginStart = marginStart;
            return this;
        }

        public EasyButtonBuilder setMarginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
            return this;
        }

        public EasyButtonBuilder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public EasyButtonBuilder setCornerRadius(int cornerRadius) {
            // Expects a dimen resource id, which is converted to pixels only when getCornerRadius
            // is read.
            this.cornerRadius = cornerRadius;
            return this;
        }

        public EasyButtonBuilder setTextColor(int textColor) {
            // Expects a color resource id, which getTextColor resolves.
            this.textColor = textColor;
            return this;
        }

        public EasyButtonBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public EasyButtonBuilder setIconSize(int iconSize) {
            this.iconSize = iconSize;
            return this;
        }

        public EasyButtonBuilder setBackgroundColor(int backgroundColor) {
            // Expects a color resource id, which reaches the binding unresolved.
            this.backgroundColor = backgroundColor;
            return this;
        }

        public EasyButtonBuilder setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public EasyButtonBuilder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }
    }
}
