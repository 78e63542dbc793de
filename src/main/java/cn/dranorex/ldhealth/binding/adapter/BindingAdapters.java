package cn.dranorex.ldhealth.binding.adapter;

import android.widget.ImageView;

/**
 * Binding adapters of the app's own layouts.
 */
public class BindingAdapters {

    /**
     * @param resId drawable id; 0 or less leaves the image empty
     */
    public static void setICON(ImageView imageView, int resId) {
        if (resId > 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
