/*
 * Hosts a SetWeightFragment view model on a recycler page binding, passing a boolean flag from the
 * factory through the arguments bundle into the view model's constructor.
 */
package cn.dranorex.ldhealth.ui.fragment.profile;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.bind.SetWeightFragment;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class ProfileDetailFragment extends ViewModelFragment<RecyclerPageBinding2,SetWeightFragment> {


    public static ProfileDetailFragment newInstance() {
        // Equivalent to newInstanceWithFlag(false).
        return newInstanceWithFlag(false);
    }

    public static ProfileDetailFragment newInstanceWithFlag(final boolean mIsFromPersonInfo) {
        ProfileDetailFragment fragment = new ProfileDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean("from_person_info_activity",mIsFromPersonInfo);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initView() {

    }

    @Override
    public SetWeightFragment createViewModel() {
        // The default false covers a bundle without the key; a fragment created with no arguments
        // at all would fail here.
        return new SetWeightFragment(getArguments().getBoolean("from_person_info_activity",false));
    }

    @Override
    public void onViewAttached(SetWeightFragment viewModel) {

    }
}
