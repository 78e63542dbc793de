/*
 * Shows a stress gauge in a report item; the gauge is created and bound when the view attaches and
 * starts at a score of 50.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.hrv.subhealth.StressIndicatorViewModel;
import cn.dranorex.ldhealth.databinding.SingleItemBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class HrPressureViewModel extends BaseViewModel<ViewInterface<SingleItemBinding>> {

	private StressIndicatorViewModel pressureGauge;

	@Override
	public int getItemLayoutId() {
		return R.layout.item_analysis_report_pressure;
	}

	@Override
	public void onViewAttached(View view) {
		pressureGauge = new StressIndicatorViewModel();
		ViewModelHelper.bind(getView().getBinding().content, this, pressureGauge);
		// This value is shown until setPressureValue supplies a real score.
		pressureGauge.updateScore(50);
	}

	/**
	 * pressureGauge is only created in onViewAttached, so this must be called after the view
	 * attaches.
	 */
	public void setPressureValue(int score) {
		pressureGauge.updateScore(score);
	}
}
