/*
 * Abstract data-binding holder for a titled panel that wraps an included recycler binding; it
 * keeps recyclerInclude and titleView as public fields and a protected HealthGroupViewModel
 * reference for subclasses, after forwarding the root to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.HealthGroupViewModel;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

public abstract class RecyclerPanelBinding extends ViewDataBinding {
    public final IncludeRecyclerBinding recyclerInclude;
    public final TextView titleView;
    protected HealthGroupViewModel viewModel;

    protected RecyclerPanelBinding(Object bindingComponent, View view, int layoutId, IncludeRecyclerBinding recyclerInclude, ImageView moreIcon, TextView titleView) {
        super(bindingComponent, view, layoutId);
        this.recyclerInclude = recyclerInclude;
        this.titleView = titleView;
    }
}
