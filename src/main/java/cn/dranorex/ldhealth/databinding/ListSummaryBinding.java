/*
 * Abstract data-binding holder that combines an included header binding, a RecyclerView and two
 * TextViews; the constructor forwards the root to ViewDataBinding and stores the header, the list
 * and both texts as public fields for callers and subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListSummaryBinding extends ViewDataBinding {
    public final FourLayoutBinding headerLayout;
    public final RecyclerView recyclerView;
    public final TextView subtitleView;
    public final TextView titleView;

    protected ListSummaryBinding(Object bindingComponent, View view, int layoutId, FourLayoutBinding headerLayout, ImageView icon, RecyclerView recyclerView, TextView subtitleView, TextView titleView) {
        super(bindingComponent, view, layoutId);
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
    }
}
