/*
 * Hosts a SetNicknameBirthFragment view model on a recycler page binding; it reads no arguments
 * and has no setup or attach logic of its own.
 */
package cn.dranorex.ldhealth.ui.fragment.profile;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.bind.SetNicknameBirthFragment;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class PasswordFragment extends ViewModelFragment<RecyclerPageBinding2,SetNicknameBirthFragment> {
    /**
     * Attaches an empty bundle so the fragment has arguments.
     */
    public static PasswordFragment newInstance() {
        PasswordFragment fragment = new PasswordFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public SetNicknameBirthFragment createViewModel() {
        return new SetNicknameBirthFragment();
    }

    @Override
    public void onViewAttached(SetNicknameBirthFragment viewModel) {

    }
}
