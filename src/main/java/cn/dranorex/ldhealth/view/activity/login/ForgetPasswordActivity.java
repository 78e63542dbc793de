/*
 * Hosts a new ForgetPasswordViewModel on a frame layout; it takes no launch extras, newIntent only
 * returns an intent for the caller to start, and the activity itself adds nothing more.
 */
package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.bind.ForgetPasswordViewModel;
import cn.dranorex.ldhealth.databinding.FrameBinding;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class ForgetPasswordActivity extends ViewModelActivity<FrameBinding, ForgetPasswordViewModel> {
    public static Intent newIntent(Context context) {
        return new Intent(context, ForgetPasswordActivity.class);
    }

    @Override
    public ForgetPasswordViewModel createViewModel() {
        return new ForgetPasswordViewModel();
    }

    @Override
    public void onViewAttached(ForgetPasswordViewModel viewModel) {

    }
}
