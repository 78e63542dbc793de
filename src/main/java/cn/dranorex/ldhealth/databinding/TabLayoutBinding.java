package cn.dranorex.ldhealth.databinding;

import android.view.View;

import com.galvafen.tab.SlidingTabLayout;

/**
 * Base for include_tablayout_view_model as the layouts that include it hold it.
 */
public abstract class TabLayoutBinding extends TabPagerBinding {

    protected TabLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SlidingTabLayout tabLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount, tabLayout);
    }
}
