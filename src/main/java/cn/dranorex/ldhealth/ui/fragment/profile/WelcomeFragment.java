/*
 * Hosts a RegisterViewModel on a detail base binding; it reads no arguments and has no setup or
 * attach logic of its own.
 */
package cn.dranorex.ldhealth.ui.fragment.profile;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.DetailBaseBinding;
import cn.dranorex.ldhealth.bind.RegisterViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class WelcomeFragment extends ViewModelFragment<DetailBaseBinding,RegisterViewModel> {

    /**
     * Attaches an empty bundle so getArguments() is non-null.
     */
    public static WelcomeFragment newInstance() {
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
    @Override
    public void initView() {
    }

    @Override
    public RegisterViewModel createViewModel() {
        return new RegisterViewModel();
    }

    @Override
    public void onViewAttached(RegisterViewModel viewModel) {

    }
}
