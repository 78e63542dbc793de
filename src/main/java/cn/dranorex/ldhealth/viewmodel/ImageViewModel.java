/*
 * Supplies an image cell's size, spacing, image source, scaling, background, visibility and click
 * handling to a data-binding layout. Every value is read from an ImageViewModelBuilder that the
 * model keeps by reference rather than copying. Callers chain builder setters and call build(),
 * and the layout then reads the getters. Margin and padding fields hold dimension resource ids
 * that the getters pass to the inherited getDimensionPixelOffset; width and height may also hold
 * the MATCH_PARENT or WRAP_CONTENT layout flags. Because the builder is shared, the model's two
 * setters write straight into it and then raise a binding change so the layout re-reads the value.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ImageViewBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.LoggerFactory;

public class ImageViewModel extends BaseViewModel<ViewInterface<ImageViewBinding>> {

    /**
     * This is the same builder instance passed to the constructor, so any builder setter called
     * after build() changes what these getters return.
     */
    private ImageViewModelBuilder builder;

    public ImageViewModel(ImageViewModelBuilder builder) {
        LoggerFactory.getLogger(ImageViewModel.class.getSimpleName());
        this.builder = builder;
    }

    public int getPaddingRight() {
        // Padding values are dimension resource ids (R.dimen.dp_0 by default), not pixels; they
        // are looked up through getDimensionPixelOffset on every read.
        return getDimensionPixelOffset(builder.paddingRight);
    }

    public int getPaddingTop() {
        return getDimensionPixelOffset(builder.paddingTop);
    }

    public int getPlaceHolder() {
        // Returned unchanged, -1 by default; no resource lookup is done here.
        return builder.placeHolder;
    }

    public ImageView.ScaleType getScaleType() {
        return builder.scaleType;
    }

    public int getImageResId() {
        // Returned unresolved; -1 is the builder default when no image resource was chosen.
        return builder.imageResId;
    }

    public String getUrl() {
        // Empty string by default.
        return builder.url;
    }

    public boolean isVisible() {
        return builder.visible;
    }

    public int getWidth() {
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are layout flags, not resource ids, so they pass
        // through unchanged, and any other value is treated as a dimension resource id. With the
        // builder default WRAP_CONTENT the result is -2; after setWidth(R.dimen.dp_0) it is that
        // dimension's pixel offset.
        if (builder.width == ViewGroup.LayoutParams.MATCH_PARENT ||
                builder.width == ViewGroup.LayoutParams.WRAP_CONTENT)
            return builder.width;

        return getDimensionPixelOffset(builder.width);
    }

    public void setImageResId(int imageResId) {
        // Writing into the shared builder first means getImageResId already returns the new id
        // when the notification makes the layout re-read it.
        builder.setImageResId(imageResId);
        notifyPropertyChanged(BR.src);
    }

    public void setVisible(boolean visible) {
        // Assigned directly instead of through the builder's chained setter; the shared builder
        // ends up in the same state.
        builder.visible = visible;
        notifyPropertyChanged(BR.visible);
    }

    public int getBackground() {
        return builder.background;
    }

    public boolean isClickable() {
        return builder.clickable;
    }

    public int getHeight() {
        // Same flag pass-through as getWidth; the builder default here is MATCH_PARENT, returned
        // as -1.
        if (builder.height == ViewGroup.LayoutParams.MATCH_PARENT ||
                builder.height == ViewGroup.LayoutParams.WRAP_CONTENT)
            return builder.height;

        return getDimensionPixelOffset(builder.height);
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

    public int getPaddingBottom() {
        return getDimensionPixelOffset(builder.paddingBottom);
    }

    public int getPaddingLeft() {
        return getDimensionPixelOffset(builder.paddingLeft);
    }

    /**
     * No work is done when the view attaches; all state is read through the getters.
     */
    @Override
    public void onViewAttached(View view) {
    }

    /**
     * Returns the layout resource id used to inflate this model's view.
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.item_image_view_model;
    }


    /**
     * Mutable settings holder whose setters return this for chaining. Its defaults give a
     * WRAP_CONTENT by MATCH_PARENT image with zero margins and padding, clickable and visible, a
     * transparent background, CENTER scaling and no image resource, placeholder or URL.
     */
    public static class ImageViewModelBuilder {

        /**
         * Holds either a layout flag (WRAP_CONTENT or MATCH_PARENT) or a dimension resource id;
         * the model's getters tell the two apart.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.MATCH_PARENT;
        private int marginLeft = R.dimen.dp_0;
        private int marginTop = R.dimen.dp_0;
        private int marginRight = R.dimen.dp_0;
        private int marginBottom = R.dimen.dp_0;
        private int paddingLeft = R.dimen.dp_0;
        private int paddingTop = R.dimen.dp_0;
        private int paddingRight = R.dimen.dp_0;
        private int paddingBottom = R.dimen.dp_0;

        private boolean clickable = true;
        private boolean visible = true;
        private int background = R.color.transparent;
        /**
         * -1 marks that no image resource was chosen.
         */
        private int imageResId = -1;
        private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
        private int placeHolder = -1;
        private int errorHolder = -1;

        private String url ="";

        private  View.OnClickListener onClickListener = null;

        public ImageViewModelBuilder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public ImageViewModelBuilder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public ImageViewModelBuilder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public ImageViewModelBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public ImageViewModelBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ImageViewModelBuilder setBackground(int background) {
            this.background = background;
            return this;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "width=" + width +
                    ", height=" + height +
                    ", marginLeft=" + marginLeft +
                    ", marginTop=" + marginTop +
                    ", marginRight=" + marginRight +
                    ", marginBottom=" + marginBottom +
                    ", paddingLeft=" + paddingLeft +
                    ", paddingTop=" + paddingTop +
                    ", paddingRight=" + paddingRight +
                    ", paddingBottom=" + paddingBottom +
                    ", clickable=" + clickable +
                    ", visible=" + visible +
                    ", background=" + background +
                    ", url=" + imageResId +
                    ", scaleType=" + scaleType +
                    ", placeHolder=" + placeHolder +
                    ", errorHolder=" + errorHolder +
                    ", url='" + url + '\'' +
                    ", onClickListener=" + onClickListener +
                    '}';
        }

        /**
         * Passes this builder itself, not a copy, so two models built from one builder share every
         * setting and every later change.
         */
        public ImageViewModel build() {
            return new ImageViewModel(this);
        }

        public ImageViewModelBuilder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        /**
         * Has the same effect as setClickable.
         */
        public ImageViewModelBuilder setClickableEnabled(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public ImageViewModelBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ImageViewModelBuilder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public ImageViewModelBuilder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Sets all four sides to one dimension resource id; for example, setPadding(R.dimen.dp_0)
         * makes each padding getter return that dimension's pixel offset.
         */
        public ImageViewModelBuilder setPadding(int padding) {
            this.paddingBottom = padding;
            this.paddingRight = padding;
            this.paddingTop = padding;
            this.paddingLeft = padding;

            return this;
        }

        public ImageViewModelBuilder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }
    }
}
