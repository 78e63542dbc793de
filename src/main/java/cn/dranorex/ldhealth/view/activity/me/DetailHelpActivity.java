/*
 * Shows a help page in a web-view layout. Callers start it through startWithUrl, which passes the
 * address as an intent extra.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.WebViewBinding;
import cn.dranorex.ldhealth.viewmodel.me.DetailHelpViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class DetailHelpActivity extends ViewModelActivity<WebViewBinding, DetailHelpViewModel> {

    /**
     * Puts the URL under "request_detail_help_url" and starts the page with it.
     */
    public static void startWithUrl(Context context,String url){
        Intent intent = new Intent(context, DetailHelpActivity.class);
        intent.putExtra("request_detail_help_url",url);
        context.startActivity(intent);
    }


    @Override
    public DetailHelpViewModel createViewModel() {
        // The view model gets no constructor argument, and this class never reads the URL extra
        // itself.
        return new DetailHelpViewModel();
    }

    @Override
    public void onViewAttached(DetailHelpViewModel viewModel) {

    }
}
