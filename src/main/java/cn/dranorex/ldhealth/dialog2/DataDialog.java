/*
 * Binds a CheckBoxBinding layout to a newly created ConnectTipViewModel and adds no behaviour of
 * its own. Because onViewAttached is empty, everything it does comes from the base dialog, the
 * view model or the layout.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.CheckBoxBinding;
import cn.dranorex.ldhealth.viewmodel.me.ConnectTipViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class DataDialog extends ViewModelMaterialDialog<CheckBoxBinding, ConnectTipViewModel> {
    public DataDialog(Context context) {
        super(context);
    }

    @Override
    public ConnectTipViewModel createViewModel() {
        ConnectTipViewModel viewModel = new ConnectTipViewModel();
        return viewModel;
    }

    @Override
    public void onViewAttached(ConnectTipViewModel connectTipViewModel) {

    }
}
