/*
 * Shows a heart-rate value on a ring view, clamping negatives to zero.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.HRRingBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class HeartRateRingViewModel extends BaseViewModel<ViewInterface<HRRingBinding>> {
    public void setProgress(int progress) {

        // Only the lower bound is clamped: -5 becomes 0, and large values pass through unchanged.
        progress = (progress <= 0) ? 0 : progress;

        getView().getBinding().ringView.setValue(progress);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hr_ring;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
