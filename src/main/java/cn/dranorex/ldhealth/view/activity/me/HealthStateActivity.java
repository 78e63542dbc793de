/*
 * Hosts the health state screen: a FrameLayoutBinding paired with a new HealthStateViewModel, with
 * no intent input and an empty onViewAttached.
 */
package cn.dranorex.ldhealth.view.activity.me;

import cn.dranorex.ldhealth.databinding.FrameLayoutBinding;
import cn.dranorex.ldhealth.viewmodel.me.HealthStateViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class HealthStateActivity extends ViewModelActivity<FrameLayoutBinding, HealthStateViewModel> {

    @Override
    public HealthStateViewModel createViewModel() {
        return new HealthStateViewModel();
    }

    @Override
    public void onViewAttached(HealthStateViewModel viewModel) {

    }
}
