/*
 * Hosts a SetHeightFragment view model on a recycler page binding, passing a boolean flag from the
 * factory through the arguments bundle into the view model's constructor.
 */
package cn.dranorex.ldhealth.ui.fragment.profile;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.bind.SetHeightFragment;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class PersonInfoFragment extends ViewModelFragment<RecyclerPageBinding2,SetHeightFragment> {


    public static PersonInfoFragment newInstance() {
        // Equivalent to newInstanceWithFlag(false).
        return newInstanceWithFlag(false);
    }

    public static PersonInfoFragment newInstanceWithFlag(final boolean mIsFromPersonInfo) {
        PersonInfoFragment fragment = new PersonInfoFragment();
        Bundle args = new Bundle();
        args.putBoolean("from_person_info_activity",mIsFromPersonInfo);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initView() {

    }

    @Override
    public SetHeightFragment createViewModel() {
        // The default false covers a bundle without the key; a fragment created with no arguments
        // at all would fail here.
        return new SetHeightFragment(getArguments().getBoolean("from_person_info_activity",false));
    }

    @Override
    public void onViewAttached(SetHeightFragment viewModel) {

    }
}
