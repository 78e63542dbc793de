/*
 * Abstract data-binding base that holds two nested bindings, a SwipeRecyclerBaseBinding and a
 * FooterBinding, passed in by a generated subclass, so owners can reach those layouts' views
 * through this one object.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderFooterBinding extends ViewDataBinding {

    public final SwipeRecyclerBaseBinding header;
    public final FooterBinding toolbar;

    protected HeaderFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SwipeRecyclerBaseBinding header
        , FooterBinding toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.toolbar = toolbar;
    }
}
