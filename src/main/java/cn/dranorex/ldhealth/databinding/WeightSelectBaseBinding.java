/*
 * Base binding that exposes the WeightSelectView as a public final field, stored by the
 * constructor after the base ViewDataBinding is built from the component, root and slot count.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.WeightSelectView;

public abstract class WeightSelectBaseBinding extends ViewDataBinding {

    public final WeightSelectView weightSelector;

    protected WeightSelectBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , WeightSelectView weightSelector) {
        super(_bindingComponent, _root, _localFieldCount);
        this.weightSelector = weightSelector;
    }

}
