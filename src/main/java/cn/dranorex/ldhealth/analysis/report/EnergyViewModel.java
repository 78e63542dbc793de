/*
 * Hosts the energy report page. On attach it creates bar, chart and share-title child view models,
 * binds each into one of the page's three slots, and subscribes to three bus events.
 * "energy_chart" items are appended to the chart model, "energy_bar" items are bound to the bar
 * model on the main thread, and "enery_share" strings replace the share title when they differ
 * from it. Clicking the share title opens a share dialog built from the current title. The
 * subscriptions are released in onDestroy.
 */
package cn.dranorex.ldhealth.analysis.report;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataEnergyItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.ThreeViewBinding;
import cn.dranorex.ldhealth.dialog2.ShareDialog;
import cn.dranorex.ldhealth.entity.ShareInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EnergyViewModel extends BaseViewModel<ActivityInterface<ThreeViewBinding>> {
    /**
     * The three child models are created in onViewAttached; the bus handlers check them for null
     * because they are unset before that.
     */
    private EnergyBarViewModel barViewModel;
    private EnergyChartViewModel chartViewModel;
    private ShareItemViewModel shareViewModel;

    private Subscription chartSub;
    private Subscription shareSub;
    private Subscription barSub;

    /**
     * Passed to every share dialog; each callback is empty, so share results are not acted on
     * here.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };

    /**
     * The title is read from shareViewModel at click time, so it reflects the latest "enery_share"
     * text; the other fields are fixed constants.
     */
    private ShareInfo buildShareInfo() {
        ShareInfo info = new ShareInfo();
        info.setUrl("https://mmbiz.qlogo.cn/mmbiz_png/dqW7gq0LrYQIMOYLeMia4MgK8xibeF0hiajQiafSwzRajdKllAu8rq877MhJBmn36GFHky88qgLh0DImpbSEHuM33w/0?wx_fmt=png");
        info.setContent("Heartora");
        info.setTitle(shareViewModel.getText());
        info.setImageUrl("http://www.share.example/");
        return info;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_energy;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.unsubscribeAll(chartSub, shareSub, barSub);
    }

    @Override
    public void onViewAttached(android.view.View view) {
        // New child models are created on every attach, replacing any earlier ones.
        barViewModel = new EnergyBarViewModel();
        chartViewModel = new EnergyChartViewModel();
        shareViewModel = new ShareItemViewModel(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        new ShareDialog(getContext(),
                                buildShareInfo(), platformListener).show();
                    }
                });

        // Each child is bound into its own slot of the page binding, with this model passed
        // alongside it.
        ViewModelHelper.bind(getView().getBinding().energyBar,
                this, barViewModel);
        ViewModelHelper.bind(getView().getBinding().chartPanel,
                this, chartViewModel);
        ViewModelHelper.bind(getView().getBinding().title,
                this, shareViewModel);

        // Subscribing is deferred to the next main-loop pass, after the three children are bound.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Chart items are observed on the computation scheduler and null items are dropped
                // by the filter; the work happens in doOnNext, so the subscriber's onNext is empty
                // and errors are only printed.
                chartSub = RxBus2.getInstance()
                        .observeEvent(LLViewDataEnergyItem.class,
                                "energy_chart")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation())
                        .filter(new Func1<LLViewDataEnergyItem, Boolean>() {
                            @Override
                            public Boolean call(LLViewDataEnergyItem energyItem) {
                                return energyItem != null;
                            }
                        })
                        .doOnNext(new Action1<LLViewDataEnergyItem>() {
                            @Override
                            public void call(LLViewDataEnergyItem item) {
                                if (chartViewModel != null)
                                    chartViewModel.addEnergyItem(item);
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());

                // Bar items are moved to the main thread, because bindItem writes to the chart
                // view; this stream has no null filter.
                barSub = RxBus2.getInstance()
                        .observeEvent(LLViewDataEnergyItem.class,
                                "energy_bar")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<LLViewDataEnergyItem>() {
                            @Override
                            public void call(LLViewDataEnergyItem item) {
                                if (barViewModel != null) {
                                    barViewModel.bindItem(item);
                                }
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());

                // Posting the same title twice updates the model only once, because the
                // Strings.isEquals check skips the second setText.
                shareSub = RxBus2.getInstance()
                        .observeEvent(String.class,
                                "enery_share")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation())
                        .filter(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                return s != null;
                            }
                        })
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                if (shareViewModel != null
                                        && !Strings.isEquals(shareViewModel.getText(), s))
                                    shareViewModel.setText(s);
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());
            }
        });
    }
}
