/*
 * Base binding for a swipe-to-refresh list screen: it keeps the refresh layout, the included
 * recycler binding, separate content, empty and error layouts and a progress bar as public final
 * fields, alongside a protected SwipeRecyclerViewModel for subclasses. The constructor stores each
 * argument unchanged in the field of the same name after building the base ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dranorex.ldhealth.viewmodel.SwipeRecyclerViewModel;

import com.zhy.android.percent.support.PercentRelativeLayout;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class SwipeRecyclerBaseBinding extends ViewDataBinding {

    /**
     * Unlike the other fields this is a child binding, not a view, and it carries its own rebind
     * state.
     */
    public final IncludeRecyclerBinding recyclerInclude;
    public final LinearLayout contentLayout;
    public final LinearLayout emptyLayout;
    public final LinearLayout errorLayout;
    public final MaterialProgressBar progressBar;
    public final PercentRelativeLayout percentLayout;
    public final SwipeRefreshLayout swipeRefresh;
    protected SwipeRecyclerViewModel viewModel;

    protected SwipeRecyclerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , IncludeRecyclerBinding recyclerInclude, LinearLayout contentLayout, LinearLayout emptyLayout, LinearLayout errorLayout, MaterialProgressBar progressBar, PercentRelativeLayout percentLayout, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerInclude = recyclerInclude;
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
        this.errorLayout = errorLayout;
        this.progressBar = progressBar;
        this.percentLayout = percentLayout;
        this.swipeRefresh = swipeRefresh;
    }
}
