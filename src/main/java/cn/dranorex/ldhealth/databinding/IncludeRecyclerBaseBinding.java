/*
 * Base binding whose two public fields are child bindings rather than views, a
 * TextViewModelBinding header and an IncludeRecyclerBinding; both are stored as given once the
 * base ViewDataBinding is built.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

public abstract class IncludeRecyclerBaseBinding extends ViewDataBinding {

    public final TextViewModelBinding header;
    public final IncludeRecyclerBinding recyclerInclude;

    protected IncludeRecyclerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextViewModelBinding header, IncludeRecyclerBinding recyclerInclude) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.recyclerInclude = recyclerInclude;
    }

}
