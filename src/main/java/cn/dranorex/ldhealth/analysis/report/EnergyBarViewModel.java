/*
 * Item view model for the energy bar chart. bindItem copies three fields of an energy item into
 * the bound chart view, so it can only be called after the view is attached, and attaching needs
 * no setup of its own.
 */
package cn.dranorex.ldhealth.analysis.report;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataEnergyItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.EnergyBarBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class EnergyBarViewModel extends BaseViewModel<ViewInterface<EnergyBarBinding>> {

    public void bindItem(LLViewDataEnergyItem item) {
        getView().getBinding().energyChart
                .setValues(item.g_o, item.g_no, item.f_o);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_energy_bar_chart;
    }

    @Override
    public void onViewAttached(android.view.View view) {

    }
}
