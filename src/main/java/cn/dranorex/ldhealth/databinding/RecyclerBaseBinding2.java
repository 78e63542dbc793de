/*
 * Base binding that exposes an included FourLayoutBinding header and a RecyclerView as public
 * final fields, set once by the constructor from the subclass's mapped view array.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding2 extends ViewDataBinding {

    public final FourLayoutBinding header;
    public final RecyclerView recycler;

    protected RecyclerBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , FourLayoutBinding header, RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.recycler = recycler;
    }

}
