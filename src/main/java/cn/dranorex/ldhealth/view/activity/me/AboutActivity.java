/*
 * Hosts the about page: the activity only supplies a new AboutViewModel for a RecyclerPageBinding2
 * layout and leaves onViewAttached empty.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.me.AboutViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class AboutActivity extends ViewModelActivity<RecyclerPageBinding2, AboutViewModel> {

    /**
     * Builds an explicit intent with no extras, because the view model is created without
     * arguments.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    public AboutViewModel createViewModel() {
        return new AboutViewModel();
    }

    @Override
    public void onViewAttached(AboutViewModel viewModel) {

    }
}
