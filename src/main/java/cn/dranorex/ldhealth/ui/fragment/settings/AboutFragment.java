/*
 * Hosts a RealtimeHrViewModel on a recycler page binding; it reads no arguments and leaves view
 * setup and attach handling empty, so behaviour comes from the view model.
 */
package cn.dranorex.ldhealth.ui.fragment.settings;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.analysis.report.RealtimeHrViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class AboutFragment extends ViewModelFragment<RecyclerPageBinding2, RealtimeHrViewModel> {
    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static AboutFragment newInstance() {

        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }


    @Override
    public RealtimeHrViewModel createViewModel() {
        return new RealtimeHrViewModel();
    }

    @Override
    public void onViewAttached(RealtimeHrViewModel viewModel) {

    }
}
