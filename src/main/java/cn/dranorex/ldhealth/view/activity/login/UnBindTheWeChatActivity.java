/*
 * Hosts a new UnBindWeChatViewModel on the WeChat user layout; it reads no launch extras, offers
 * no intent helper, and its onCreate only calls the base implementation.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.os.Bundle;

import cn.dranorex.ldhealth.bind.UnBindWeChatViewModel;
import cn.dranorex.ldhealth.databinding.WeChatUserBaseBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class UnBindTheWeChatActivity extends ViewModelActivity<WeChatUserBaseBinding, UnBindWeChatViewModel> {

    @Override
    public UnBindWeChatViewModel createViewModel() {
        return new UnBindWeChatViewModel();
    }

    @Override
    public void onViewAttached(UnBindWeChatViewModel viewModel) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
