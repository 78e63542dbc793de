/*
 * Abstract binding for a web page screen. It exposes a header linear layout, a percent relative
 * content layout and the WebView as final fields, set once by the subclass constructor.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zhy.android.percent.support.PercentRelativeLayout;

public abstract class WebViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final PercentRelativeLayout contentLayout;

  @NonNull
  public final WebView webView;


  protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout header, PercentRelativeLayout contentLayout, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.contentLayout = contentLayout;
    this.webView = webView;
  }
}
