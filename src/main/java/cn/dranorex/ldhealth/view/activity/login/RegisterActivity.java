package cn.dranorex.ldhealth.view.activity.login;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.bind.StartupFlowViewModel;
import cn.dranorex.ldhealth.databinding.FrameLayoutBinding2;

import io.galvafen.library.viewmodel.ViewModelActivity;

/**
 * Sign-up, or the profile steps for a user who is logged in with incomplete info
 * (StartupFlowViewModel decides). Nothing is passed through the intent.
 */
public class RegisterActivity extends ViewModelActivity<FrameLayoutBinding2, StartupFlowViewModel> {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    public static Intent createIntent(Context context) {
        return getStartIntent(context);
    }

    @Override
    public StartupFlowViewModel createViewModel() {
        return new StartupFlowViewModel();
    }

    @Override
    public void onViewAttached(StartupFlowViewModel viewModel) {

    }
}
