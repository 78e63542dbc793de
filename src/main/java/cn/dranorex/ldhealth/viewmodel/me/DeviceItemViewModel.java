/*
 * Backs one device row, tracking whether a device update is available. After the view attaches, it
 * subscribes to Boolean events under the "device_update_rom" key on RxBus2, receives them on the
 * main thread and stores each value through setUpdateAvailable, which notifies the bindings.
 * Clicking the row opens EcgInstrumentActivity with the current flag, and onDestroy releases the
 * subscription.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.ImageTextBinding3;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceItemViewModel extends BaseViewModel<ViewInterface<ImageTextBinding3>> {
    private boolean updateAvailable = false;
    private Subscription subscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.unsubscribeAll(subscription);
    }

    @Override
    public void onViewAttached(View view) {
        // The subscription is created in a posted runnable, so it starts after the current message
        // on the view's queue rather than inside onViewAttached itself.
        view.post(new Runnable() {
            @Override
            public void run() {
                subscription = RxBus2.getInstance().observeSticky(Boolean.class, "device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean aBoolean) {
                                setUpdateAvailable(aBoolean);
                            }
                        });
            }
        });
    }

    public View.OnClickListener createOpenDeviceListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(EcgInstrumentActivity.newIntent(getContext(), isUpdateAvailable()));
            }
        };
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_me_device;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public int getUpdateVisibility() {
        return updateAvailable ? View.VISIBLE : View.GONE;
    }

    /**
     * Notifies both isShowRedDot and isCanUpdate, so any binding observing either id re-reads the
     * flag; getUpdateVisibility maps true to VISIBLE and false to GONE.
     */
    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
        notifyPropertyChanged(BR.isShowRedDot);
        notifyPropertyChanged(BR.isCanUpdate);
    }
}
