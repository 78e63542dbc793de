/*
 * Holds the calendar layout's included title binding and month pager as final fields, plus a
 * protected view model that subclasses set.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.dranorex.ldhealth.ecg.analysis.ChooseDateViewModel;

/**
 * Base of the calendar screen (activity_choose_date): the title bar and the pager of months.
 */
public abstract class ChooseDateBinding extends ViewDataBinding {

    public final FooterBinding footer;
    public final ViewPager viewPager;

    protected ChooseDateViewModel mViewModel;

    protected ChooseDateBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FooterBinding footer
            , ViewPager viewPager
    ) {
        // Both views are stored as passed; the view model stays null until a subclass assigns it.
        super(_bindingComponent, _root, _localFieldCount);
        this.footer = footer;
        this.viewPager = viewPager;
    }
}
