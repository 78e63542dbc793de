/*
 * Abstract binding base for a user card with an avatar, a sex icon, name and phone labels, an
 * included header and an action button; the bound UnBindWeChatViewModel sits in the protected user
 * field.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.UnBindWeChatViewModel;

public abstract class WeChatUserBaseBinding extends ViewDataBinding {

    public final Button button;
    public final FourLayoutBinding header;
    public final ImageView avatar;
    public final ImageView sexIcon;
    public final TextView nameText;
    public final TextView phoneText;


    /**
     * Two ImageView and two TextView parameters are told apart only by position, so subclasses
     * must pass them in this exact order.
     */
    protected WeChatUserBaseBinding(Object component, View root, int localFieldCount
        , Button button
        , FourLayoutBinding header
        , ImageView avatar
        , ImageView sexIcon
        , TextView nameText
        , TextView phoneText
        ) {
        super(component, root, localFieldCount);
        this.button = button;
        this.header = header;
        this.avatar = avatar;
        this.sexIcon = sexIcon;
        this.nameText = nameText;
        this.phoneText = phoneText;
    }

	protected UnBindWeChatViewModel user;

}
