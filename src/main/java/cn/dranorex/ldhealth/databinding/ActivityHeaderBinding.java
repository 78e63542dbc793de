/*
 * Abstract data-binding holder that pairs an included header binding with a RecyclerView; the
 * constructor forwards the root to ViewDataBinding and keeps both child references as public
 * fields for callers.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityHeaderBinding extends ViewDataBinding {
    public final FourLayoutBinding headerLayout;
    public final RecyclerView recyclerView;

    protected ActivityHeaderBinding(Object bindingComponent, View view, int layoutId, FourLayoutBinding headerLayout, RecyclerView recyclerView) {
        super(bindingComponent, view, layoutId);
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
    }
}
