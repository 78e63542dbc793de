/*
 * A fragment that shows a RecyclerPageBinding2 page backed by a new ChangeGenderViewModel.
 * newInstance attaches an empty argument Bundle, and the fragment adds no view setup or attach
 * handling of its own.
 */
package cn.dranorex.ldhealth.ui.fragment;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.me.ChangeGenderViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

public class PlaceholderFragment extends ViewModelFragment<RecyclerPageBinding2, ChangeGenderViewModel> {

    @Override
    public void initView() {

    }

    @Override
    public ChangeGenderViewModel createViewModel() {
        return new ChangeGenderViewModel();
    }

    @Override
    public void onViewAttached(ChangeGenderViewModel view) {

    }

    public static PlaceholderFragment newInstance() {

        Bundle args = new Bundle();
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
