/*
 * Builds the calorie screen. When the view attaches, it creates a graph model, a detail model and
 * an ingredient-bar model, and binds each one to its own child of the fragment binding, with this
 * model as the parent. The three children share no state in this class.
 */
package cn.dranorex.ldhealth.calorie;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.CalorieChartBase;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

public class CalorieFragmentViewModel extends BaseViewModel<ActivityInterface<CalorieChartBase>> {

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_calorie;
    }

    /**
     * References to the child models, replaced with new instances on every onViewAttached call.
     */
    private CalorieGraphViewModel graphModel;
    private CalorieDetailViewModel summaryModel;
    private EnergyIngredientBarViewModel ingredientModel;

    @Override
    public void onViewAttached(View view) {
        graphModel = new CalorieGraphViewModel();
        summaryModel = new CalorieDetailViewModel();
        ingredientModel = new EnergyIngredientBarViewModel();
        // The binding's child fields must already be inflated here, which holds once the view has
        // been attached.
        ViewModelHelper.bind(getView().getBinding().calorieGraph, this, graphModel);
        ViewModelHelper.bind(getView().getBinding().calorieDetail,this,summaryModel);
        ViewModelHelper.bind(getView().getBinding().energyIngredientBar,this,ingredientModel);
    }
}
