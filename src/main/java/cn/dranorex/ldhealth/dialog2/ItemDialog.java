/*
 * Pairs a ModelBinding layout with a new BackgroundPermissionViewModel and adds nothing else.
 * Because onViewAttached is empty, its behaviour comes from the base dialog, the view model and
 * the layout.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.ModelBinding;
import cn.dranorex.ldhealth.viewmodel.me.BackgroundPermissionViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class ItemDialog extends ViewModelMaterialDialog<ModelBinding, BackgroundPermissionViewModel> {
    public ItemDialog(Context context) {
        super(context);
    }

    @Override
    public BackgroundPermissionViewModel createViewModel() {
        return new BackgroundPermissionViewModel();
    }

    @Override
    public void onViewAttached(BackgroundPermissionViewModel backgroundPermissionViewModel) {
    }
}
