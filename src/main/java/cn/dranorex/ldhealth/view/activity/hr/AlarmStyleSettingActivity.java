/*
 * Hosts a new HrAlarmSettingsModel on a list layout; unlike the neighbouring screens it has no
 * launch-intent helper, so callers build the intent themselves.
 */
package cn.dranorex.ldhealth.view.activity.hr;

import cn.dranorex.ldhealth.analysis.report.HrAlarmSettingsModel;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class AlarmStyleSettingActivity extends ViewModelActivity<RecyclerPageBinding2, HrAlarmSettingsModel> {
    @Override
    public HrAlarmSettingsModel createViewModel() {
        return new HrAlarmSettingsModel();
    }

    @Override
    public void onViewAttached(HrAlarmSettingsModel viewModel) {

    }
}
