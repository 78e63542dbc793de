/*
 * Pairs a PairTextBinding layout with a new DeviceDropDialogViewModel. The only constructor
 * requires a cancelable flag, which goes straight to the base dialog, and no other behaviour is
 * added.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.PairTextBinding;
import cn.dranorex.ldhealth.breath.DeviceDropDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class OptionDialog extends ViewModelMaterialDialog<PairTextBinding, DeviceDropDialogViewModel> {

    public OptionDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public DeviceDropDialogViewModel createViewModel() {
        return new DeviceDropDialogViewModel();
    }

    @Override
    public void onViewAttached(DeviceDropDialogViewModel deviceDropDialogViewModel) {

    }
}
