/*
 * Lets a view model reach the hosting FragmentActivity besides its binding and context.
 */
package io.galvafen.library.viewmodel.view;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

/**
 * 宿主在 activity（或其中的 fragment）里的视图
 */
public interface ActivityInterface<B extends ViewDataBinding> extends ViewInterface<B> {

    FragmentActivity getActivity();
}
