/*
 * Hosts a ResetPasswordViewModel on a profile binding using its no-argument constructor; it adds
 * no setup or attach logic.
 */
package cn.dranorex.ldhealth.ui.fragment.profile;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ProfileBinding;
import cn.dranorex.ldhealth.bind.ResetPasswordViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class ScanFragment extends ViewModelFragment<ProfileBinding,ResetPasswordViewModel> {

    /**
     * Attaches an empty bundle; no arguments are read.
     */
    public static ScanFragment newInstance(){
        ScanFragment fragment = new ScanFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public ResetPasswordViewModel createViewModel() {
        return new ResetPasswordViewModel();
    }

    @Override
    public void onViewAttached(ResetPasswordViewModel viewModel) {

    }
}
