/*
 * Connects a view model to a data-bound view. Each bind form inflates or takes a binding, then
 * runs attach. The parent forms first register the child with addChild, so it follows the parent.
 * attach sets the view, fills the data variable, runs the attach callbacks and flushes the
 * bindings.
 */
package io.galvafen.library.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.galvafen.library.BR;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 把 view model 绑定到视图上：data 变量设为 view model，再依次调用 onAttach、onViewAttached 和绑定监听。
 * 带 parent 的形式把子 view model 挂到 parent 的生命周期上（resume、pause、destroy、消息）。
 */
public class ViewModelHelper {

    /**
     * @return 传入的 view model
     */
    public static <V extends BaseViewModel> V bind(ViewDataBinding binding, V viewModel) {
        // Wraps the binding in a BindingView and uses it as the view for a view model that has no
        // host dialog, fragment or activity.
        attach(binding, viewModel, new BindingView<>(binding, null));
        return viewModel;
    }

    public static void bind(ViewDataBinding binding, BaseViewModel parent, BaseViewModel child) {
        // The child is added to the parent before it is bound, so it is already registered when
        // its attach callbacks run.
        parent.addChild(child);
        bind(binding, child);
    }

    /**
     * 把 view model 的布局加到 container 末尾
     */
    public static void bind(ViewGroup container, BaseViewModel viewModel) {
        // Inflated with container for its layout params but not attached, so addView can append it
        // as the last child.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                viewModel.getItemLayoutId(), container, false);
        container.addView(binding.getRoot());
        bind(binding, viewModel);
    }

    public static void bind(ViewGroup container, BaseViewModel parent, BaseViewModel child) {
        parent.addChild(child);
        bind(container, child);
    }

    /**
     * @return 未加入任何父布局的根视图
     */
    public static View bind(Context context, BaseViewModel viewModel) {
        // With no parent, the root gets no layout params. The caller must add it somewhere itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                viewModel.getItemLayoutId(), null, false);
        bind(binding, viewModel);
        return binding.getRoot();
    }

    /**
     * 以 view 作为 view model 的视图完成绑定（宿主与列表共用）
     */
    @SuppressWarnings("unchecked")
    public static void attach(ViewDataBinding binding, BaseViewModel viewModel, ViewInterface view) {
        // setView comes first so onAttach and onViewAttached can reach the binding and context.
        // executePendingBindings comes last, so values set during these callbacks show at once.
        viewModel.setView(view);
        binding.setVariable(BR.data, viewModel);
        viewModel.onAttach();
        viewModel.onViewAttached(binding.getRoot());
        BaseViewModel.OnViewAttachListener listener = viewModel.getOnViewAttachListener();
        if (listener != null) {
            listener.onViewAttached(viewModel);
        }
        binding.executePendingBindings();
    }

    /**
     * 解除视图，之后 isAttach() 为 false
     */
    public static void detach(BaseViewModel viewModel) {
        // After this, the view model holds no reference to the binding or its host.
        viewModel.setView(null);
    }
}
