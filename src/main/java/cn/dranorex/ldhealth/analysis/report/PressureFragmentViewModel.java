/*
 * Hosts the pressure report screen: once attached, it builds four child view models and binds one
 * to each panel of the content binding (a text bar on top, a seek bar in the middle, a graph at
 * the bottom and a share item in the footer). After the view is laid out, it subscribes to
 * "pressure_share" events on RxBus2 and pushes each new, non-empty text into the share item on the
 * main thread. A destroyed flag and the held shareSubscription let onDestroy end that subscription
 * and stop a pending post from starting a new one.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.ContentLayoutBinding;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PressureFragmentViewModel extends BaseViewModel<ActivityInterface<ContentLayoutBinding>> {

    /**
     * Child models are created fresh in every onViewAttached call, so each attach replaces the
     * previous instances and bindings.
     */
    private PressureGraphViewModel infoModel;
    private PressureSeekBarViewModel seekBarModel;
    private ShareItemViewModel shareModel;
    private TextViewModel barModel;

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_pressure;
    }

    @Override
    public void onViewAttached(View view) {
        infoModel = new PressureGraphViewModel();
        seekBarModel = new PressureSeekBarViewModel();
        // Starts with an empty string, so the first non-empty share event always passes the filter
        // below.
        shareModel = new ShareItemViewModel("");

        //view model for bar item
        TextViewModel.TextViewModelBuilder barBuilder = new TextViewModel.TextViewModelBuilder();
        barBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        barBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        barBuilder.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        barBuilder.setErrorMessage(getString(R.string.hr_pressure_lessthanone));
        barBuilder.setDrawableTop(R.drawable.ic_clock_empty);
        barBuilder.setBackgroundColor(R.color.white);
        barBuilder.setPaddingTop(R.dimen.dp_26);
        barBuilder.setMaxLines(2);
        barBuilder.setDrawablePadding(R.dimen.dp_16);
        barBuilder.setTextColor(R.color.colorPrimary);
        barBuilder.setTextSize(R.dimen.font_14);
        barModel = barBuilder.build();

        // Each child is bound to its own panel with this fragment model as parent; the order only
        // follows the layout from top to bottom.
        ViewModelHelper.bind(getView().getBinding().topPanel, this, barModel);//from top
        ViewModelHelper.bind(getView().getBinding().bottomPanel, this, infoModel);
        ViewModelHelper.bind(getView().getBinding().middlePanel, this, seekBarModel);
        ViewModelHelper.bind(getView().getBinding().footerPanel, this, shareModel);

        barModel.setEnabled(false);

        // Subscribing is deferred to a posted runnable, so it runs after the current layout pass
        // and may run after onDestroy has already been called.
        view.post(new Runnable() {
            @Override
            public void run() {
                // onDestroy may have run before the posted runnable, so subscribing here would
                // leave a subscription that nothing ends.
                if (destroyed) {
                    return;
                }
                // Ends any subscription from an earlier attach first, so repeated attaches never
                // leave two listeners writing the same share text.
                RxBus2.unsubscribeAll(shareSubscription);
                shareSubscription = RxBus2.getInstance().observeEvent(String.class,
                        "pressure_share").filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String content) {
                        // Drops empty texts, events that arrive before shareModel exists, and
                        // texts equal to the current one, so setText runs only on a real change.
                        return !Strings.isEmpty(content)
                                && shareModel != null
                                && !Strings.isEquals(content, shareModel.getText());
                    }
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String shareText) {
                                // Runs on the main thread because of observeOn, so the share item
                                // can update its view directly.
                                shareModel.setText(shareText);
                            }
                        }).subscribe(Actions.empty(), RxActions.printThrowable());
            }
        });
    }

    /**
     * Written on attach and cleared through onDestroy; RxBus2.unsubscribeAll is called with it
     * even when no subscription has been made yet.
     */
    private Subscription shareSubscription;
    /**
     * Set only in onDestroy and read by the posted runnable, so a late runnable can tell it must
     * not subscribe.
     */
    private boolean destroyed;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before unsubscribing, so a runnable still waiting in the queue returns early instead
        // of subscribing again.
        destroyed = true;
        RxBus2.unsubscribeAll(shareSubscription);
    }

}
