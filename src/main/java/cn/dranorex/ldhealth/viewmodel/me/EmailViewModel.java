/*
 * Shows a mail indicator when either new or urgent messages are pending, and opens the
 * message-type screen with both flags. On attach it subscribes to two tagged Boolean streams on
 * RxBus2. Each stream feeds one flag setter, and both subscriptions are tied to this view model's
 * lifecycle. Both setters notify the same binding id, so the indicator's visibility is re-read
 * after either flag changes.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.EmailBinding;
import cn.dranorex.ldhealth.view.activity.me.MessageTypeActivity;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.functions.Action1;
import rx.functions.Actions;

public class EmailViewModel extends BaseViewModel<ViewInterface<EmailBinding>> {
    private boolean hasUrgentMsg;
    private boolean hasNewMsg;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_email;
    }

    @Override
    public void onViewAttached(View view) {
        // All the work happens in doOnNext, so subscribe gets an empty next-action. Errors are
        // only printed, and the flag keeps its last value.
        RxBus2.getInstance().observeSticky(Boolean.class, "relative_newmsg")
                .compose(RxVMLifecycle.<Boolean>bindViewModel(this))
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        setNewMsg(aBoolean);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());

        // Same pattern as the new-message stream, but it drives the urgent flag.
        RxBus2.getInstance().observeSticky(Boolean.class, "receive_urgent_msg")
                .compose(RxVMLifecycle.<Boolean>bindViewModel(this))
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        setUrgentMsg(aBoolean);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    public int getEmailVisibility() {
        // The indicator is visible when at least one flag is true. It is removed from layout
        // (GONE) only when both are false.
        return (hasNewMsg || hasUrgentMsg) ? View.VISIBLE : View.GONE;
    }

    public View.OnClickListener getOpenMessageTypeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both current flags, so the opened screen knows which message kinds are
                // waiting.
                MessageTypeActivity.start(getContext(), hasUrgentMsg, hasNewMsg);
            }
        };
    }

    public void setUrgentMsg(boolean hasUrgentMsg) {
        this.hasUrgentMsg = hasUrgentMsg;
        // Both setters report BR.isNews, so one binding covers the combined visibility.
        notifyPropertyChanged(BR.isNews);
    }

    public void setNewMsg(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
        notifyPropertyChanged(BR.isNews);
    }
}
