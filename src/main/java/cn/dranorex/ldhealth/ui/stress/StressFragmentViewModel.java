/*
 * Builds the stress screen from four child view models (a stress chart, a recovery chart, a
 * pressure seek bar and a share item), each bound into one included section of the layout. After
 * the view is posted it listens for "pressure_share" bus events and shows each new, non-empty text
 * in the share item until destroyed.
 */
package cn.dranorex.ldhealth.ui.stress;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.ContentBinding;
import cn.dranorex.ldhealth.analysis.report.PressureSeekBarViewModel;
import cn.dranorex.ldhealth.analysis.report.ShareItemViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class StressFragmentViewModel extends BaseViewModel<ActivityInterface<ContentBinding>> {
    private StressGraphViewModel graphViewModel;
    private StressRecoverGraphViewModel recoverGraphViewModel;
    private PressureSeekBarViewModel summaryViewModel;
    private ShareItemViewModel shareViewModel;
    /**
     * Created in a posted runnable, so it stays null until the view's queue runs that runnable;
     * onDestroy releases it.
     */
    private Subscription shareSubscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.unsubscribeAll(shareSubscription);
    }

    @Override
    public void onViewAttached(View view) {
        graphViewModel = new StressGraphViewModel();
        recoverGraphViewModel = new StressRecoverGraphViewModel();
        summaryViewModel = new PressureSeekBarViewModel();
        // The share item starts with empty text, so the first non-empty event always differs from
        // it and updates it.
        shareViewModel = new ShareItemViewModel("");
        ViewModelHelper.bind(getView().getBinding().includedRight,this,graphViewModel);
        ViewModelHelper.bind(getView().getBinding().includedMiddle,this,recoverGraphViewModel);
        ViewModelHelper.bind(getView().getBinding().includedTop,this,summaryViewModel);
        ViewModelHelper.bind(getView().getBinding().includedLeft,this,shareViewModel);

        // Defers the subscription until the view runs this runnable on the main thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                shareSubscription = RxBus2.getInstance().observeEvent(String.class,"pressure_share")
                        .filter(x->{
                            // Drops empty strings and text equal to what is already shown, so
                            // repeated events do not rewrite the view.
                            return !Strings.isEmpty(x)
                                    && shareViewModel != null
                                    && ! Strings.isEquals(x,shareViewModel.getText());
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(x->{
                            // Runs on the main thread, since observeOn comes before this step.
                            shareViewModel.setText(x);
                        })
                        .subscribe(Actions.empty(),RxActions.printThrowable());
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_stress;
    }
}
