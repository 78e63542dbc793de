/*
 * Hosts a CalorieFragmentViewModel on a recycler page binding; it reads no arguments and leaves
 * view setup and attach handling empty.
 */
package cn.dranorex.ldhealth.ui.fragment.settings;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.calorie.CalorieFragmentViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class SettingsFragment extends ViewModelFragment<RecyclerPageBinding2, CalorieFragmentViewModel> {
    /**
     * Creates the fragment with an empty arguments bundle, since it takes no parameters.
     */
    public static SettingsFragment newInstance() {

        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }


    @Override
    public CalorieFragmentViewModel createViewModel() {
        return new CalorieFragmentViewModel();
    }

    @Override
    public void onViewAttached(CalorieFragmentViewModel viewModel) {

    }
}
