/*
 * Screen for buying an interpretation of one data item. start() packs the interpretation type and
 * item id into the launching intent, and createViewModel() reads them back under the same keys to
 * build the view model.
 */
package cn.dranorex.ldhealth.view.activity.ecg;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.PurchaseInterpretationBinding;
import cn.dranorex.ldhealth.ecg.analysis.PurchaseInterpretationViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.common.LoadingHelper;

public class PurchaseInterpretationActivity extends ViewModelActivity<PurchaseInterpretationBinding, PurchaseInterpretationViewModel> {


    /**
     * Keys written here must match those read in createViewModel; a null dataItemId is passed
     * along as is.
     */
    public static void start(Context context, int interpretationType, String dataItemId) {
        Intent intent = new Intent(context, PurchaseInterpretationActivity.class);
        intent.putExtra("interpretationType", interpretationType);
        intent.putExtra("dataItemId", dataItemId);
        context.startActivity(intent);
    }

    @Override
    public PurchaseInterpretationViewModel createViewModel() {
        // defaults to type 1 when no type was passed
        int interpretationType = getIntent().getIntExtra("interpretationType", 1);

        // Null when the extra was never set; it goes to the view model unchecked.
        String dataItemId = getIntent().getStringExtra("dataItemId");

        return new PurchaseInterpretationViewModel(interpretationType, dataItemId);
    }

    @Override
    public void onViewAttached(PurchaseInterpretationViewModel viewModel) {

    }

    @Override
    public void onBackPressed() {
        // Closes a showing loading indicator before the normal back handling runs.
        if (LoadingHelper.isShow()){
            LoadingHelper.hideMaterLoading();
        }
        super.onBackPressed();
    }
}
