/*
 * Hosts the real-time heart-rate page. On attach it creates a graph model, a ring model for the
 * current number and a share-title model, binds them into the header, content and footer slots,
 * and subscribes to three bus events. "realtime_hr" samples are appended to the graph,
 * "main_hr_num" values drive the ring's progress with negatives clamped to zero, and "hr_share"
 * strings replace the share title. Each stream buffers on backpressure and delivers on the main
 * thread. The subscriptions are made directly in onViewAttached and released in onDestroy.
 */
package cn.dranorex.ldhealth.analysis.report;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.IncludedPanelBinding;
import cn.dranorex.ldhealth.dialog2.ShareDialog;
import cn.dranorex.ldhealth.entity.ShareInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class RealtimeHrViewModel extends BaseViewModel<ActivityInterface<IncludedPanelBinding>> {
    private HrGraphViewModel realtimeHrModel;
    private HeartRateRingViewModel hrNumberModel;
    private ShareItemViewModel shareModel;

    private Subscription realtimeSub;
    private Subscription hrShareSub;
    private Subscription mainHrSub;

    /**
     * Passed to every share dialog; each callback is empty, so share results are not acted on
     * here.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {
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

    public RealtimeHrViewModel() {
        LoggerFactory.getLogger(RealtimeHrViewModel.class);
    }

    /**
     * The title is read from shareModel at click time, so it carries the latest "hr_share" text;
     * the other fields are fixed constants.
     */
    private ShareInfo buildShareInfo(){
        ShareInfo info = new ShareInfo();
        info.setUrl("https://mmbiz.qlogo.cn/mmbiz_png/dqW7gq0LrYQIMOYLeMia4MgK8xibeF0hiajQiafSwzRajdKllAu8rq877MhJBmn36GFHky88qgLh0DImpbSEHuM33w/0?wx_fmt=png");
        info.setContent("Heartora");
        info.setTitle(shareModel.getText());
        info.setImageUrl("http://www.share.example/");
        return info;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.unsubscribeAll(realtimeSub, hrShareSub, mainHrSub);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_hr;
    }

    @Override
    public void onViewAttached(android.view.View view) {
        realtimeHrModel = new HrGraphViewModel();
        hrNumberModel = new HeartRateRingViewModel();
        // The share title starts empty and stays empty until the first "hr_share" event.
        shareModel = new ShareItemViewModel("",
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        new ShareDialog(getContext(), buildShareInfo(),
                                shareListener).show();
                    }
                });

        ViewModelHelper.bind(getView().getBinding().headerView,
                this, realtimeHrModel);
        ViewModelHelper.bind(getView().getBinding().contentView,
                this, hrNumberModel);
        ViewModelHelper.bind(getView().getBinding().footerView,
                this, shareModel);

        // onBackpressureBuffer queues samples that arrive faster than the main thread consumes
        // them, instead of failing with a MissingBackpressureException.
        realtimeSub = RxBus2.getInstance()
                .observeEvent(LLViewDataRealtimeHr.class,
                        "realtime_hr")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<LLViewDataRealtimeHr>() {
                    @Override
                    protected void onReceive(LLViewDataRealtimeHr apiRealtimeHr) {
                        realtimeHrModel.appendRealtimeHr(apiRealtimeHr);
                    }
                });

        hrShareSub = RxBus2.getInstance()
                .observeEvent(String.class,
                "hr_share")
                .subscribeOn(Schedulers.computation())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Skips the update when the posted text equals the current title.
                        if (shareModel != null &&
                                !s.equals(shareModel.getText())) {
                            shareModel.setText(s);
                        }
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());

        mainHrSub = RxBus2.getInstance()
                .observeEvent(Integer.class,
                        "main_hr_num")
                .subscribeOn(Schedulers.computation())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Integer>() {
                    @Override
                    protected void onReceive(Integer integer) {
                        // Negative readings are clamped before reaching the ring; for example, -5
                        // becomes 0, while 72 passes through as 72.
                        if (integer < 0) {
                            integer = 0;
                        }
                        hrNumberModel.setProgress(integer);
                    }
                });
    }
}
