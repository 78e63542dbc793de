/*
 * Shows the breathing-training page backed by a new TrainingPageViewModel and closes itself when
 * RxBus2 delivers true on the "training_end" tag. The subscription is kept in a field so onDestroy
 * can release it. DeviceConnectActivity listens on the same tag, so one event can close both
 * screens.
 */
package cn.dranorex.ldhealth.view.activity.breathe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.breath.TrainingPageViewModel;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;

import io.galvafen.library.viewmodel.ViewModelActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RespirationTrainActivity extends ViewModelActivity<RecyclerPageBinding2, TrainingPageViewModel> {

    private Subscription subscription;

    public static Intent newIntent(Context context) {
        return new Intent(context, RespirationTrainActivity.class);
    }

    @Override
    public TrainingPageViewModel createViewModel() {
        return new TrainingPageViewModel();
    }

    @Override
    public void onViewAttached(TrainingPageViewModel viewModel) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Delivery is switched to the main thread so that finish runs on the UI thread.
        subscription =
                RxBus2
                        .getInstance()
                        .observeEvent(Boolean.class, "training_end")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean aBoolean) {
                                // A false value leaves the screen open.
                                if (aBoolean) {
                                    finish();
                                }
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the subscription so the bus keeps no callback into a destroyed activity.
        RxBus2.unsubscribeAll(subscription);
    }
}
