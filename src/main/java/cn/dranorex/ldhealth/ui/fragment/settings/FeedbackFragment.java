/*
 * Hosts a ShareModel on a recycler page binding; it reads no arguments and leaves view setup and
 * attach handling empty.
 */
package cn.dranorex.ldhealth.ui.fragment.settings;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.analysis.report.ShareModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class FeedbackFragment extends ViewModelFragment<RecyclerPageBinding2, ShareModel> {
    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FeedbackFragment newInstance() {

        Bundle args = new Bundle();
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }


    @Override
    public ShareModel createViewModel() {
        return new ShareModel();
    }

    @Override
    public void onViewAttached(ShareModel viewModel) {

    }
}
