/*
 * Shows one month through a MonthViewModel that is built from the year and month stored in the
 * fragment's arguments. A RecyclerView pool can be handed in with setRecycledViewPool before the
 * view attaches. onViewAttached then installs that pool on the view model's list, so several
 * instances given the same pool can reuse item views.
 */
package cn.dranorex.ldhealth.ui.fragment.ecg;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.databinding.RecyclerBaseBinding;
import cn.dranorex.ldhealth.ecg.analysis.MonthViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;
import io.galvafen.utils.util.log.LoggerFactory;

public class EcgMonthFragment extends ViewModelFragment<RecyclerBaseBinding,MonthViewModel> {

    private RecyclerView.RecycledViewPool recycledViewPool ;

    public EcgMonthFragment() {
        LoggerFactory.getLogger(getClass().getSimpleName());
    }

    public static EcgMonthFragment newInstance(int year, int month) {
        Bundle args = new Bundle();
        args.putInt("ecg_fragment_year",year);
        args.putInt("ecg_fragment_month",month);
        EcgMonthFragment fragment = new EcgMonthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public MonthViewModel createViewModel() {
        // The defaults 2016 and 8 apply only when a key is missing; getArguments() must be
        // non-null, so create instances through newInstance.
        return  new MonthViewModel(getArguments().getInt("ecg_fragment_year",2016),getArguments().getInt("ecg_fragment_month",8));
    }

    @Override
    public void onViewAttached(MonthViewModel viewModel) {
        // Skipped when no pool was set before attach or the view model has no RecyclerView; this
        // method does not apply a pool that is set later.
        if (viewModel.getRecyclerView() != null && recycledViewPool != null) {
            viewModel.getRecyclerView().setRecycledViewPool(recycledViewPool);
        }
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        this.recycledViewPool = pool;
    }

}
