/*
 * Shows a new TrainingFragmentViewModel on a RecyclerPageBinding2 layout; it takes no launch
 * extras and adds no behaviour of its own, since onViewAttached is empty.
 */
package cn.dranorex.ldhealth.view.activity.breathe;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.breath.TrainingFragmentViewModel;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class TrainingActivity extends ViewModelActivity<RecyclerPageBinding2, TrainingFragmentViewModel> {

    /**
     * The launch intent carries no extras.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, TrainingActivity.class);
    }

    @Override
    public TrainingFragmentViewModel createViewModel() {
        return new TrainingFragmentViewModel();
    }

    @Override
    public void onViewAttached(TrainingFragmentViewModel viewModel) {

    }
}
