/*
 * Abstract data-binding base for a page with a nested toolbar binding, an image, a RecyclerView
 * and a RelativeLayout root. The constructor keeps these four for public access and leaves the
 * MessageTypeViewModel field to subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.viewmodel.me.MessageTypeViewModel;

public abstract class RecyclerPageBinding extends ViewDataBinding {

    /**
     * Nothing in this class assigns it, so it stays null until a subclass stores a model.
     */
    protected MessageTypeViewModel mViewModel;
    public final FooterBinding toolbar;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final RelativeLayout rootLayout;

    protected RecyclerPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FooterBinding toolbar
        , ImageView imageView
        , RecyclerView recyclerView
        , RelativeLayout rootLayout
        , TextView secondText
        , View lineView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
    }
}
