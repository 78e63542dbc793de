/*
 * Displays one ECG history item through a ShowTheReportViewModel, built from the serialized item
 * and an isReceived flag carried in the launch intent.
 */
package cn.dranorex.ldhealth.view.activity.ecg;

import android.content.Context;
import android.content.Intent;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.dranorex.ldhealth.databinding.ListSummaryBinding;
import cn.dranorex.ldhealth.ecg.analysis.ShowTheReportViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.utils.common.LoadingHelper;

public class ShowTheReportActivity extends ViewModelActivity<ListSummaryBinding, ShowTheReportViewModel>{

    /**
     * Starts the screen directly instead of returning an intent; createViewModel reads the item
     * back with getSerializableExtra and a cast, so it must travel as Serializable.
     */
    public static void start(Context context, LLViewDataHistoryEcgItem item, boolean isReceived) {
        Intent intent = new Intent(context, ShowTheReportActivity.class);
        intent.putExtra("LLViewDataHistoryEcgItem", item);
        intent.putExtra("isReceived", isReceived);
        context.startActivity(intent);
    }

    public ShowTheReportActivity() {

    }

    @Override
    public ShowTheReportViewModel createViewModel() {
        // A missing isReceived flag defaults to false.
        return new ShowTheReportViewModel((LLViewDataHistoryEcgItem) getIntent().getSerializableExtra("LLViewDataHistoryEcgItem"), getIntent().getBooleanExtra("isReceived", false));
    }

    @Override
    public void onViewAttached(ShowTheReportViewModel viewModel) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Dismisses any loading dialog before the normal back handling, so it does not stay on
        // screen after leaving.
        if (LoadingHelper.isShow()) {
            LoadingHelper.hideMaterLoading();
        }
        super.onBackPressed();
    }
}
