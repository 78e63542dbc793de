/*
 * Feeds the weight selector widget a list of weight strings and a selection listener when the view
 * attaches, then applies the default value.
 */
package cn.dranorex.ldhealth.bind;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.WeightSelectBaseBinding;
import cn.dranorex.ldhealth.view.widget.WeightSelectView;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

public class WeightScrollerViewModel extends BaseViewModel<ViewInterface<WeightSelectBaseBinding>> {
    private List<String> weights;
    private WeightSelectView.OnItemSelectedListener listener;
    private int defaultValue = 0;

    public WeightScrollerViewModel(WeightSelectView.OnItemSelectedListener listener) {
        weights = new ArrayList<>();
        // Produces 201 entries, from "0" to "200".
        for (int i = 0; i <= 200; i++) {
            weights.add("" + i);
        }
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_weight;
    }

    @Override
    public void onViewAttached(View view) {
        getView().getBinding().weightSelector.setItems(weights, listener);
        // Unlike the height scroller, 0 passes this check, so setDefaultValue(0) runs even when
        // withDefaultValue was never called; only a negative value skips it.
        if (defaultValue >= 0) {
            getView().getBinding().weightSelector.setDefaultValue(defaultValue);
        }
    }

    /**
     * Read only in onViewAttached, so it must be set before attach to take effect. Returns this
     * for chaining.
     */
    public WeightScrollerViewModel withDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }
}
