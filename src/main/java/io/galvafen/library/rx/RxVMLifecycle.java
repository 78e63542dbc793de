package io.galvafen.library.rx;

import io.galvafen.library.viewmodel.BaseViewModel;

import rx.Observable;

/**
 * 把订阅绑定到 view model 的生命周期：view model onDestroy 时取消
 */
public class RxVMLifecycle {

    public static <T> Observable.Transformer<T, T> bindViewModel(BaseViewModel<?> viewModel) {
        return observable -> observable.takeUntil(viewModel.destroyEvents());
    }
}
