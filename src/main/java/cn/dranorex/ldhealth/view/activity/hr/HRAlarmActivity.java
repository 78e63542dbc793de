/*
 * Hosts a new HrAlarmViewModel on the RecyclerPageBinding2 layout, and newIntent gives a bare
 * launch intent; the activity only creates the model, and onViewAttached does nothing.
 */
package cn.dranorex.ldhealth.view.activity.hr;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.analysis.report.HrAlarmViewModel;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class HRAlarmActivity extends ViewModelActivity<RecyclerPageBinding2, HrAlarmViewModel> {

    public static Intent newIntent(Context context) {
        return new Intent(context, HRAlarmActivity.class);
    }

    @Override
    public HrAlarmViewModel createViewModel() {
        return new HrAlarmViewModel();
    }

    @Override
    public void onViewAttached(HrAlarmViewModel viewModel) {

    }
}
