/*
 * Holds the settings for one input field item, gathers them through a chained Builder, and has the
 * private constructor copy them once into the view model's own fields. The getters are what the
 * item_easy_edit_text layout reads. Most int fields hold resource ids that are turned into pixels,
 * colours or drawables only when read, through the base class's getDimensionPixelOffset, getColor
 * and getDrawable. Width and height may instead hold negative LayoutParams constants, and the four
 * icon fields use zero or below to mean no icon.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.InputBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Binds to an InputBinding view; instances come only from builder().build(), because the
 * constructor is private.
 */
public class EasyEditTextViewModel extends BaseViewModel<ViewInterface<InputBinding>> {
    private String hint;
    private int textColor;
    private int hintColor;
    /**
     * Drawable resource ids; a value of zero or below, such as the builder default -3, makes the
     * matching getter return null instead of loading a drawable.
     */
    private int rightIcon;
    private int bottomIcon;
    private int topIcon;
    private int leftIcon;
    private int drawablePadding;
    /**
     * Dimension resource ids, not pixel counts; each getter converts them with
     * getDimensionPixelOffset.
     */
    private int paddingStart;
    private int paddingEnd;
    private int marginStart;
    private int marginEnd;
    /**
     * Holds either a negative ViewGroup.LayoutParams constant or a dimension resource id; getWidth
     * and getHeight tell the two apart by sign.
     */
    private int width;
    private int height;
    private int paddingTop;
    private int paddingBottom;
    private int backgroundColor;
    /**
     * A raw number, not a resource id: getCornerRadius returns it unconverted, so the default 19
     * reaches the binding as 19.
     */
    private int cornerRadius;
    private int textSize;
    private int strokeWidth;
    private String text;
    private int iconPadding;
    private TextWatcher textWatcher;
    private boolean clickable;
    private View.OnClickListener clickListener;
    /**
     * Written by setMaxLines and read by getMaxLines; it holds InputType flags and defaults to
     * InputType.TYPE_CLASS_TEXT.
     */
    private int inputType;

    /**
     * Converts the stored dimension resource id to pixels; the builder default is R.dimen.dp_0.
     */
    public int getMarginStart() {
        return getDimensionPixelOffset(marginStart);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter stores its argument and returns the same Builder so calls chain; build() can be
     * called again, and each call makes a new view model from the values held at that moment.
     */
    public static class Builder {
        private String hint;
        private int textColor;
        private int hintColor;
        private int rightIcon;
        private int bottomIcon;
        private int topIcon;
        private int leftIcon;
        private int drawablePadding;
        private int paddingStart;
        private int paddingEnd;
        private int marginStart;
        private int marginEnd;
        private String text;
        private int width;
        private int height;
        private int paddingTop;
        private int paddingBottom;
        private int backgroundColor;
        private int cornerRadius;
        private int textSize;
        private int strokeWidth;
        private int iconPadding;
        private TextWatcher textWatcher;
        private boolean clickable;
        private View.OnClickListener clickListener;
        private int inputType;

        /**
         * Defaults: wrap_content width, match_parent height, empty text and hint, zero-size
         * paddings and margins, no icons, not clickable, no listener and plain text input.
         */
        public Builder() {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            height = ViewGroup.LayoutParams.MATCH_PARENT;
            strokeWidth = R.dimen.dp_12;
            backgroundColor = R.color.white;
            text = "";
            textColor = R.color.gray;
            hint = "";
            hintColor=R.color.transparent;
            cornerRadius = 19;
            paddingStart = R.dimen.dp_0;
            paddingEnd = R.dimen.dp_0;
            marginStart = R.dimen.dp_0;
            marginEnd = R.dimen.dp_0;
            paddingTop = R.dimen.dp_0;
            paddingBottom = R.dimen.dp_0;
            iconPadding = R.dimen.dp_0;
            textSize = R.dimen.dp_0;
            // -3 表示未设置图标
            leftIcon = -3;
            rightIcon = -3;
            bottomIcon = -3;
            topIcon = -3;
            drawablePadding = R.dimen.dp_0;
            clickable = false;
            clickListener = null;
            inputType = InputType.TYPE_CLASS_TEXT;
        }

        /**
         * Accepts a dimension resource id or a negative LayoutParams constant such as
         * MATCH_PARENT; getWidth decides which by sign.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPaddingStart(int paddingStart) {
            this.paddingStart = paddingStart;
            return this;
        }

        public Builder setPaddingEnd(int paddingEnd) {
            this.paddingEnd = paddingEnd;
            return this;
        }


        public Builder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Stores the value as inputType, so callers pass InputType flags here.
         */
        public Builder setMaxLines(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setHintColor(int hintColor) {
            this.hintColor = hintColor;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * Pass a drawable resource id; zero or a negative value leaves the field without a left
         * icon.
         */
        public Builder setLeftIcon(int leftIcon) {
            this.leftIcon = leftIcon;
            return this;
        }

        public Builder setTopIcon(int topIcon) {
            this.topIcon = topIcon;
            return this;
        }


        public Builder setDrawablePadding(int drawablePadding) {
            this.drawablePadding = drawablePadding;
            return this;
        }

        /**
         * Expects a dimension resource id; the default is R.dimen.dp_12.
         */
        public Builder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setTextWatcher(TextWatcher textWatcher) {
            this.textWatcher = textWatcher;
            return this;
        }

        /**
         * Expects a dimension resource id, not a pixel or sp value, because getTextSize passes it
         * to getDimensionPixelOffset.
         */
        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public EasyEditTextViewModel build() {
            return new EasyEditTextViewModel(this);
        }
    }


    /**
     * Copies every builder field, so setter calls on the builder after build() do not change this
     * instance.
     */
    private EasyEditTextViewModel(Builder builder) {
        width = builder.width;
        height = builder.height;
        paddingStart = builder.paddingStart;
        paddingEnd = builder.paddingEnd;
        marginEnd = builder.marginEnd;
        marginStart = builder.marginStart;
        paddingTop = builder.paddingTop;
        paddingBottom = builder.paddingBottom;
        textSize = builder.textSize;
        iconPadding = builder.iconPadding;
        leftIcon = builder.leftIcon;
        rightIcon = builder.rightIcon;
        bottomIcon = builder.bottomIcon;
        topIcon = builder.topIcon;
        drawablePadding = builder.drawablePadding;
        hintColor = builder.hintColor;
        cornerRadius = builder.cornerRadius;
        text = builder.text;
        hint = builder.hint;
        textColor = builder.textColor;
        backgroundColor = builder.backgroundColor;
        strokeWidth = builder.strokeWidth;
        textWatcher = builder.textWatcher;
        clickable = builder.clickable;
        clickListener = builder.clickListener;
        inputType = builder.inputType;
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.item_easy_edit_text;
    }

    /**
     * Nothing to set up here; the binding pulls every value through the getters.
     */
    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Negative values pass through unchanged, so the default WRAP_CONTENT comes back as -2. Any
     * other value is taken as a dimension resource id and resolved to pixels.
     */
    public int getWidth() {
        return width < 0 ? width : getDimensionPixelOffset(width);
    }

    /**
     * Same rule as getWidth; the default MATCH_PARENT comes back as -1.
     */
    public int getHeight() {
        return height < 0 ? height : getDimensionPixelOffset(height);
    }

    /**
     * The builder default -3 fails the positive check, so no drawable is looked up and null is
     * returned.
     */
    public Drawable getTopIcon() {
        return topIcon <= 0 ? null : getDrawable(topIcon);
    }

    public int getHintColor(){
        // Returned exactly as stored, with no getColor lookup, unlike getTextColor.
        return hintColor;
    }

    public Drawable getLeftIcon() {
        return leftIcon <= 0 ? null : getDrawable(leftIcon);
    }

    public Drawable getRightIcon() {
        return this.rightIcon <= 0 ? null : getDrawable(rightIcon);
    }

    public int getPaddingEnd() {
        return getDimensionPixelOffset(paddingEnd);
    }

    public int getPaddingStart() {
        return getDimensionPixelOffset(paddingStart);
    }

    public int getDrawablePadding() {
        return getDimensionPixelOffset(drawablePadding);
    }

    public Drawable getBottomIcon() {
        return bottomIcon <= 0 ? null : getDrawable(bottomIcon);
    }

    public int getIconPadding() {
        return getDimensionPixelOffset(iconPadding);
    }

    public int getPaddingTop() {
        return getDimensionPixelOffset(paddingTop);
    }

    public int getPaddingBottom() {
        return getDimensionPixelOffset(paddingBottom);
    }

    public boolean isClickable() {
        return clickable;
    }

    public int getBackgroundColor() {
        // a colour or drawable resource, as its callers pass it; the binding sets it as the background
        return backgroundColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Resolves the colour resource to a colour int; the default resource is R.color.gray.
     */
    public int getTextColor() {
        return getColor(textColor);
    }

    public int getTextSize() {
        return getDimensionPixelOffset(textSize);
    }

    public String getText() {
        return text;
    }

    public int getStrokeWidth() {
        return getDimensionPixelOffset(strokeWidth);
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getMarginEnd() {
        return getDimensionPixelOffset(marginEnd);
    }

    /**
     * Returns the stored InputType flags, set by the builder or by setMaxLines.
     */
    public int getMaxLines() {
        return inputType;
    }

    /**
     * The builder sets no gravity or vertical margins; the field is centred vertically and has
     * no top or bottom margin.
     */
    public int getGravity() {
        return Gravity.CENTER_VERTICAL | Gravity.START;
    }

    public int getMarginTop() {
        return 0;
    }

    public int getMarginBottom() {
        return 0;
    }

    public void setMaxLines(int inputType) {
        this.inputType = inputType;
        // inputType is the only field that can change after construction and tell bound views to
        // refresh.
        notifyPropertyChanged(BR.inputType);
    }
}
