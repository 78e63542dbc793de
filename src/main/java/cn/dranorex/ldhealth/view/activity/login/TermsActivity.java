/*
 * Hosts a TermsViewModel on the web-view layout, built from a url and a title taken from the
 * launch intent.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.bind.TermsViewModel;
import cn.dranorex.ldhealth.databinding.WebViewBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class TermsActivity extends ViewModelActivity<WebViewBinding, TermsViewModel> {

    /**
     * Puts empty strings for both url and title rather than leaving them out, so the model gets
     * empty values instead of null.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, TermsActivity.class);
        intent.putExtra("param_url", "");
        intent.putExtra("param_title", "");
        return intent;
    }

    /**
     * A caller-supplied url and title go under the same two keys.
     */
    public static Intent newIntentWithUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, TermsActivity.class);
        intent.putExtra("param_url", url);
        intent.putExtra("param_title", title);
        return intent;
    }

    @Override
    public TermsViewModel createViewModel() {
        return new TermsViewModel(getIntent().getStringExtra("param_url"), getIntent().getStringExtra("param_title"));
    }

    @Override
    public void onViewAttached(TermsViewModel viewModel) {

    }
}
