/*
 * Base of the activity, list item and dialog views; ViewModelHelper.attach hands one to setView.
 */
package io.galvafen.library.viewmodel.view;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

/**
 * 视图：view model 通过它拿到绑定对象和上下文
 */
public interface ViewInterface<B extends ViewDataBinding> {

    B getBinding();

    Context getContext();
}
