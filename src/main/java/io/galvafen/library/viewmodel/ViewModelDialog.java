/*
 * Shows a view model's data-bound layout in a dialog. onCreate gets the view model from
 * createViewModel, inflates the layout id it names, and attaches it through ViewModelHelper with
 * this dialog as its view before calling onViewAttached. onStart and onStop forward resume and
 * pause to it.
 */
package io.galvafen.library.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * 以 view model 为内容的普通对话框。view model 在对话框第一次创建（show）时生成；
 * 显示时转 onResume，停止时转 onPause。
 */
public abstract class ViewModelDialog<B extends ViewDataBinding, VM extends BaseViewModel>
        extends AppCompatDialog implements DialogInterface<B> {

    private B binding;

    private VM viewModel;

    public ViewModelDialog(Context context) {
        super(context);
        // A no-title window feature has to be requested before any content is set, and the content
        // is only set later in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract VM createViewModel();

    public abstract void onViewAttached(VM viewModel);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
        // The layout id comes from the view model, so createViewModel must run first. The root is
        // inflated without a parent because setContentView adopts it.
        binding = DataBindingUtil.inflate(getLayoutInflater(), viewModel.getItemLayoutId(), null, false);
        setContentView(binding.getRoot());
        ViewModelHelper.attach(binding, viewModel, this);
        onViewAttached(viewModel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show after onCreate, so viewModel is set here, and one view model
        // can get onResume several times.
        viewModel.onResume();
    }

    @Override
    protected void onStop() {
        // Pause is forwarded before super.onStop, the reverse of onStart.
        viewModel.onPause();
        super.onStop();
    }

    /**
     * @return 第一次 show 之前为 null
     */
    public VM getViewModel() {
        return viewModel;
    }

    @Override
    public B getBinding() {
        return binding;
    }

    @Override
    public Dialog getDialog() {
        return this;
    }
}
