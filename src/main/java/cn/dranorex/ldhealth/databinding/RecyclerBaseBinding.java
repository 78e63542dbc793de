/*
 * Abstract binding base that wraps one included recycler layout, exposing its
 * IncludeRecyclerBinding so callers can reach the list views inside it.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

public abstract class RecyclerBaseBinding extends ViewDataBinding {

    public final IncludeRecyclerBinding recycler;


    protected RecyclerBaseBinding(Object component, View root, int localFieldCount
        , IncludeRecyclerBinding recycler
        ) {
        super(component, root, localFieldCount);
        this.recycler = recycler;
    }


}
