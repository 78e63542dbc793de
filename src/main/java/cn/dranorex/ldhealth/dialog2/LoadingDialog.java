/*
 * Shows a FlyTimeBaseBinding layout backed by a new TrainingFinishViewModel and uses the base
 * constructor's defaults. It has no listeners or attach logic of its own, so its behaviour comes
 * from the view model and the layout.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.FlyTimeBaseBinding;
import cn.dranorex.ldhealth.breath.TrainingFinishViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;
import io.galvafen.utils.util.log.LoggerFactory;

public class LoadingDialog extends ViewModelMaterialDialog<FlyTimeBaseBinding, TrainingFinishViewModel> {

    public LoadingDialog(Context context) {
        super(context);
        LoggerFactory.getLogger(LoadingDialog.class);
    }

    @Override
    public TrainingFinishViewModel createViewModel() {
        return new TrainingFinishViewModel();
    }

    @Override
    public void onViewAttached(TrainingFinishViewModel trainingFinishViewModel) {

    }
}
