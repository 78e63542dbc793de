/*
 * Serves as a base for list items made of three stacked rows. onViewAttached hands the top, middle
 * and bottom LinearLayouts of its binding to three subclass hooks in that order, and each hook
 * fills its own row.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;
import android.widget.LinearLayout;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ThreeRowsBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.LoggerFactory;

public abstract class TabItemViewModel extends BaseViewModel<ViewInterface<ThreeRowsBinding>> {
    private View.OnClickListener clickListener = null;
    private boolean enabled = true;

    public TabItemViewModel() {
        LoggerFactory.getLogger(TabItemViewModel.class.getSimpleName());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_tab_item_view_model;
    }

    @Override
    public void onViewAttached(View view) {
        // Rows are taken from the binding at attach time, so any data a hook uses has to be in
        // place before the view is attached.
        bindFirstSlot(getView().getBinding().rowTop);
        bindSecondSlot(getView().getBinding().rowMiddle);
        bindThirdSlot(getView().getBinding().rowBottom);
    }

    protected abstract void bindFirstSlot(LinearLayout slot);

    protected abstract void bindSecondSlot(LinearLayout slot);

    protected abstract void bindThirdSlot(LinearLayout slot);

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
