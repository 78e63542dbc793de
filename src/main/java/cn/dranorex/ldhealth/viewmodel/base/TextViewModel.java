/*
 * Holds every display setting of one text item in a mutable Builder and exposes those settings to
 * the data-bound item_text_view_model layout. Builder setters chain, and build() wraps the builder
 * itself, so the model and its builder share state. Getters turn stored resource ids into pixel
 * offsets, colors and drawables through base-class helpers. Fields holding -1 and the
 * WRAP_CONTENT/MATCH_PARENT markers pass through without that conversion. The few setters on the
 * model write into the builder and then raise a property-change id so bound views refresh; writing
 * to the builder directly raises nothing.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemTextViewModelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class TextViewModel extends BaseViewModel<ViewInterface<ItemTextViewModelBinding>> {
    /**
     * Layout-size markers compared against Builder.width and Builder.height; any other value in
     * those fields is treated as a dimension resource id.
     */
    public final static int WRAP_CONTENT = -1;
    public final static int MATCH_PARENT = -2;
    /**
     * maxLine value that makes getEllipsize return null, whatever ellipsize was set on the
     * builder.
     */
    public final static int DISABLE_MAX_LINE = Integer.MAX_VALUE;
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * The only source of state; getters read it on every call, so later changes to it show up at
     * the next read.
     */
    private Builder builder;

    /**
     * Stores the given builder by reference, so calls made on that builder after construction
     * still change what this model reports.
     */
    public TextViewModel(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onViewAttached(View view) {}

    @Override
    public int getItemLayoutId() {
        return R.layout.item_text_view_model;
    }
    /**
     * if height eq {@link TextViewModel#MATCH_PARENT}
     * or height eq {@link TextViewModel#WRAP_CONTENT}, this will return height
     * @return otherwise the pixel size of the dimension resource builder.height
     */
    public int getHeight() {
        // Markers pass through unchanged; anything else is looked up as a dimension. Example: the
        // default height -1 returns -1 (WRAP_CONTENT), while height(R.dimen.dp_0) returns whatever
        // getDimensionPixelOffset gives for that resource.
        return builder.height == WRAP_CONTENT ? builder.height :
                builder.height == MATCH_PARENT ? builder.height :
                        getDimensionPixelOffset(builder.height);
    }

    /**
     * if width eq {@link TextViewModel#MATCH_PARENT}
     * or width eq {@link TextViewModel#WRAP_CONTENT}, this will return width
     * @return otherwise the pixel size of the dimension resource builder.width
     */
    public int getWidth() {
        // Same rule as getHeight, applied to Builder.width.
        return builder.width == WRAP_CONTENT ? builder.width :
                builder.width == MATCH_PARENT ? builder.width :
                        getDimensionPixelOffset(builder.width);
    }

    @Bindable
    public String getHtml() {
        return builder.html;
    }

    /**
     * html is kept apart from content, and this setter leaves content as it is, so both can hold
     * text at once.
     */
    public void setHtml(String content) {
        builder.html(content);
        notifyPropertyChanged(35);
    }

    @Bindable
    public String getContent() {
        return builder.content;
    }

    public void setContent(String content) {
        builder.content(content);
        notifyPropertyChanged(21);
    }
    /**
     * Only the top drawable has a notifying setter; left, right and bottom can be set only through
     * the builder, which raises no change event.
     */
    public void setDrawableTop(@DrawableRes int top) {
        builder.drawableTop(top);
        notifyPropertyChanged(27);
    }

    /**
     * Goes through the builder like the other setters; calling getBuilder().visible(...) instead
     * would change the value without this notification.
     */
    public void setVisibility(boolean visible) {
        builder.visible(visible);
        notifyPropertyChanged(98);
    }

    public String getHint() {
        return builder.hint;
    }

    /**
     * textSize holds a dimension resource id (default R.dimen.font_15), and the pixel value is
     * resolved on each call.
     */
    public int getTextSize() {
        return getDimensionPixelOffset(builder.textSize);
    }

    /**
     * textColor and hintColor are color resource ids resolved through getColor, whereas
     * textSelectColor and backgroundColor below are returned exactly as stored.
     */
    public int getTextColor() {
        return getColor(builder.textColor);
    }

    public int getTextSelectColor(){
        return builder.textSelectColor;
    }

    /**
     * The default is the R.color.transparent resource id itself, not a resolved color value.
     */
    public int getBackgroundColor() {
        return builder.backgroundColor;
    }

    public int getHintColor(){
        return  getColor(builder.hintColor);
    }

    public Drawable getDrawableLeft() {
        // -1 marks "no drawable", so getDrawable is skipped and null is returned; the same rule
        // holds for the other three sides.
        return builder.drawableLeft == -1 ? null : getDrawable(builder.drawableLeft);
    }

    public Drawable getDrawableRight() {
        return builder.drawableRight == -1 ? null : getDrawable(builder.drawableRight);
    }

    @Bindable
    public Drawable getDrawableTop() {
        return builder.drawableTop == -1 ? null : getDrawable(builder.drawableTop);
    }

    public Drawable getDrawableBottom() {
        return builder.drawableBottom == -1 ? null : getDrawable(builder.drawableBottom);
    }

    /**
     * Padding, margin and drawable-padding fields all hold dimension resource ids defaulting to
     * R.dimen.dp_0, resolved to pixels on each call.
     */
    public int getPaddingLeft() {
        return getDimensionPixelOffset(builder.paddingLeft);
    }

    public int getPaddingRight() {
        return getDimensionPixelOffset(builder.paddingRight);
    }

    public int getPaddingTop() {
        return getDimensionPixelOffset(builder.paddingTop);
    }

    public int getPaddingBottom() {
        return getDimensionPixelOffset(builder.paddingBottom);
    }

    public int getMarginLeft() {
        return getDimensionPixelOffset(builder.marginLeft);
    }

    public int getMarginTop() {
        return getDimensionPixelOffset(builder.marginTop);
    }

    public int getMarginRight() {
        return getDimensionPixelOffset(builder.marginRight);
    }

    public int getMarginBottom() {
        return getDimensionPixelOffset(builder.marginBottom);
    }

    public int getDrawablePadding() {
        return getDimensionPixelOffset(builder.drawablePadding);
    }

    @Bindable
    public boolean getVisible() {
        return builder.visible;
    }

    public boolean getEnable() {
        return builder.enable;
    }

    /**
     * Raw line limit, 1 unless changed, returned with no conversion.
     */
    public int getMaxLine() {
        return builder.maxLine;
    }

    public TextUtils.TruncateAt getEllipsize() {
        // Example: with the default maxLine of 1, the builder's ellipsize is returned, and that is
        // null until ellipsize(...) is called. With maxLine(DISABLE_MAX_LINE), null is returned
        // even if an ellipsize was set.
        return builder.maxLine == DISABLE_MAX_LINE ? null : builder.ellipsize;
    }

    public int getMaxLength() {
        // -1 by default and returned as stored.
        return builder.maxLength;
    }

    @Bindable
    public View.OnClickListener getListener(){
        return builder.onClickListener == null ? null : builder.onClickListener;
    }

    /**
     * Replaces the listener in the builder; passing null clears it, and getListener then returns
     * null.
     */
    public void setOnClick(View.OnClickListener listener) {
        builder.onClickListener(listener);
        notifyPropertyChanged(64);
    }

    public int getGravity() {
        return builder.gravity;
    }

    /**
     * Exposes the shared builder; changing fields through it alters later getter results but sends
     * no property-change event.
     */
    public Builder getBuilder() {return builder;}

    /**
     * Each setter assigns one or more fields and returns this for chaining; no setter checks its
     * argument.
     */
    public static class Builder {
        /**
         * -1 equals WRAP_CONTENT, so width and height start as wrap-content markers.
         */
        private int width = -1;
        private int height = -1;
        private String content = "";
        /**
         * html starts as null, while content and hint start as empty strings.
         */
        private String html = null;
        private String hint = "";
        private boolean visible = true;
        private boolean enable = true;
        private int gravity = Gravity.CENTER;
        private @DimenRes int textSize = R.dimen.font_15;
        /**
         * Color resource id resolved by getTextColor; hintColor works the same way through
         * getHintColor.
         */
        private int textColor = R.color.black;
        private int hintColor = R.color.font_aa;
        /**
         * -1 by default; getTextSelectColor hands this value back unchanged.
         */
        private int textSelectColor = -1;
        private int backgroundColor = R.color.transparent;
        /**
         * -1 on any drawable side means none; see getDrawableLeft.
         */
        private int drawableLeft = -1;
        private int drawableRight = -1;
        private int drawableTop = -1;
        private int drawableBottom = -1;
        private @DimenRes int drawablePadding = R.dimen.dp_0;
        private @DimenRes int paddingLeft = R.dimen.dp_0;
        private @DimenRes int paddingRight = R.dimen.dp_0;
        private @DimenRes int paddingTop = R.dimen.dp_0;
        private @DimenRes int paddingBottom = R.dimen.dp_0;
        private @DimenRes int marginLeft = R.dimen.dp_0;
        private @DimenRes int marginTop = R.dimen.dp_0;
        private @DimenRes int marginRight = R.dimen.dp_0;
        private @DimenRes int marginBottom = R.dimen.dp_0;
        /**
         * One line by default, which keeps getEllipsize returning the ellipsize field.
         */
        private int maxLine = 1;
        private TextUtils.TruncateAt ellipsize;
        private int maxLength = -1;
        private View.OnClickListener onClickListener = null;

        /**
         * Passes this builder itself to the model, so building twice from one builder gives two
         * models sharing the same settings.
         */
        public TextViewModel build() {
            return new TextViewModel(this);
        }

        /**
         * Accepts WRAP_CONTENT, MATCH_PARENT or a dimension resource id; see getWidth.
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder html(String html){
            this.html = html;
            return this;
        }

        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder textSize(@DimenRes int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder textSelectColor(int textSelectColor){
            this.textSelectColor = textSelectColor;
            return this;
        }
        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * @param drawableLeft 必须是res id 不能是api版本
         */
        public Builder drawableLeft(int drawableLeft) {
            this.drawableLeft = drawableLeft;
            return this;
        }

        /**
         * @param drawableRight 必须是res id 不能是api版本
         */
        public Builder drawableRight(@DrawableRes int drawableRight) {
            this.drawableRight = drawableRight;
            return this;
        }

        /**
         * @param drawableTop 必须是res id 不能是api版本
         */
        public Builder drawableTop(int drawableTop) {
            this.drawableTop = drawableTop;
            return this;
        }

        /**
         * @param drawableBottom 必须是res id 不能是api版本
         */
        public Builder drawableBottom(int drawableBottom) {
            this.drawableBottom = drawableBottom;
            return this;
        }

        /**
         * Arguments are taken in the order left, top, right, bottom.
         */
        public Builder padding(@DimenRes int left, @DimenRes int top, @DimenRes int right, @DimenRes int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            return this;
        }

        /**
         * Sets all four padding sides to the same dimension resource id.
         */
        public Builder padding(@DimenRes int value) {
            this.paddingLeft = this.paddingTop = this.paddingRight = this.paddingBottom = value;
            return this;
        }

        public Builder paddingLeft(@DimenRes int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder paddingRight(@DimenRes int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder paddingTop(@DimenRes int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder paddingBottom(@DimenRes int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder marginLeft(@DimenRes int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public Builder marginTop(@DimenRes int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public Builder marginRight(@DimenRes int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public Builder marginBottom(@DimenRes int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public Builder drawablePadding(@DimenRes int drawablePadding) {
            this.drawablePadding = drawablePadding;
            return this;
        }

        /**
         * Pass DISABLE_MAX_LINE to lift the limit; getEllipsize then yields null.
         */
        public Builder maxLine(int maxLine) {
            this.maxLine = maxLine;
            return this;
        }

        public Builder ellipsize(TextUtils.TruncateAt ellipsize) {
            this.ellipsize = ellipsize;
            return this;
        }

        public Builder maxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder onClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder visible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder enable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder hintColor(int hintColor){
            this.hintColor = hintColor;
            return this;
        }

        @Override
        public String toString() {
            // Lists most fields for logging; width, height, html, gravity, hintColor,
            // textSelectColor and ellipsize are left out.
            return "Builder{" +
                    "content='" + content + '\'' +
                    ", hint='" + hint + '\'' +
                    ", visible=" + visible +
                    ", enable=" + enable +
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
                    ", maxLine=" + maxLine +
                    ", maxLength=" + maxLength +
                    ", onClickListener=" + onClickListener +
                    '}';
        }
    }
}
