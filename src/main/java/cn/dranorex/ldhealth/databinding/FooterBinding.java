package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;

/**
 * Base for include_header: the header, content and footer containers inside the bar. It is a
 * FourLayoutBinding, so including layouts may hold it under either type.
 */
public abstract class FooterBinding extends FourLayoutBinding {
    // views
    public final LinearLayout contentContainer;
    public final LinearLayout headerContainer;
    public final LinearLayout footerContainer;
    public final RelativeLayout listContainer;
    // variables
    protected HeaderViewModel mListViewModel;

    protected FooterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout contentContainer
        , LinearLayout headerContainer
        , LinearLayout footerContainer
        , RelativeLayout listContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount, headerContainer, contentContainer, footerContainer, listContainer);
        this.contentContainer = contentContainer;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.listContainer = listContainer;
    }
}
