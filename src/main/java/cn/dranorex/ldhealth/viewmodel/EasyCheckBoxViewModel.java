/*
 * Describes a check box item for the item_easy_check_box layout, created only through
 * EasyCheckBoxBuilder. The builder collects text, a color id and dimension resource ids, and the
 * private constructor copies them. The getters resolve these values when the binding reads them,
 * turning dimensions into pixel offsets and the text color id into a color value. Width and height
 * follow the same rule as the button model: negative layout-params constants pass through, and
 * other values are dimen ids.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.CheckBoxViewBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class EasyCheckBoxViewModel extends BaseViewModel<ViewInterface<CheckBoxViewBinding>>{
    private int width;
    private int height;
    private String text;
    private int textSize;
    private int textColor;
    private int paddingStart;
    private int paddingEnd;
    private int marginStart;
    private int marginEnd;
    private int paddingTop;
    private int marginBottom;
    private int iconSize;
    private int paddingBottom;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public static EasyCheckBoxBuilder newBuilder() {
        return new EasyCheckBoxBuilder();
    }

    public int getPaddingEnd() {
        return getDimensionPixelOffset(paddingEnd);
    }

    public int getMarginBottom() {
        return getDimensionPixelOffset(marginBottom);
    }

    public int getTextColor() {
        // Resolved through getColor on each read, so the binding receives a color value, not the
        // resource id.
        return getColor(textColor);
    }

    public int getTextSize() {
        // textSize holds a dimen id, font_15 by default, and is returned in pixels.
        return getDimensionPixelOffset(textSize);
    }

    public int getWidth() {
        // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are returned unchanged, while a non-negative
        // value such as R.dimen.dp_12 is read as a dimen id and converted to pixels.
        return width < 0 ? width : getDimensionPixelOffset(width);
    }

    public String getText() {
        return text;
    }

    public int getHeight() {
        // Same rule as getWidth, so with the default the binding gets -1.
        return height < 0 ? height : getDimensionPixelOffset(height);
    }

    public int getPaddingBottom() {
        return getDimensionPixelOffset(paddingBottom);
    }

    public int getPaddingTop() {
        return getDimensionPixelOffset(paddingTop);
    }

    public int getMarginEnd() {
        return getDimensionPixelOffset(marginEnd);
    }

    public int getIconSize() {
        return getDimensionPixelOffset(iconSize);
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public int getMarginStart() {
        return getDimensionPixelOffset(marginStart);
    }

    public int getPaddingStart() {
        return getDimensionPixelOffset(paddingStart);
    }

    private EasyCheckBoxViewModel(EasyCheckBoxBuilder builder) {
        // Copies each builder field once, so changing the builder afterwards leaves this model as
        // it was.
        this.width = builder.width;
        this.height = builder.height;
        this.paddingStart = builder.paddingStart;
        this.paddingEnd = builder.paddingEnd;
        this.marginStart = builder.marginStart;
        this.marginEnd = builder.marginEnd;
        this.paddingTop = builder.paddingTop;
        this.marginBottom = builder.marginBottom;
        this.iconSize = builder.iconSize;
        this.paddingBottom = builder.paddingBottom;
        this.text = builder.text;
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
        this.onCheckedChangeListener = builder.onCheckedChangeListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_easy_check_box;
    }

    @Override
    public void onViewAttached(View view) {
    }

    /**
     * Defaults are width -2, height -1, empty text, font_15 black text, and dp_0 for every
     * padding, margin and the icon size. Padding start, padding end, padding bottom and the bottom
     * margin have no setters, so they always keep dp_0.
     */
    public static class EasyCheckBoxBuilder {
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.MATCH_PARENT;
        private String text = "";
        private int textSize = R.dimen.font_15;
        private int textColor = R.color.black;
        private int paddingStart = R.dimen.dp_0;
        private int paddingEnd = R.dimen.dp_0;
        private int marginStart = R.dimen.dp_0;
        private int marginEnd = R.dimen.dp_0;
        private int paddingTop = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;
        private int iconSize = R.dimen.dp_0;
        private int paddingBottom = R.dimen.dp_0;
        private int gravity = -1;
        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = null;

        public EasyCheckBoxViewModel build() {
            // Returns a fresh model on each call, built from the builder's current values.
            return new EasyCheckBoxViewModel(this);
        }

        public EasyCheckBoxBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public EasyCheckBoxBuilder setHeight(int height) {
            // Accepts a layout-params constant or a dimen resource id; getHeight tells them apart
            // by sign.
            this.height = height;
            return this;
        }

        public EasyCheckBoxBuilder setPaddingTop(int paddingTop) {
            // Takes a dimen resource id, resolved to pixels when getPaddingTop is read.
            this.paddingTop = paddingTop;
            return this;
        }

        public EasyCheckBoxBuilder setIconSize(int iconSize) {
            // Takes a dimen resource id, which getIconSize resolves when it is read.
            this.iconSize = iconSize;
            return this;
        }

        public EasyCheckBoxBuilder setTextColor(int textColor) {
            // Takes a color resource id, not a color value; getTextColor resolves it.
            this.textColor = textColor;
            return this;
        }

        public EasyCheckBoxBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public EasyCheckBoxBuilder setMarginLeft(int marginLeft) {
            // Stores into marginStart, so the value is read back through getMarginStart, and it
            // must be a dimen resource id.
            this.marginStart = marginLeft;
            return this;
        }

        public EasyCheckBoxBuilder setMarginRight(int marginRight) {
            // Stores into marginEnd and is read back through getMarginEnd as a dimen resource id.
            this.marginEnd = marginRight;
            return this;
        }

        public EasyCheckBoxBuilder setWidth(int width) {
            // Accepts a layout-params constant or a dimen resource id; getWidth tells them apart
            // by sign.
            this.width = width;
            return this;
        }
    }
}
