/*
 * Hosts an EcgAnalysisViewModel on a swipe-refresh recycler binding. It adds no setup or attach
 * logic, and onDestroy only defers to the base class, so all teardown comes from
 * ViewModelFragment.
 */
package cn.dranorex.ldhealth.ui.fragment.ecg;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.SwipeRecyclerBaseBinding;
import cn.dranorex.ldhealth.ecg.analysis.EcgAnalysisViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class PlaceholderFragment extends ViewModelFragment<SwipeRecyclerBaseBinding, EcgAnalysisViewModel> {

    /**
     * Attaches an empty arguments bundle; no parameters are passed in.
     */
    public static PlaceholderFragment newInstance() {
        Bundle args = new Bundle();
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public EcgAnalysisViewModel createViewModel() {
        return new EcgAnalysisViewModel();
    }

    @Override
    public void onViewAttached(EcgAnalysisViewModel viewModel) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
