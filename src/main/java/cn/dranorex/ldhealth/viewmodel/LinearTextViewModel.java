/*
 * Supplies a text cell's content, size, color, compound drawables, spacing, gravity and click
 * handling to a data-binding layout. The private constructor copies every builder field into the
 * model's own fields, so a model is fixed once built: later builder changes do not reach it, and
 * it has no setters or change notifications. Instances come from newBuilder(), then chained
 * setters, then build(). Getters resolve stored resource ids on read: dimensions through
 * getDimensionPixelOffset, text color through getColor and drawables through getDrawable, while
 * width and height let the MATCH_PARENT and WRAP_CONTENT flags pass through.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.LinearTextBinding;

import io.galvafen.library.core.event.extend.OnSingleClickListener;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class LinearTextViewModel extends BaseViewModel<ViewInterface<LinearTextBinding>> {

    /**
     * Each of width and height holds either a layout flag or a dimension resource id; see getWidth
     * and getHeight.
     */
    private int width;
    private int height;
    private String text;
    /**
     * Dimension resource id that getTextSize turns into an integer pixel offset.
     */
    private int textSize;
    /**
     * Color resource id, resolved on read by getTextColor.
     */
    private int textColor;
    /**
     * Passed to the layout unchanged; the builder default is -1.
     */
    private int maxLines;
    /**
     * Each drawable field holds a drawable resource id, or -1 for none on that side.
     */
    private int drawableRight;
    private int drawableTop;
    private int drawableBottom;
    private int drawableLeft;
    private int drawablePadding;
    private int marginTop;
    private int marginBottom;
    private int marginRight;
    private int marginLeft;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * backgroundColor and tintColor keep the color resource id itself; their getters do not
     * resolve it.
     */
    private int backgroundColor;
    private int tintColor;
    private int gravity;
    /**
     * May be null; getOnClickListener guards against that.
     */
    private View.OnClickListener onClickListener;


    /**
     * This is the only way to construct a model, because the constructor is private.
     */
    public static LinearTextViewModelBuilder newBuilder() {
        return new LinearTextViewModelBuilder();
    }

    /**
     * Copies the builder field by field and keeps no reference to it, so the model is unaffected
     * by further builder calls.
     */
    private LinearTextViewModel(LinearTextViewModelBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.text = builder.text;
        this.textSize = builder.textSize;
        this.textColor = builder.textColor;
        this.maxLines = builder.maxLines;
        this.drawableRight = builder.drawableRight;
        this.drawableTop = builder.drawableTop;
        this.drawableBottom = builder.drawableBottom;
        this.drawableLeft = builder.drawableLeft;
        this.drawablePadding = builder.drawablePadding;
        this.marginTop = builder.marginTop;
        this.marginBottom = builder.marginBottom;
        this.marginRight = builder.marginRight;
        this.marginLeft = builder.marginLeft;
        this.paddingLeft = builder.paddingLeft;
        this.paddingTop = builder.paddingTop;
        this.paddingRight = builder.paddingRight;
        this.paddingBottom = builder.paddingBottom;
        this.backgroundColor = builder.backgroundColor;
        this.tintColor = builder.tintColor;
        this.gravity = builder.gravity;
        this.onClickListener = builder.onClickListener;
    }

    public int getHeight() {
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are returned as they are, and any other value is
        // taken as a dimension resource id. The builder default MATCH_PARENT yields -1.
        if (height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return height;
        } else {
            return getDimensionPixelOffset(height);
        }
    }

    public View.OnClickListener getOnClickListener() {
        // Builds a new OnSingleClickListener wrapper on every call, so the layout always receives
        // a non-null listener. When no listener was set, the wrapper's click does nothing;
        // otherwise onSingleClick forwards the view to the stored listener.
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        };
    }

    public int getMarginTop() {
        return getDimensionPixelOffset(marginTop);
    }

    public int getMarginBottom() {
        return getDimensionPixelOffset(marginBottom);
    }

    public int getMarginRight() {
        return getDimensionPixelOffset(marginRight);
    }

    public int getMarginLeft() {
        return getDimensionPixelOffset(marginLeft);
    }

    public int getPaddingBottom() {
        return getDimensionPixelOffset(paddingBottom);
    }

    public int getPaddingLeft() {
        return getDimensionPixelOffset(paddingLeft);
    }

    public int getPaddingTop() {
        return getDimensionPixelOffset(paddingTop);
    }

    public int getPaddingRight() {
        return getDimensionPixelOffset(paddingRight);
    }

    public int getTintColor() {
        // Returns the stored resource id unresolved, R.color.transparent by default.
        return tintColor;
    }

    public int getTextColor() {
        // Resolves the color resource id, R.color.black by default, through the inherited
        // getColor.
        return getColor(textColor);
    }

    public int getMaxLines() {
        // Returned unchanged; -1 by default.
        return maxLines;
    }

    public int getTextSize() {
        // The default R.dimen.dp_15 is looked up as a dimension, so the size reaches the layout as
        // an integer pixel offset.
        return getDimensionPixelOffset(textSize);
    }

    public int getWidth() {
        if (width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return width;
        } else {
            return getDimensionPixelOffset(width);
        }
    }

    public int getBackgroundColor() {
        // Stored color resource id, not a resolved color.
        return backgroundColor;
    }

    public String getText() {
        return text;
    }

    public Drawable getDrawableLeft() {
        // -1 is the no-drawable marker, so null is returned instead of looking up an invalid id.
        // The other three drawable getters apply the same check.
        if (drawableLeft == -1) return null;
        return getDrawable(drawableLeft);
    }

    public Drawable getDrawableRight() {
        if (drawableRight == -1) return null;
        return getDrawable(drawableRight);
    }

    public int getDrawablePadding() {
        // Dimension resource id, R.dimen.dp_0 by default, passed to getDimensionPixelOffset.
        return getDimensionPixelOffset(drawablePadding);
    }

    public Drawable getDrawableTop() {
        if (drawableTop == -1) return null;
        return getDrawable(drawableTop);
    }

    public Drawable getDrawableBottom() {
        if (drawableBottom == -1) return null;
        return getDrawable(drawableBottom);
    }

    public int getGravity() {
        // Gravity flags are returned unchanged; the default is Gravity.CENTER.
        return gravity;
    }

    /**
     * No work is done on attach; all values come from the copied fields.
     */
    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Returns the layout resource id used to inflate this model's view.
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.include_linear_text;
    }

    /**
     * Collects settings whose setters return this for chaining. The defaults are MATCH_PARENT in
     * both directions, empty text, dp_15 size, black text, maxLines -1, no drawables, zero
     * spacing, transparent background and tint, CENTER gravity and no listener.
     */
    public static class LinearTextViewModelBuilder {

        /**
         * Each size field holds a layout flag or a dimension resource id.
         */
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.MATCH_PARENT;

        private String text = "";
        private int textSize = R.dimen.dp_15;
        private int textColor = R.color.black;

        private int maxLines = -1;

        /**
         * -1 means no drawable on that side; set a drawable resource id to show one.
         */
        private int drawableRight = -1;
        private int drawableTop = -1;
        private int drawableBottom = -1;
        private int drawableLeft = -1;

        private int drawablePadding = R.dimen.dp_0;

        private int marginLeft = R.dimen.dp_0;
        private int marginTop = R.dimen.dp_0;
        private int marginRight = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;

        private int paddingLeft = R.dimen.dp_0;
        private int paddingTop = R.dimen.dp_0;
        private int paddingRight = R.dimen.dp_0;
        private int paddingBottom = R.dimen.dp_0;

        private int backgroundColor = R.color.transparent;
        private int tintColor = R.color.transparent;

        private View.OnClickListener onClickListener = null;

        private int gravity = Gravity.CENTER;

        /**
         * Accepts MATCH_PARENT, WRAP_CONTENT or a dimension resource id; a plain pixel count would
         * be misread as a resource id by getHeight.
         */
        public LinearTextViewModelBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public LinearTextViewModelBuilder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public LinearTextViewModelBuilder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public LinearTextViewModelBuilder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public LinearTextViewModelBuilder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public LinearTextViewModelBuilder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public LinearTextViewModelBuilder setTintColor(int tintColor) {
            this.tintColor = tintColor;
            return this;
        }

        public LinearTextViewModelBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Expects a dimension resource id such as R.dimen.dp_15, not a size in pixels.
         */
        public LinearTextViewModelBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public LinearTextViewModelBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public LinearTextViewModelBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * The constructor copies the current values, so this builder can be changed and built
         * again to make an independent model.
         */
        public LinearTextViewModel build() {
            return new LinearTextViewModel(this);
        }

        /**
         * The value is stored as given, so passing null makes getText return null.
         */
        public LinearTextViewModelBuilder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Pass a drawable resource id; leaving the -1 default keeps that side empty.
         */
        public LinearTextViewModelBuilder setDrawableRight(int drawableRight) {
            this.drawableRight = drawableRight;
            return this;
        }

        public LinearTextViewModelBuilder setDrawablePadding(int drawablePadding) {
            this.drawablePadding = drawablePadding;
            return this;
        }

        public LinearTextViewModelBuilder setDrawableTop(int drawableTop) {
            this.drawableTop = drawableTop;
            return this;
        }
    }
}
