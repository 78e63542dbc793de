/*
 * Hosts the exit screen by binding ExitBinding to a new ExitViewModel; the activity adds no code
 * of its own in onViewAttached.
 */
package cn.dranorex.ldhealth.view.activity.me;

import cn.dranorex.ldhealth.databinding.ExitBinding;
import cn.dranorex.ldhealth.viewmodel.me.ExitViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class ExitActivity extends ViewModelActivity<ExitBinding, ExitViewModel> {

    @Override
    public ExitViewModel createViewModel() {
        return new ExitViewModel();
    }

    @Override
    public void onViewAttached(ExitViewModel viewModel) {

    }
}
