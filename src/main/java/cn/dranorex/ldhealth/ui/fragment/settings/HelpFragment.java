/*
 * Hosts an HrvHistoryViewModel on an include-recycler binding; it reads no arguments and leaves
 * view setup and attach handling empty.
 */
package cn.dranorex.ldhealth.ui.fragment.settings;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.IncludeRecyclerBaseBinding;
import cn.dranorex.ldhealth.hrv.subhealth.HrvHistoryViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class HelpFragment extends ViewModelFragment<IncludeRecyclerBaseBinding, HrvHistoryViewModel> {
    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static HelpFragment newInstance() {

        Bundle args = new Bundle();

        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }


    @Override
    public HrvHistoryViewModel createViewModel() {
        return new HrvHistoryViewModel();
    }

    @Override
    public void onViewAttached(HrvHistoryViewModel viewModel) {

    }
}
