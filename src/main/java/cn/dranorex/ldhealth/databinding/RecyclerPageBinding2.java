/*
 * Abstract data-binding base for a page layout that wraps an included recycler binding from the
 * galvafen library. It also holds three side-by-side LinearLayout panels, a MaterialProgressBar
 * and a PercentRelativeLayout, all as public fields. It declares a HeaderFooterRecyclerViewModel
 * variable, which getModel exposes.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.zhy.android.percent.support.PercentRelativeLayout;

import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class RecyclerPageBinding2 extends ViewDataBinding {

    // variables
    protected HeaderFooterRecyclerViewModel model;
    // views
    public final FrameLayout frame;
    public final IncludeRecyclerBinding recycler;
    public final LinearLayout leftPanel;
    public final LinearLayout centerPanel;
    public final LinearLayout rightPanel;
    public final MaterialProgressBar progress;
    public final PercentRelativeLayout percentLayout;

    protected RecyclerPageBinding2(Object bindingComponent, View root, int localFieldCount
        , FrameLayout frame, IncludeRecyclerBinding recycler, LinearLayout leftPanel, LinearLayout centerPanel
        , LinearLayout rightPanel, MaterialProgressBar progress, PercentRelativeLayout percentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.frame = frame;
        this.recycler = recycler;
        this.leftPanel = leftPanel;
        this.centerPanel = centerPanel;
        this.rightPanel = rightPanel;
        this.progress = progress;
        this.percentLayout = percentLayout;
    }

    /**
     * Returns whatever model a subclass setter last stored, or null before any has been set.
     */
    public HeaderFooterRecyclerViewModel getModel() {
        return model;
    }
}
