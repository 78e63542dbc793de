/*
 * Loads an image URL into an ImageView with Glide, showing a drawable while loading and on
 * failure; the second method also crops the result to a circle.
 */
package cn.dranorex.ldhealth.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.dranorex.ldhealth.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.galvafen.library.BaseApp;
import io.galvafen.library.core.image.CropCircleTransformation;

public class ImageLoader {
    public static void loadImage (Context context, ImageView imageView, String url, Drawable defaultImage) {
        // A null default falls back to the launcher icon for both the placeholder and the error
        // image.
        Glide.with(context)
                .load(url)
                .placeholder(defaultImage == null ? BaseApp.me().getResources().getDrawable(R.drawable.ic_launcher) : defaultImage)
                .error(defaultImage == null ? BaseApp.me().getResources().getDrawable(R.drawable.ic_launcher) : defaultImage)
                .into(imageView);
    }
    public static void loadCircleImage (Context context, ImageView imageView, String url, Drawable defaultImage) {
        // Uses the same fallback, caches both the source and the circle-cropped result on disk,
        // and crops the bitmap to a circle before it is shown.
        Glide.with(context)
                .load(url)
                .placeholder(defaultImage == null ? BaseApp.me().getResources().getDrawable(R.drawable.ic_launcher) : defaultImage)
                .error(defaultImage == null ? BaseApp.me().getResources().getDrawable(R.drawable.ic_launcher) : defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(context))
                .into(imageView);
    }
}
