/*
 * An abstract holder for an icon row's four views and its SomeItem variable, filled in by a
 * concrete binding's constructor; it keeps no dirty flags or binding logic of its own.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bean.SomeItem;

/**
 * Base for item_setting: an icon and a name in a row, with a divider line.
 */
public abstract class ItemIconBaseBinding extends ViewDataBinding {
    // views
    public final ImageView icon;
    public final RelativeLayout container;
    public final TextView nameText;
    public final View lineView;
    // variables
    protected SomeItem item;

    protected ItemIconBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , RelativeLayout container
        , TextView nameText
        , View lineView
    ) {
        // The local field count tells the base class how many observables the subclass can
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.nameText = nameText;
        this.lineView = lineView;
    }
}
