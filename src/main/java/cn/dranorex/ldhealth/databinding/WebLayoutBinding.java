/*
 * Holds a header linear layout, a percent relative content layout and a WebView for subclasses
 * such as HeaderWebBinding, which passes them in header, content, web view order and clears the
 * content layout's tag.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class WebLayoutBinding extends ViewDataBinding {
    // views
    public final android.widget.LinearLayout layoutHeader;
    public final com.zhy.android.percent.support.PercentRelativeLayout layoutContent;
    public final android.webkit.WebView webView;

    protected WebLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout layoutHeader
        , com.zhy.android.percent.support.PercentRelativeLayout layoutContent
        , android.webkit.WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutHeader = layoutHeader;
        this.layoutContent = layoutContent;
        this.webView = webView;
    }
}
