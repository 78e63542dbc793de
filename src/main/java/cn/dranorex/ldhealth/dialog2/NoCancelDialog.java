/*
 * Shows progress through a ProgressViewModel on a DeviceUpdateBinding layout, built on the plain
 * ViewModelDialog rather than the material variant.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.DeviceUpdateBinding;
import cn.dranorex.ldhealth.model2.ProgressViewModel;

import io.galvafen.library.viewmodel.ViewModelDialog;

/**
 * 进度 显示点击无效
 */
public class NoCancelDialog extends ViewModelDialog<DeviceUpdateBinding, ProgressViewModel> {


    public NoCancelDialog(Context context) {
        super(context);
        // Cancelable is turned off right after construction so that back press cannot close the
        // dialog. Code must therefore call dismiss when the progress ends.
        setCancelable(false);
    }


    @Override
    public ProgressViewModel createViewModel() {
        return new ProgressViewModel();
    }

    @Override
    public void onViewAttached(ProgressViewModel progressViewModel) {
    }
}
