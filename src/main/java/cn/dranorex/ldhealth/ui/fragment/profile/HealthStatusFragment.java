/*
 * Hosts a HealthStatusViewModel on a recycler page binding; the show-arrow flag goes from
 * newInstance through the arguments bundle into the view model's constructor.
 */
package cn.dranorex.ldhealth.ui.fragment.profile;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.bind.HealthStatusViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class HealthStatusFragment extends ViewModelFragment<RecyclerPageBinding2, HealthStatusViewModel> {

    public static HealthStatusFragment newInstance(boolean isShowArrow){
        HealthStatusFragment fragment = new HealthStatusFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("health_status_show_arrow",isShowArrow);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public HealthStatusViewModel createViewModel() {
        // With no default given, getBoolean returns false when the key is missing; the arguments
        // must exist, so create the fragment through newInstance.
        return new HealthStatusViewModel(getArguments().getBoolean("health_status_show_arrow"));
    }

    @Override
    public void onViewAttached(HealthStatusViewModel viewModel) {

    }

}
