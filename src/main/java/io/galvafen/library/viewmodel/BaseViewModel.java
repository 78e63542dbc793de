/*
 * Base for view models that also act as list items through their layout id. The view is set
 * through the package-private setView; while it is null, context and resource lookups fall back to
 * the app context. Lifecycle calls and results from the host are forwarded to registered children
 * over a copy of the list. onDestroy emits on a subject that subscribers can use to end work tied
 * to this view model.
 */
package io.galvafen.library.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;

import io.galvafen.library.BaseApp;
import io.galvafen.library.ui.adapter.v7.holder.LayoutId;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * view model 基类。
 * 绑定顺序：设置视图 -> onAttach -> onViewAttached(根视图) -> OnViewAttachListener；
 * 宿主把 onResume/onPause/onDestroy、权限结果和 activity 结果转给它，再由它转给子 view model。
 */
public abstract class BaseViewModel<T extends ViewInterface> extends BaseObservable implements LayoutId {

    /**
     * Tagged with the runtime subclass's simple name.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    private T view;

    private OnViewAttachListener onViewAttachListener;

    /**
     * 用三参数 ViewModelHelper.bind 绑到本 view model 下的子 view model
     */
    private final List<BaseViewModel> children = new ArrayList<>();

    /**
     * A PublishSubject delivers only to current subscribers, so subscribing after destruction
     * receives nothing.
     */
    private final PublishSubject<BaseViewModel> destroySubject = PublishSubject.create();

    /**
     * @param view 绑定后的根视图
     */
    public abstract void onViewAttached(View view);

    public T getView() {
        return view;
    }

    public boolean isAttach() {
        return view != null;
    }

    /**
     * 未绑定视图时用应用的上下文，构造时即可取资源
     */
    public Context getContext() {
        // Before attach, for example in a constructor, resources resolve through the app context,
        // without the activity's theme.
        return view != null ? view.getContext() : BaseApp.me();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public int getDimensionPixelOffset(int resId) {
        return getResources().getDimensionPixelOffset(resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * 视图已设置、onViewAttached 之前调用
     */
    public void onAttach() {
    }

    public void onResume() {
        // Iterates a copy, so a callback that adds children does not break the loop.
        for (BaseViewModel child : new ArrayList<>(children)) {
            child.onResume();
        }
    }

    public void onPause() {
        for (BaseViewModel child : new ArrayList<>(children)) {
            child.onPause();
        }
    }

    /**
     * 结束绑定在本 view model 上的 rx 订阅，并销毁子 view model；视图在宿主销毁后才解除
     */
    public void onDestroy() {
        // Emitted before the children are destroyed, so this model's subscribers end first.
        destroySubject.onNext(this);
        for (BaseViewModel child : new ArrayList<>(children)) {
            child.onDestroy();
            // Children lose their view here; this model's own view is left for the host to clear.
            child.view = null;
        }
        // Cleared so that a destroyed view model forwards nothing more.
        children.clear();
    }

    /**
     * 权限请求结果
     */
    public void onHandleMessage(int what, String[] permissions, int[] grantResults) {
        for (BaseViewModel child : new ArrayList<>(children)) {
            child.onHandleMessage(what, permissions, grantResults);
        }
    }

    /**
     * activity 结果，data 为结果 Intent
     */
    public void onHandleMessage(int what, int resultCode, Object data) {
        for (BaseViewModel child : new ArrayList<>(children)) {
            child.onHandleMessage(what, resultCode, data);
        }
    }

    public void setOnViewAttachListener(OnViewAttachListener onViewAttachListener) {
        this.onViewAttachListener = onViewAttachListener;
    }

    /**
     * 本 view model 销毁时发出一次
     */
    public Observable<BaseViewModel> destroyEvents() {
        return destroySubject;
    }

    void setView(T view) {
        this.view = view;
    }

    OnViewAttachListener getOnViewAttachListener() {
        return onViewAttachListener;
    }

    void addChild(BaseViewModel child) {
        // Ignores itself and duplicates, so a child added twice gets each callback once and a
        // model never forwards to itself.
        if (child != this && !children.contains(child)) {
            children.add(child);
        }
    }

    public interface OnViewAttachListener {
        void onViewAttached(BaseViewModel viewModel);
    }
}
