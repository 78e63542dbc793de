/*
 * Abstract data-binding base that keeps the SlidingTabLayout found by a generated subclass, so
 * owning code can configure it directly.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.TabLayoutViewModel;

import com.galvafen.tab.SlidingTabLayout;

/**
 * Base class exposing the SlidingTabLayout. viewModel is not assigned here.
 */
public abstract class TabPagerBinding extends ViewDataBinding {

    protected TabLayoutViewModel viewModel;
    public final SlidingTabLayout tabLayout;

    protected TabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SlidingTabLayout tabLayout
        ) {
        // The local field count is passed through unchanged; it sizes the observable slots that
        // ViewDataBinding keeps.
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
    }
}
