/*
 * Builds an EcgRootViewModel on a header-footer binding and passes it a show-title flag read from
 * the arguments.
 */
package cn.dranorex.ldhealth.ui.fragment.ecg;

import cn.dranorex.ldhealth.databinding.HeaderFooterBinding;
import cn.dranorex.ldhealth.ecg.analysis.EcgRootViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class TitledFragment extends ViewModelFragment<HeaderFooterBinding, EcgRootViewModel> {


    @Override
    public void initView() {

    }

    @Override
    public EcgRootViewModel createViewModel() {
        // Defaults to true when the key is absent; there is no factory here, so the caller must
        // set the arguments.
        boolean isShowTitles = getArguments().getBoolean("param_fragment_show_title",true);
        return new EcgRootViewModel(isShowTitles);
    }

    @Override
    public void onViewAttached(EcgRootViewModel viewModel) {
    }
}
