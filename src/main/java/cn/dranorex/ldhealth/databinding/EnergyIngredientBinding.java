/*
 * Keeps a reference to an EnergyIngredientView for subclasses; the constructor also receives two
 * text views, but it stores only the ingredient view.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class EnergyIngredientBinding extends ViewDataBinding {
    // views
    public final cn.dranorex.ldhealth.view.widget.EnergyIngredientView ingredient;

    protected EnergyIngredientBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.dranorex.ldhealth.view.widget.EnergyIngredientView ingredient
        , android.widget.TextView key
        , android.widget.TextView value
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ingredient = ingredient;
    }
}
