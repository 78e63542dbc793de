package io.galvafen.library.viewmodel.view;

import androidx.databinding.ViewDataBinding;

import io.galvafen.library.ui.base.FragmentNavigator;

/**
 * 能切换 fragment 的 activity 视图
 */
public interface FragmentActivityInterface<B extends ViewDataBinding> extends ActivityInterface<B> {

    /**
     * @return 没有导航器时为 null
     */
    FragmentNavigator getNavigator();
}
