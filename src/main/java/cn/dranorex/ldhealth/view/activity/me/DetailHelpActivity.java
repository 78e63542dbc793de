package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.WebViewBinding;
import cn.dranorex.ldhealth.viewmodel.me.DetailHelpViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class DetailHelpActivity extends ViewModelActivity<WebViewBinding, DetailHelpViewModel> {

    /**
     * The intent last built by startWithUrl in this process. It is null until startWithUrl has run.
     */
    private static Intent intent;

    /**
     * Puts the URL under "request_detail_help_url" and keeps the intent in the static field.
     */
    public static void startWithUrl(Context context,String url){
        intent = new Intent(context, DetailHelpActivity.class);
        intent.putExtra("request_detail_help_url",url);
        context.startActivity(intent);
    }


    @Override
    public DetailHelpViewModel createViewModel() {
        return new DetailHelpViewModel();
    }

    @Override
    public void onViewAttached(DetailHelpViewModel viewModel) {

    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }
}
