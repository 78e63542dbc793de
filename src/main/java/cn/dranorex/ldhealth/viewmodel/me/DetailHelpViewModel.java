/*
 * Shows a help page inside a WebView. When the view attaches, it builds a title bar with a back
 * button and a title. It then sets up the WebView for JavaScript, DOM storage and on-disk caching.
 * Finally it loads NetConstants.RequestUrl.BASE_URL joined with a path taken from the launching
 * activity's intent. On destroy the WebView is torn down before the base class runs its own
 * cleanup.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.nortevex.ldlogic.Config.NetConstants;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.WebLayoutBinding;
import cn.dranorex.ldhealth.view.activity.me.DetailHelpActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.util.Networks;

public class DetailHelpViewModel extends BaseViewModel<FragmentActivityInterface<WebLayoutBinding>> {


    @Override
    public void onDestroy() {
        // Release the WebView through the binding first, so super.onDestroy runs only after the
        // web content has been torn down.
        getView().getBinding().webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onViewAttached(View view) {
        bindTitleBar(getToolbarContainer());

        WebView web = getView().getBinding().webView;

        WebSettings settings = web.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        // When offline, prefer cached pages and fall back to the network; when connected, the
        // WebView's default cache mode is kept.
        if (!Networks.isConnected(getContext())){
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // 缓存
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The database and app cache share one directory under the app's private files dir, e.g.
        // <filesDir>/webcache.
        String cacheDirPath = getContext().getFilesDir().getAbsolutePath() + "/webcache";
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);

        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // an external browser.
        web.setWebViewClient(new WebViewClient());

        // The cast requires this view model to be hosted by DetailHelpActivity. The extra is
        // appended to BASE_URL as is, with no separator added, so a missing extra yields BASE_URL
        // followed by "null".
        String url = ((DetailHelpActivity)getContext()).getIntent().getStringExtra("request_detail_help_url");
        web.loadUrl(NetConstants.RequestUrl.BASE_URL + url);

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_detail_help;
    }

    public ViewGroup getToolbarContainer() {
        return getView().getBinding().layoutHeader;
    }

    /**
     * Fills the given container with a header: a back image that closes the hosting activity, then
     * a centered white title, bound through ViewModelHelper with this view model as parent.
     */
    public void bindTitleBar(ViewGroup container) {
        HeaderViewModel.Builder header = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder backBuilder = new ImageViewModel.ImageViewModelBuilder();
        backBuilder.setWidth(R.dimen.dp_46);
        backBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backBuilder.setImageResId(R.drawable.ic_back);
        backBuilder.setBackground(R.drawable.ripple_default);
        backBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });
        header.addHeaderModel(backBuilder.build());

        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setGravity(Gravity.CENTER);
        titleBuilder.setText(getString(R.string.analysis_hr_report_help_title));
        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        header.addContentModel(titleBuilder.build());

        ViewModelHelper.bind(container, this, header.build());
    }
}
