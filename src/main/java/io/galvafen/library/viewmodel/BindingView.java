/*
 * View handed to view models bound through a data binding, optionally with the list row holder
 * that shows it. It finds the activity by unwrapping the binding root's context, and finds the
 * navigator through that activity.
 */
package io.galvafen.library.viewmodel;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;
import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.view.AdapterInterface;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

/**
 * 由 ViewModelHelper 或列表绑定的 view model 所用的视图：绑定对象加上它所在的 activity
 */
public class BindingView<B extends ViewDataBinding> implements FragmentActivityInterface<B>, AdapterInterface<B> {

    private final B binding;

    /**
     * Null when the binding is not a list row; ViewModelAdapter compares it with a holder before
     * detaching.
     */
    private final BaseViewHolder viewHolder;

    public BindingView(B binding, BaseViewHolder viewHolder) {
        this.binding = binding;
        this.viewHolder = viewHolder;
    }

    @Override
    public B getBinding() {
        return binding;
    }

    @Override
    public Context getContext() {
        return binding.getRoot().getContext();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public FragmentActivity getActivity() {
        Context context = getContext();
        // Walks the ContextWrapper chain, for example a ContextThemeWrapper around the activity,
        // until it finds a FragmentActivity or the chain ends; an application context yields null.
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    @Override
    public FragmentNavigator getNavigator() {
        FragmentActivity activity = getActivity();
        // Null when there is no activity or it does not expose a navigator.
        return activity instanceof FragmentActivityInterface ? ((FragmentActivityInterface) activity).getNavigator() : null;
    }
}
