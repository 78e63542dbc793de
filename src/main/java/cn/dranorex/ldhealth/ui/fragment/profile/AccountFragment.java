/*
 * Hosts a SetGenderFragment view model on a recycler page binding; the view model takes no
 * arguments, and the fragment adds no setup or attach logic.
 */
package cn.dranorex.ldhealth.ui.fragment.profile;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.bind.SetGenderFragment;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class AccountFragment extends ViewModelFragment<RecyclerPageBinding2,SetGenderFragment> {
    /**
     * Attaches an empty arguments bundle; nothing is read from it.
     */
    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void initView() {

    }

    @Override
    public SetGenderFragment createViewModel() {
        return new SetGenderFragment();
    }

    @Override
    public void onViewAttached(SetGenderFragment viewModel) {

    }
}
