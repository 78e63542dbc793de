/*
 * Wraps an AnalysisHrGraphViewModel in a header item. The inner model is created in the
 * constructor and bound under the header when the view attaches. The three setters forward the
 * data source, the merge mode and the listener to it.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.HeaderBinding;
import cn.dranorex.ldhealth.model.hr.EcgDataSource;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class HrHistoryViewModel extends BaseViewModel<ViewInterface<HeaderBinding>> {

	private AnalysisHrGraphViewModel historyViewModel;

	public HrHistoryViewModel() {
		// Creating the graph model here lets the setters forward calls even before the view is
		// attached.
		historyViewModel = new AnalysisHrGraphViewModel();
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_analysis_report_hr_history;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewAttached(View view) {
		// Binds this model and the graph model together into the included header layout.
		ViewModelHelper.bind(getView().getBinding().includedHeader, this, historyViewModel);
	}

	public void setRecord(EcgDataSource ecgDataSource) {
		if (historyViewModel != null) {
			historyViewModel.bindDataSource(ecgDataSource);
		}
	}

	public void setHistoryPosition(int pos) {
		if (historyViewModel != null) {
			historyViewModel.changeMergeMode(pos);
		}
	}

	public void setHistoryItem(AnalysisHrGraphViewModel.Listener listener) {
		if (historyViewModel != null) {
			historyViewModel.setListener(listener);
		}
	}
}
