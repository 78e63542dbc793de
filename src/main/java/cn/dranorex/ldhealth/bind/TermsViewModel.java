/*
 * Shows a web page inside a screen that has a back-and-title toolbar. The constructor sets the
 * page address and title. When the view attaches, `onViewAttached` builds the toolbar into the
 * binding's header and then loads the address into the binding's WebView.
 */
package cn.dranorex.ldhealth.bind;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.WebViewBinding;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class TermsViewModel extends BaseViewModel<FragmentActivityInterface<WebViewBinding>> {
    /**
     * Default page, kept whenever the constructor receives an empty url.
     */
    private String url = "https://api.ecgcare.example:5000/terms.html";
    private String title = null;

    public TermsViewModel (String url,String title) {
        // An empty url keeps the default address. A null url throws at `length()`. The title is
        // stored unchecked and is passed to the toolbar text as is.
        if(url.length()>0) {
            this.url = url;
        }
        this.title = title;
    }

    @Override public void onViewAttached (View view) {
        // The toolbar is bound first, so the header is filled even while the page is still
        // loading.
        bindToolbar(getContainer());
        WebView webView = getView().getBinding().webView;
        // JavaScript is switched on for the loaded page. A plain `WebViewClient` makes link
        // navigation stay inside this WebView instead of being handed to another app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override public int getItemLayoutId () {
        return R.layout.activity_terms;
    }

    /**
     * The header container from the binding receives the toolbar's view models.
     */
    public ViewGroup getContainer () {

        return getView().getBinding().header;
    }

    /**
     * A back image that finishes the activity goes in the header slot. A centred white title goes
     * in the content slot. Both are bound under this view model as parent.
     */
    public void bindToolbar(ViewGroup container) {
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();

        ImageViewModel.ImageViewModelBuilder back = new ImageViewModel.ImageViewModelBuilder();
        back.setWidth(R.dimen.dp_46).setHeight(WRAP_CONTENT)
                .setImageResId(R.drawable.ic_back)
                .setBackground(R.drawable.ripple_default)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getView().getActivity().finish();
                    }
                });

        builder.addHeaderModel(back.build());
        TextViewModel.TextViewModelBuilder text = new TextViewModel.TextViewModelBuilder();
        text.setWidth(WRAP_CONTENT)
                .setHeight(WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setText(title)
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_18);

        builder.addContentModel(text.build());

        ViewModelHelper.bind(container, this, builder.build());
    }
}
