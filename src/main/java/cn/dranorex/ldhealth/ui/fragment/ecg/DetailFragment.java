/*
 * Hosts a TimeReportPresenter on a swipe-refresh recycler binding; it adds no view setup or attach
 * logic, so all behaviour comes from the presenter and ViewModelFragment.
 */
package cn.dranorex.ldhealth.ui.fragment.ecg;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.SwipeRecyclerBaseBinding;
import cn.dranorex.ldhealth.ecg.analysis.TimeReportPresenter;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class DetailFragment extends ViewModelFragment<SwipeRecyclerBaseBinding, TimeReportPresenter> {
    /**
     * Attaches an empty bundle, so the fragment has arguments even though nothing is read from
     * them.
     */
    public static DetailFragment newInstance() {
        Bundle args = new Bundle();
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public TimeReportPresenter createViewModel() {
        return new TimeReportPresenter();
    }

    @Override
    public void onViewAttached(TimeReportPresenter viewModel) {

    }
}
