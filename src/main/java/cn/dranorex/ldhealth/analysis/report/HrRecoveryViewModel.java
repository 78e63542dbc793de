/*
 * Shows a recovery gauge in a report item and offers a help button that opens a one-button dialog
 * with an explanation. The gauge is created and bound when the view attaches and starts at 50.
 * Later scores are pushed through setRecoveryValue.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.hrv.subhealth.RecoveryIndicatorViewModel;
import cn.dranorex.ldhealth.databinding.HrvRecoveryBindingBase;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class HrRecoveryViewModel extends BaseViewModel<ViewInterface<HrvRecoveryBindingBase>> {

	private RecoveryIndicatorViewModel recoveryGauge;

	@Override
	public int getItemLayoutId() {
		return R.layout.item_analysis_report_recovery;
	}

	@Override
	public void onViewAttached(View view) {
		recoveryGauge = new RecoveryIndicatorViewModel();
		ViewModelHelper.bind(getView().getBinding().content, this, recoveryGauge);
		recoveryGauge.updateScore(50);
	}

	/**
	 * Returns a new listener on each call, and each tap builds and shows a new dialog from the
	 * current context.
	 */
	public View.OnClickListener getHelpClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MaterialDialog.Builder(getContext())
						.title(getString(R.string.analysis_hr_report_help_title))
						.content(getString(R.string.analysis_hr_report_help_detail))
						.positiveText(getString(R.string.analysis_hr_report_help_positive))
						.onPositive(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								// The only button in the dialog just closes it.
								dialog.dismiss();
							}
						})
						.build()
						.show();
			}
		};
	}

	/**
	 * Precondition: onViewAttached has run, since recoveryGauge is null before that.
	 */
	public void setRecoveryValue(int score) {
		recoveryGauge.updateScore(score);
	}
}
