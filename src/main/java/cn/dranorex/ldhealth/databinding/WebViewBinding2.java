/*
 * Abstract data-binding base for a layout with one WebView, kept as a public field, and a
 * WebViewModel variable for subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.WebViewModel;

public abstract class WebViewBinding2 extends ViewDataBinding {

    // views
    public final WebView webView;
    // variables
    protected WebViewModel model;

    protected WebViewBinding2(Object bindingComponent, View root, int localFieldCount
        , WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
    }
}
