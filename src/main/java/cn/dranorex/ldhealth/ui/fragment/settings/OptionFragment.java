/*
 * Hosts an AnalysisReportHrViewModel on a recycler page binding; it adds no view setup or attach
 * logic of its own.
 */
package cn.dranorex.ldhealth.ui.fragment.settings;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.analysis.report.AnalysisReportHrViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class OptionFragment extends ViewModelFragment<RecyclerPageBinding2, AnalysisReportHrViewModel> {

    /**
     * Sets no arguments, so getArguments() returns null for this fragment; nothing here reads
     * them.
     */
    public static OptionFragment newInstance() {
        return new OptionFragment();
    }

    @Override
    public void initView() {

    }


    @Override
    public AnalysisReportHrViewModel createViewModel() {
        return new AnalysisReportHrViewModel();
    }

    @Override
    public void onViewAttached(AnalysisReportHrViewModel viewModel) {

    }
}
