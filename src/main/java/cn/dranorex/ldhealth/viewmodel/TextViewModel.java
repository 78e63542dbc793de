/*
 * Supplies a text field's content, hint, error message, sizes, colors, compound drawables,
 * spacing, input limits and click handling to a data-binding layout. Every getter reads the
 * TextViewModelBuilder that the model keeps by reference, so builder changes made after build()
 * show through. The model's setters write into that same builder and then notify the binding so
 * the layout re-reads the value. Dimension fields hold resource ids converted with
 * getDimensionPixelOffset, text and hint colors go through getColor, drawables go through
 * getDrawable with -1 meaning none, and width and height also accept the MATCH_PARENT and
 * WRAP_CONTENT flags.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.TextViewModelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.LoggerFactory;

public class TextViewModel extends BaseViewModel<ViewInterface<TextViewModelBinding>> {

    /**
     * Shared with the code that built the model; it is not copied.
     */
    private TextViewModelBuilder builder;

    public TextViewModel(TextViewModelBuilder builder) {
        LoggerFactory.getLogger(TextViewModel.class.getSimpleName());
        this.builder = builder;
    }

    public int getHeight() {
        // The layout flags MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through, and any other
        // value is a dimension resource id. The default MATCH_PARENT gives -1;
        // setHeight(R.dimen.dp_0) gives that dimension's pixel offset.
        if (builder.height == ViewGroup.LayoutParams.MATCH_PARENT ||
                builder.height == ViewGroup.LayoutParams.WRAP_CONTENT)
            return builder.height;

        return getDimensionPixelOffset(builder.height);
    }

    public String getHint() {
        // Empty string by default.
        return builder.hint;
    }

    public int getHintColor() {
        // Resolves the hint color resource id, R.color.font_aa by default, through getColor.
        return getColor(builder.hintColor);
    }

    public String getErrorMessage() {
        // null unless setErrorMessage was called.
        return builder.errorMessage;
    }

    public View.OnClickListener getOnClickListener() {
        // Returns the stored listener, which is null by default.
        return builder.onClickListener;
    }

    public int getMarginBottom() {
        return getDimensionPixelOffset(builder.marginBottom);
    }

    public int getMarginLeft() {
        return getDimensionPixelOffset(builder.marginLeft);
    }

    public int getMarginRight() {
        return getDimensionPixelOffset(builder.marginRight);
    }

    public int getMarginTop() {
        return getDimensionPixelOffset(builder.marginTop);
    }

    public int getMaxLength() {
        // Returned unchanged; -1 by default.
        return builder.maxLength;
    }

    public int getMaxLines() {
        // 1 by default; this value also decides whether getEllipsize returns anything.
        return builder.maxLines;
    }

    public int getPaddingBottom() {
        return getDimensionPixelOffset(builder.paddingBottom);
    }

    public int getPaddingLeft() {
        return getDimensionPixelOffset(builder.paddingLeft);
    }

    public int getPaddingRight() {
        return getDimensionPixelOffset(builder.paddingRight);
    }

    public int getPaddingTop() {
        return getDimensionPixelOffset(builder.paddingTop);
    }

    public int getTextColor() {
        return getColor(builder.textColor);
    }

    public int getInputType() {
        // Returned unchanged, so -1 reaches the layout when no input type was set.
        return builder.inputType;
    }

    public int getTextSize() {
        // The default R.dimen.font_15 is looked up as a dimension, giving an integer pixel offset.
        return getDimensionPixelOffset(builder.textSize);
    }

    public boolean isVisible() {
        return builder.visible;
    }

    public int getWidth() {
        // Same flag pass-through as getHeight; the default is MATCH_PARENT.
        if (builder.width == ViewGroup.LayoutParams.MATCH_PARENT ||
                builder.width == ViewGroup.LayoutParams.WRAP_CONTENT)
            return builder.width;
        return getDimensionPixelOffset(builder.width);
    }

    /**
     * Writes into the shared builder, then raises a binding change. The argument is a generated
     * binding field id.
     */
    public void setText(String text) {
        // getText reads builder.text, so the new value is already in place when the notification
        // below makes the layout re-read it.
        builder.setText(text);
        notifyPropertyChanged(BR.content);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The listener is stored in the builder first; the notification then makes the binding
        // fetch it again through getOnClickListener.
        builder.setOnClickListener(onClickListener);
        notifyPropertyChanged(BR.listener);
    }

    public void setEnabled(boolean enabled) {
        builder.setVisible(enabled);
        notifyPropertyChanged(BR.visible);
    }

    public int getBackgroundColor() {
        // Color resource id returned unresolved, R.color.transparent by default.
        return builder.backgroundColor;
    }

    public String getText() {
        return builder.text;
    }

    public Drawable getDrawableBottom() {
        // -1 is the no-drawable marker, so null is returned instead of looking it up. The other
        // three drawable getters apply the same check.
        if (builder.drawableBottom == -1) return null;
        return getDrawable(builder.drawableBottom);
    }

    public Drawable getDrawableLeft() {
        if (builder.drawableLeft == -1) return null;
        return getDrawable(builder.drawableLeft);
    }

    public int getDrawablePadding() {
        // R.dimen.dp_0 by default, converted like the other dimensions.
        return getDimensionPixelOffset(builder.drawablePadding);
    }

    public Drawable getDrawableRight() {
        if (builder.drawableRight == -1) return null;
        return getDrawable(builder.drawableRight);
    }

    public Drawable getDrawableTop() {
        if (builder.drawableTop == -1) return null;
        return getDrawable(builder.drawableTop);
    }

    public TextUtils.TruncateAt getEllipsize() {
        // A maxLines of Integer.MAX_VALUE gets no ellipsize (null); any other limit returns the
        // stored value, which starts as null. With the default maxLines of 1, the result is
        // builder.ellipsize.
        return builder.maxLines == Integer.MAX_VALUE ? null : builder.ellipsize;
    }

    public boolean isEnabled() {
        return builder.enabled;
    }

    public int getGravity() {
        // Gravity flags are returned unchanged; the default is Gravity.CENTER.
        return builder.gravity;
    }

    /**
     * No work is done at attach time.
     */
    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Returns the layout resource id used to inflate this model's view.
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.item_text_view_model;
    }

    /**
     * Mutable settings whose setters return this for chaining. The defaults give single-line,
     * MATCH_PARENT, centered black text at font_15 with a font_aa hint, a transparent background,
     * no drawables, zero spacing, and the field visible and enabled.
     */
    public static class TextViewModelBuilder {

        /**
         * Each size field takes MATCH_PARENT, WRAP_CONTENT or a dimension resource id; a plain
         * pixel count would be looked up as a resource id.
         */
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.MATCH_PARENT;

        private String text = "";
        /**
         * null rather than an empty string means no error message.
         */
        private String errorMessage = null;
        private String hint = "";

        private boolean visible = true;
        private boolean enabled = true;
        private int gravity = Gravity.CENTER;


        private int textSize = R.dimen.font_15;
        private int textColor = R.color.black;
        private int hintColor = R.color.font_aa;
        /**
         * -1 until setInputType is called; getInputType returns it unchanged.
         */
        private int inputType = -1;

        private int backgroundColor = R.color.transparent;


        /**
         * -1 means no drawable on that side.
         */
        private int drawableLeft = -1;
        private int drawableRight = -1;
        private int drawableTop = -1;
        private int drawableBottom = -1;
        private int drawablePadding = R.dimen.dp_0;
        // padding
        private int paddingLeft = R.dimen.dp_0;
        private int paddingRight = R.dimen.dp_0;
        private int paddingTop = R.dimen.dp_0;
        private int paddingBottom = R.dimen.dp_0;
        // margin
        private int marginLeft = R.dimen.dp_0;
        private int marginTop = R.dimen.dp_0;
        private int marginRight = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;

        /**
         * 1 line by default; Integer.MAX_VALUE switches off the ellipsize returned by
         * getEllipsize.
         */
        private int maxLines = 1;
        /**
         * -1 by default; getMaxLength returns it as is.
         */
        private int maxLength = -1;
        /**
         * Starts as null.
         */
        private TextUtils.TruncateAt ellipsize;

        private View.OnClickListener onClickListener = null;

        public TextViewModelBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Hands over this builder itself, so models built from the same builder share settings and
         * see each other's changes.
         */
        public TextViewModel build() {
            return new TextViewModel(this);
        }

        public TextViewModelBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public TextViewModelBuilder setDrawableLeft(int drawableLeft) {
            this.drawableLeft = drawableLeft;
            return this;
        }

        public TextViewModelBuilder setDrawablePadding(int drawablePadding) {
            this.drawablePadding = drawablePadding;
            return this;
        }

        public TextViewModelBuilder setDrawableRight(int drawableRight) {
            this.drawableRight = drawableRight;
            return this;
        }

        public TextViewModelBuilder setDrawableTop(int drawableTop) {
            this.drawableTop = drawableTop;
            return this;
        }

        public TextViewModelBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public TextViewModelBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public TextViewModelBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public TextViewModelBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public TextViewModelBuilder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public TextViewModelBuilder setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public TextViewModelBuilder setMarginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public TextViewModelBuilder setMarginRight(int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public TextViewModelBuilder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public TextViewModelBuilder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public TextViewModelBuilder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Writes one dimension resource id to all four sides; for example,
         * setPadding(R.dimen.dp_0) makes each padding getter return that dimension's pixel offset.
         */
        public TextViewModelBuilder setPadding(int padding) {
            this.paddingBottom = padding;
            this.paddingRight = padding;
            this.paddingTop = padding;
            this.paddingLeft = padding;
            return this;
        }

        public TextViewModelBuilder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public TextViewModelBuilder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public TextViewModelBuilder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public TextViewModelBuilder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public TextViewModelBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TextViewModelBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        /**
         * Expects a dimension resource id such as R.dimen.font_15.
         */
        public TextViewModelBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TextViewModelBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public TextViewModelBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Resource-id fields print as their integer ids, not as the resolved sizes or colors.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "content='" + text + '\'' +
                    ", hint='" + hint + '\'' +
                    ", visible=" + visible +
                    ", enable=" + enabled +
                    ", textSize=" + textSize +
                    ", textColor=" + textColor +
                    ", backgroundColor=" + backgroundColor +
                    ", drawableLeft=" + drawableLeft +
                    ", drawableRight=" + drawableRight +
                    ", drawableTop=" + drawableTop +
                    ", drawableBottom=" + drawableBottom +
                    ", drawablePadding=" + drawablePadding +
                    ", paddingLeft=" + paddingLeft +
                    ", paddingRight=" + paddingRight +
                    ", paddingTop=" + paddingTop +
                    ", paddingBottom=" + paddingBottom +
                    ", marginLeft=" + marginLeft +
                    ", marginTop=" + marginTop +
                    ", marginRight=" + marginRight +
                    ", marginBottom=" + marginBottom +
                    ", maxLine=" + maxLines +
                    ", maxLength=" + maxLength +
                    ", onClickListener=" + onClickListener +
                    '}';
        }
    }
}
