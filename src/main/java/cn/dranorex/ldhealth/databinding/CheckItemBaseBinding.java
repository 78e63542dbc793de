/*
 * Abstract binding base for a row-style layout made of a check box, an icon and four text views,
 * each held in a public final field set once in the constructor, plus a protected item field for
 * the bound MessageFriendViewModel.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.MessageFriendViewModel;

public abstract class CheckItemBaseBinding extends ViewDataBinding {

    public final CheckBox checkBox;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView statusText;


    /**
     * Arguments arrive in field order; ViewDataBinding itself receives only the component, the
     * root and the count of observable local fields.
     */
    protected CheckItemBaseBinding(Object component, View root, int localFieldCount
        , CheckBox checkBox
        , ImageView iconView
        , TextView titleText
        , TextView subtitleText
        , TextView valueText
        , TextView statusText
        ) {
        super(component, root, localFieldCount);
        this.checkBox = checkBox;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.statusText = statusText;
    }

	protected MessageFriendViewModel item;

}
