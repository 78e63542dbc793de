/*
 * Base binding exposing an icon ImageView and a label TextView as public final fields, plus a
 * protected FriendItemViewModel; the constructor stores the two views after forwarding its counts
 * to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.FriendItemViewModel;

public abstract class ImageTextBaseBinding extends ViewDataBinding {

    public final ImageView icon;
    public final TextView label;
    protected FriendItemViewModel viewModel;

    protected ImageTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView icon, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

}
