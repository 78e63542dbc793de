/*
 * Static helpers that check their input before updating an ImageView, leaving the view untouched
 * when the resource id or url is missing.
 */
package cn.dranorex.ldhealth.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.dranorex.ldhealth.dialog.ImageLoader;

import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.LoggerFactory;

public class ImageUtils {

    static {
        LoggerFactory.getLogger(ImageUtils.class.getSimpleName());
    }

    public ImageUtils() {

    }

    public static void setImageResourceIfValid(ImageView imageView, int resId) {
        // Both 0 and -1 count as no resource, so either value leaves the current image in place.
        if (resId != 0 && resId != -1) {
            imageView.setImageResource(resId);
        }
    }

    public static void loadImage(ImageView imageView, String url, Drawable defaultImage) {
        // When the url is empty the default drawable is not applied either, and the view keeps
        // whatever it already showed.
        if (Strings.isEmpty(url)) {
            return;
        }
        ImageLoader.loadImage(imageView.getContext(), imageView, url, defaultImage);
    }

    public static void loadImageWithDefault(ImageView imageView, String url, Drawable defaultImage) {
        if (Strings.isEmpty(url)) {
            return;
        }
        // Loads through loadCircleImage, so the picture is shown cropped to a circle.
        ImageLoader.loadCircleImage(imageView.getContext(), imageView, url, defaultImage);
    }

    public static void setScaleType(ImageView imageView, ImageView.ScaleType scaleType) {
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
    }
}
