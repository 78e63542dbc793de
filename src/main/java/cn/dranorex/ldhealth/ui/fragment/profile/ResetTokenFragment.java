/*
 * Hosts a ResetPasswordViewModel, built with false, on a profile binding and feeds it a reset
 * token and a phone number published on RxBus2. onViewAttached subscribes to the two String events
 * and hands each value to the matching view model setter on the Android main thread. onDestroy
 * cancels both subscriptions before the base class tears down.
 */
package cn.dranorex.ldhealth.ui.fragment.profile;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.ProfileBinding;
import cn.dranorex.ldhealth.bind.ResetPasswordViewModel;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;

import io.galvafen.library.viewmodel.ViewModelFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetTokenFragment extends ViewModelFragment<ProfileBinding,ResetPasswordViewModel> {

    /**
     * Kept so onDestroy can cancel the bus listeners; both stay null until onViewAttached runs.
     */
    private Subscription tokenSubscription,phoneSubscription;
    public static ResetTokenFragment newInstance(){
        ResetTokenFragment fragment = new ResetTokenFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public ResetPasswordViewModel createViewModel() {
        return new ResetPasswordViewModel(false);
    }

    @Override
    public void onViewAttached(final ResetPasswordViewModel viewModel) {
        // subscribeOn(io) moves the subscription work off the calling thread, and
        // observeOn(mainThread) makes setResetToken run on the Android main thread.
        tokenSubscription = RxBus2.getInstance().observeEvent(String.class,"param_reset_token")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<String>() {
                    @Override
                    protected void onReceive(String token) {
                        viewModel.setResetToken(token);
                    }
                });
        // Works the same way as the token stream; the two streams are independent, so the token
        // and the phone can arrive in either order.
        phoneSubscription= RxBus2.getInstance().observeEvent(String.class,"param_reset_phone")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<String>() {
                    @Override
                    protected void onReceive(String phone) {
                        viewModel.setPhone(phone);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Both subscriptions are cancelled before super.onDestroy, so no event reaches the view
        // model after the base teardown.
        RxBus2.unsubscribeAll(tokenSubscription);
        RxBus2.unsubscribeAll(phoneSubscription);
        super.onDestroy();
    }
}
