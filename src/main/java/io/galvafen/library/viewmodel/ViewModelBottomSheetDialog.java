/*
 * Bottom sheet whose content comes from a view model that it creates in onCreate. A dialog runs
 * onCreate on its first show, after the subclass constructor has set its fields. The layout is
 * inflated without a parent and set as the content, and the view model is attached with the dialog
 * as its view. onStart and onStop map to the view model's onResume and onPause.
 */
package io.galvafen.library.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * 以 view model 为内容的底部弹出框。view model 在第一次 show 时创建，子类构造里设置的字段此时已可用；
 * 显示时转 onResume，停止时转 onPause。
 */
public abstract class ViewModelBottomSheetDialog<B extends ViewDataBinding, VM extends BaseViewModel>
        extends BottomSheetDialog implements DialogInterface<B> {

    private B binding;

    private VM viewModel;

    public ViewModelBottomSheetDialog(Context context) {
        super(context);
    }

    public abstract VM createViewModel();

    public abstract void onViewAttached(VM viewModel);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
        // Inflated without a parent, so the root's layout params come from setContentView rather
        // than from the XML.
        binding = DataBindingUtil.inflate(getLayoutInflater(), viewModel.getItemLayoutId(), null, false);
        setContentView(binding.getRoot());
        ViewModelHelper.attach(binding, viewModel, this);
        onViewAttached(viewModel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.onResume();
    }

    @Override
    protected void onStop() {
        // Paused before the superclass stops, the reverse of onStart.
        viewModel.onPause();
        super.onStop();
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
