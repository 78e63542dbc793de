/*
 * Feeds the height selector widget a list of height strings and a selection listener when the view
 * attaches, then optionally applies a default value.
 */
package cn.dranorex.ldhealth.bind;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.HeightSelectorBinding;
import cn.dranorex.ldhealth.view.widget.HeightSelectorView;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

public class HeightScrollerViewModel extends BaseViewModel<ViewInterface<HeightSelectorBinding>> {
    private List<String> heights;
    private HeightSelectorView.OnValueSelectedListener listener;
    private int defaultValue = 0;

    public HeightScrollerViewModel(HeightSelectorView.OnValueSelectedListener listener) {
        heights = new ArrayList<>();
        // Produces 61 entries, from "140" to "200".
        for (int i = 140; i <= 200; i++) {
            heights.add("" + i);
        }
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_height_scroller;
    }

    @Override
    public void onViewAttached(View view) {
        getView().getBinding().heightSelector.setItems(heights, listener);
        // 0 means no default was given; a 0 or negative value leaves the widget's own starting
        // position.
        if (defaultValue > 0) {
            getView().getBinding().heightSelector.setDefaultValue(defaultValue);
        }
    }

    /**
     * Only read in onViewAttached, so it must be called before the view attaches. Returns this for
     * chaining.
     */
    public HeightScrollerViewModel withDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }
}
