/*
 * Hosts a view model's data-bound layout in a fragment. The first onCreateView creates the view
 * model, inflates its layout and attaches it through ViewModelHelper, with the fragment as its
 * view. Resume, pause, destroy, permission results and activity results are then forwarded to it.
 */
package io.galvafen.library.viewmodel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import io.galvafen.library.viewmodel.view.ActivityInterface;

/**
 * 以 view model 为内容的 fragment。view model 在第一次 onCreateView 时创建（此时可读 getArguments()），
 * 视图重建时沿用同一个绑定。
 */
public abstract class ViewModelFragment<B extends ViewDataBinding, VM extends BaseViewModel>
        extends Fragment implements ActivityInterface<B> {

    private B binding;

    private VM viewModel;

    public abstract VM createViewModel();

    public abstract void onViewAttached(VM viewModel);

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding doubles as the first-time flag. When the view is recreated, the same root is
        // returned and nothing is created or attached again.
        if (binding == null) {
            viewModel = createViewModel();
            // container only supplies layout params. attachToParent is false because the fragment
            // manager adds the returned view itself.
            binding = DataBindingUtil.inflate(inflater, viewModel.getItemLayoutId(), container, false);
            // Makes LiveData used in the layout follow this fragment's lifecycle.
            binding.setLifecycleOwner(this);
            ViewModelHelper.attach(binding, viewModel, this);
            initView();
            onViewAttached(viewModel);
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These null checks cover callbacks that arrive when onCreateView never ran, leaving
        // viewModel unset.
        if (viewModel != null) {
            viewModel.onResume();
        }
    }

    @Override
    public void onPause() {
        if (viewModel != null) {
            viewModel.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            viewModel.onDestroy();
            // Clears the view model's view after onDestroy, so it no longer holds this fragment.
            ViewModelHelper.detach(viewModel);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (viewModel != null) {
            // Both onHandleMessage overloads share the request code; the argument types tell a
            // permission result from an activity result.
            viewModel.onHandleMessage(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewModel != null) {
            viewModel.onHandleMessage(requestCode, resultCode, data);
        }
    }

    /**
     * @return 视图创建前为 null
     */
    public VM getViewModel() {
        return viewModel;
    }

    @Override
    public B getBinding() {
        return binding;
    }
}
