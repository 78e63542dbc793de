/*
 * Wraps an AppCompatDialog whose content is a view model's bound layout. The constructor creates,
 * inflates and attaches everything, and ties the dialog's show and dismiss events to onResume and
 * onPause. show refreshes every binding expression before opening.
 */
package io.galvafen.library.viewmodel;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * 以 view model 为内容的对话框。view model 在构造时创建并绑定，new 之后即可 getViewModel()；
 * 显示前重新绑定一次（构造后设的内容随之显示），显示时转 onResume，关闭时转 onPause。
 */
public abstract class ViewModelMaterialDialog<B extends ViewDataBinding, VM extends BaseViewModel>
        implements DialogInterface<B> {

    private final Context context;

    private final VM viewModel;

    private final B binding;

    private final AppCompatDialog dialog;

    public ViewModelMaterialDialog(Context context) {
        // Dialogs are cancelable unless the two-argument constructor says otherwise.
        this(context, true);
    }

    public ViewModelMaterialDialog(Context context, boolean cancelable) {
        this.context = context;
        // createViewModel and onViewAttached run inside this constructor, before the subclass's
        // own field initializers, so they must not rely on those fields.
        viewModel = createViewModel();
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), viewModel.getItemLayoutId(), null, false);
        dialog = new AppCompatDialog(context);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(cancelable);
        // Each show gives one onResume and each dismiss one onPause, so the two calls pair up per
        // showing.
        dialog.setOnShowListener(d -> viewModel.onResume());
        dialog.setOnDismissListener(d -> viewModel.onPause());
        ViewModelHelper.attach(binding, viewModel, this);
        onViewAttached(viewModel);
    }

    public abstract VM createViewModel();

    public abstract void onViewAttached(VM viewModel);

    public VM getViewModel() {
        return viewModel;
    }

    @Override
    public B getBinding() {
        return binding;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public void show() {
        // invalidateAll marks every expression dirty, and executePendingBindings applies them now,
        // so the dialog opens with current values.
        binding.invalidateAll();
        binding.executePendingBindings();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
