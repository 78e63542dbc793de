/*
 * A fragment that shows a RecyclerPageBinding2 page backed by a new ResetPasswordViewModel. It
 * adds no view setup of its own and is created through newInstance, which attaches an empty
 * argument Bundle.
 */
package cn.dranorex.ldhealth.ui.fragment;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.me.ResetPasswordViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class ContentFragment extends ViewModelFragment<RecyclerPageBinding2, ResetPasswordViewModel> {

    @Override
    public void initView() {

    }

    @Override
    public ResetPasswordViewModel createViewModel() {
        return new ResetPasswordViewModel();
    }

    @Override
    public void onViewAttached(ResetPasswordViewModel view) {

    }

    public static ContentFragment newInstance() {

        Bundle args = new Bundle();
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
