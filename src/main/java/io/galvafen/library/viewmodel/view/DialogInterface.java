/*
 * Lets a view model reach the dialog that shows its layout.
 */
package io.galvafen.library.viewmodel.view;

import android.app.Dialog;

import androidx.databinding.ViewDataBinding;

/**
 * 对话框视图
 */
public interface DialogInterface<B extends ViewDataBinding> extends ViewInterface<B> {

    Dialog getDialog();
}
