/*
 * Abstract binding base whose views are mostly nested bindings of included layouts (input, check
 * box, button, header and text rows) plus one image view, giving subclasses typed access to each
 * include's own views. The bound RegisterViewModel lives in the protected detail field.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.RegisterViewModel;

public abstract class DetailBaseBinding extends ViewDataBinding {

    public final InputBinding infoView;
    public final CheckBoxViewBinding dateView;
    public final ButtonBinding levelView;
    public final FourLayoutBinding headerView;
    public final InputBinding startView;
    public final InputBinding endView;
    public final TextViewModelBinding noteView;
    public final TextViewModelBinding hintView;
    public final TextViewModelBinding tagView;
    public final ImageView iconView;


    protected DetailBaseBinding(Object component, View root, int localFieldCount
        , TextView placeholder
        , InputBinding infoView
        , CheckBoxViewBinding dateView
        , ButtonBinding levelView
        , FourLayoutBinding headerView
        , InputBinding startView
        , InputBinding endView
        , TextViewModelBinding noteView
        , TextViewModelBinding hintView
        , TextViewModelBinding tagView
        , ImageView iconView
        ) {
        // Three InputBinding and three TextViewModelBinding parameters are told apart only by
        // position, so a subclass must pass them in exactly this order.
        super(component, root, localFieldCount);
        this.infoView = infoView;
        this.dateView = dateView;
        this.levelView = levelView;
        this.headerView = headerView;
        this.startView = startView;
        this.endView = endView;
        this.noteView = noteView;
        this.hintView = hintView;
        this.tagView = tagView;
        this.iconView = iconView;
    }

	protected RegisterViewModel detail;

}
