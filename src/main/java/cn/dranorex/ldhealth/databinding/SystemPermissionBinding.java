/*
 * Abstract binding that gives the permission screen its header binding and the RecyclerView of
 * rows; it declares no view model variable.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The system permission screen: the header and the permission rows.
 */
public abstract class SystemPermissionBinding extends ViewDataBinding {
    @NonNull
    public final FooterBinding header;

    /**
     * This binding sets no adapter on the list, so the rows come from whatever adapter the screen
     * sets.
     */
    @NonNull
    public final RecyclerView recyclerView;

    protected SystemPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FooterBinding header, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.recyclerView = recyclerView;
    }
}
