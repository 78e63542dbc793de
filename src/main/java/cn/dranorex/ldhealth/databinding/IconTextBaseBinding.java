/*
 * Abstract binding base for a small icon-plus-label layout, exposing the ImageView and TextView as
 * public final fields and holding the bound TabIconViewModel in the protected item field for
 * subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.model.TabIconViewModel;

public abstract class IconTextBaseBinding extends ViewDataBinding {

    public final ImageView iconView;
    public final TextView textView;


    protected IconTextBaseBinding(Object component, View root, int localFieldCount
        , ImageView iconView
        , TextView textView
        ) {
        super(component, root, localFieldCount);
        this.iconView = iconView;
        this.textView = textView;
    }

	protected TabIconViewModel item;

}
