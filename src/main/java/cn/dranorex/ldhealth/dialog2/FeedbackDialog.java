/*
 * Pairs a TitleBinding2 layout with a new PrivacyDialogViewModel and adds no behaviour. Because
 * onViewAttached is empty, display and interaction come from the base dialog, the view model and
 * the layout.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;

import cn.dranorex.ldhealth.databinding.TitleBinding2;
import cn.dranorex.ldhealth.model2.PrivacyDialogViewModel;

import io.galvafen.library.viewmodel.ViewModelMaterialDialog;

public class FeedbackDialog extends ViewModelMaterialDialog<TitleBinding2, PrivacyDialogViewModel> {

    public FeedbackDialog(Context context) {
        super(context);
    }

    @Override
    public PrivacyDialogViewModel createViewModel() {
        return new PrivacyDialogViewModel();
    }

    @Override
    public void onViewAttached(PrivacyDialogViewModel privacyDialogViewModel) {
    }
}
