/*
 * Holds one URL and a loaded flag, and configures and loads a WebView for that URL at most once
 * per model. loadWebView does the work. It skips a null model or one already marked loaded, and
 * sets the flag before anything else. It hides the WebView when the URL is empty. Otherwise it
 * applies scripting, viewport, zoom and scrollbar settings, starts the load, and installs clients
 * that switch the view's height to WRAP_CONTENT once a page finishes.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.ObservableBoolean;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.WebViewBinding2;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;

public class WebViewModel extends BaseViewModel<ViewInterface<WebViewBinding2>> {

    private String url;

    /**
     * Starts false; loadWebView only ever sets it to true.
     */
    private ObservableBoolean loaded = new ObservableBoolean();

    public WebViewModel(String url) {
        this.url = url;
    }

    public static void loadWebView(WebView webView, WebViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        if (viewModel.getLoaded().get()) {
            return;
        }
        // Set before the URL check, so an empty URL also counts as loaded and a second call with
        // the same model does nothing.
        viewModel.getLoaded().set(true);
        if (Strings.isEmpty(viewModel.getUrl())) {
            // The view is hidden only when it is visible; GONE also frees its layout space.
            if (webView.getVisibility() == View.VISIBLE) {
                webView.setVisibility(View.GONE);
            }
            return;
        }

        webView.setLongClickable(false);
        webView.setPadding(0, 0, 0, 0);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        webView.loadUrl(viewModel.getUrl());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once a page has finished loading, the height switches to WRAP_CONTENT so the
                // WebView is measured by its content.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(layoutParams);
            }
        });
    }

    public ObservableBoolean getLoaded() {
        return loaded;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_web_view_model;
    }

    public String getUrl() {
        return url;
    }
}
