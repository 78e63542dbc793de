/*
 * Hosts a SportReportPresenter on a swipe-refresh recycler binding; it adds no view setup or
 * attach logic and leaves all behaviour to the presenter and ViewModelFragment.
 */
package cn.dranorex.ldhealth.ui.fragment.ecg;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.SwipeRecyclerBaseBinding;
import cn.dranorex.ldhealth.ecg.analysis.SportReportPresenter;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class SummaryFragment extends ViewModelFragment<SwipeRecyclerBaseBinding, SportReportPresenter> {

    /**
     * Creates the fragment with an empty arguments bundle, since it takes no parameters.
     */
    public static SummaryFragment newInstance() {

        Bundle args = new Bundle();

        SummaryFragment fragment = new SummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public SportReportPresenter createViewModel() {
        return new SportReportPresenter();
    }

    @Override
    public void onViewAttached(SportReportPresenter viewModel) {

    }
}
