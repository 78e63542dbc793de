/*
 * A fragment that renders a RecyclerPageBinding2 page driven by a new MeViewModel, with no extra
 * view setup or attach handling.
 */
package cn.dranorex.ldhealth.ui.fragment;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.me.MeViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class SimpleFragment extends ViewModelFragment<RecyclerPageBinding2, MeViewModel> {

    @Override
    public void initView() {

    }

    @Override
    public MeViewModel createViewModel() {
        return new MeViewModel();
    }

    @Override
    public void onViewAttached(MeViewModel view) {

    }
}
