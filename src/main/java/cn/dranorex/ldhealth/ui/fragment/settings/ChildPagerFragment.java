/*
 * Hosts an AnalysisReportViewModel on a view pager binding; it has no factory method and reads no
 * arguments.
 */
package cn.dranorex.ldhealth.ui.fragment.settings;

import cn.dranorex.ldhealth.databinding.ViewPagerBinding;
import cn.dranorex.ldhealth.analysis.report.AnalysisReportViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class ChildPagerFragment extends ViewModelFragment<ViewPagerBinding, AnalysisReportViewModel> {
    @Override
    public void initView() {

    }

    @Override
    public AnalysisReportViewModel createViewModel() {
        // Gives the view model this fragment's child fragment manager, so any fragments it adds
        // through that manager are nested in this one.
        return new AnalysisReportViewModel(getChildFragmentManager());
    }

    @Override
    public void onViewAttached(AnalysisReportViewModel viewModel) {

    }
}
