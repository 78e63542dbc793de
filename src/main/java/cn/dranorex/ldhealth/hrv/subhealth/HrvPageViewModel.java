/*
 * Builds the HRV page from one record. On attach it creates five child view models: three charts
 * fed from the record and two score indicators. Each child is bound to its own panel of the page
 * layout. The recovery and stress scores are then pushed into the indicators. The record is held
 * from construction until attach.
 */
package cn.dranorex.ldhealth.hrv.subhealth;

import android.util.Log;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.MultiPanelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class HrvPageViewModel extends BaseViewModel<ViewInterface<MultiPanelBinding>> {

    /**
     * The record shared by all child models. The chart models read its intervals and timestamps.
     */
    LDViewDataSubhealthItem item;

    private HeartRateDetailViewModel heartRateModel;

    private RriHistogramViewModel rriHistogramModel;

    private RriDiffHistogramViewModel rriDiffModel;


    private RecoveryIndicatorViewModel recoveryModel;

    private StressIndicatorViewModel stressModel;

    public HrvPageViewModel(LDViewDataSubhealthItem item) {
        this.item = item;

        // Logs the record's summary metrics for diagnosis.
        Log.i("subhealth", "HrvPageVModel: score_recovery " + item.score_recovery + " score_stress " + item.score_stress + " sdnn " + item.sdnn + " pNN50 " + item.pNN50 + " lf " + item.lf + " hf " + item.hf + " lf_hf " + item.lf_hf_ratio);

    }

    @Override
    public void onViewAttached(View view) {
        // Children are created anew on each attach, so they read the record as it is at that
        // moment.
        heartRateModel = new HeartRateDetailViewModel(item);
        rriHistogramModel = new RriHistogramViewModel(item);
        rriDiffModel = new RriDiffHistogramViewModel(item);

        recoveryModel = new RecoveryIndicatorViewModel();
        stressModel = new StressIndicatorViewModel();

        ViewModelHelper.bind(getView().getBinding().panelA, this, heartRateModel);
        ViewModelHelper.bind(getView().getBinding().bottomPanel, this, rriHistogramModel);
        ViewModelHelper.bind(getView().getBinding().topPanel, this, rriDiffModel);
        ViewModelHelper.bind(getView().getBinding().middlePanel, this, recoveryModel);
        ViewModelHelper.bind(getView().getBinding().panelE, this, stressModel);

        // updateScore reads the child's bound view, so the scores are pushed only after the bind
        // calls.
        recoveryModel.updateScore(item.score_recovery);

        stressModel.updateScore(item.score_stress);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_hrv_page;
    }
}
