/*
 * Pairs an HtmlTextBase layout with a new TrainingCountdownViewModel. The only constructor
 * requires a cancelable flag, which goes straight to the base dialog, and no attach logic is
 * added.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.HtmlTextBase;
import cn.dranorex.ldhealth.breath.TrainingCountdownViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class SelectionDialog extends ViewModelMaterialDialog<HtmlTextBase, TrainingCountdownViewModel> {

    public SelectionDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    public TrainingCountdownViewModel createViewModel() {
        return new TrainingCountdownViewModel();
    }

    @Override
    public void onViewAttached(TrainingCountdownViewModel trainingCountdownViewModel) {

    }
}
