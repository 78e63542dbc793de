/*
 * Keeps a row's RelativeLayout container and title TextView, plus a protected SomeItem slot for
 * subclasses to bind. Construction forwards the first three arguments to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bean.SomeItem;

public abstract class ItemBinding3 extends ViewDataBinding {
    // views
    public final RelativeLayout container;
    public final TextView title;
    // variables
    protected SomeItem item;

    protected ItemBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout container
        , TextView title
        , View v_line
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.title = title;
    }
}
