/*
 * Abstract data-binding base whose layout includes a reusable recycler layout, exposed as its
 * IncludeRecyclerBinding child.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

public abstract class RecyclerIncludeBinding2 extends ViewDataBinding {
    public final IncludeRecyclerBinding recycler;
    /**
     * Stores the child binding of the included recycler layout for callers to reach its views.
     */
    protected RecyclerIncludeBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        IncludeRecyclerBinding recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
    }
}
