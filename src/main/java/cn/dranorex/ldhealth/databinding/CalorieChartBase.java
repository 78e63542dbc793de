package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the calorie page (fragment_calorie): the included calorie detail, the calorie bar graph
 * and the energy ingredient bar.
 */
public abstract class CalorieChartBase extends ViewDataBinding {

    public final CalorieChartBinding calorieDetail;
    public final BarChartBaseBinding calorieGraph;
    public final EnergyIngredientBinding energyIngredientBar;

    protected CalorieChartBase(Object _bindingComponent, View _root, int _localFieldCount
            , CalorieChartBinding calorieDetail
            , BarChartBaseBinding calorieGraph
            , EnergyIngredientBinding energyIngredientBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.calorieDetail = calorieDetail;
        this.calorieGraph = calorieGraph;
        this.energyIngredientBar = energyIngredientBar;
    }
}
