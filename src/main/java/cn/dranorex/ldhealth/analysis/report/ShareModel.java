/*
 * Drives the recuperability screen. On attach it creates the graph, level and share-row models,
 * binds them into three binding slots, and then listens on RxBus2 for share text and for a
 * recovery level. Incoming share text replaces the share row's label. When the row is clicked, a
 * ShareDialog opens, and createShareInfo uses that label as the share title. Both bus
 * subscriptions are released in onDestroy.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecoverabilityBinding;
import cn.dranorex.ldhealth.dialog2.ShareDialog;
import cn.dranorex.ldhealth.entity.ShareInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class ShareModel extends BaseViewModel<ActivityInterface<RecoverabilityBinding>> {

    /**
     * Assigned only inside the posted runnable, so both stay null until it runs; onDestroy passes
     * both to RxBus2.unsubscribeAll.
     */
    private Subscription shareSubscription;
    private Subscription levelSubscription;

    private RecuperabilityGraphViewModel2 headerModel;

    private RecoverLevelViewModel levelModel;

    private ShareItemViewModel shareModel;

    private Logger logger = LoggerFactory.getLogger(ShareModel.class);

    /**
     * 创建分享内容
     * @return
     */
    private ShareInfo createShareInfo(){
        // Reads shareModel, so it works only after onViewAttached has created it; the title is
        // whatever text the bus last set on the row.
        ShareInfo info = new ShareInfo();
        info.setUrl("https://mmbiz.qlogo.cn/mmbiz_png/dqW7gq0LrYQIMOYLeMia4MgK8xibeF0hiajQiafSwzRajdKllAu8rq877MhJBmn36GFHky88qgLh0DImpbSEHuM33w/0?wx_fmt=png");
        info.setContent("亮动");
        info.setTitle(shareModel.getText());
        info.setImageUrl("http://share.example/");
        return info;
    }

    private PlatformActionListener shareListener = new PlatformActionListener(){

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both bus subscriptions when the model is destroyed.
        RxBus2.unsubscribeAll(shareSubscription, levelSubscription);
    }

    @Override
    public void onViewAttached(View view) {

        headerModel = new RecuperabilityGraphViewModel2();

        levelModel = new RecoverLevelViewModel();

        shareModel = new ShareItemViewModel("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog(getContext(), createShareInfo(), shareListener).show();
            }
        });

        ViewModelHelper.bind(getView().getBinding().levelBar, this, headerModel);
        ViewModelHelper.bind(getView().getBinding().graph, this, levelModel);
        ViewModelHelper.bind(getView().getBinding().share, this, shareModel);

        // The subscriptions are made in a posted runnable, so they begin on a later main-thread
        // pass, after the three bindings above are in place.
        view.post(new Runnable() {
            @Override
            public void run() {

                shareSubscription = RxBus2.getInstance()
                        .observeEvent(String.class, "recuperability_share")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<String>() {
                            @Override
                            public void call(String shareText) {
                                // Empty text, or text equal to the current label, is ignored, so a
                                // repeated event does not reset the row.
                                if(!Strings.isEmpty(shareText) && !Strings.isEquals(shareText, shareModel.getText())){
                                    shareModel.setText(shareText);
                                }
                            }
                        })
                        .subscribe(
                                Actions.empty(),
                                RxActions.<Throwable>printThrowable());

                levelSubscription = RxBus2.getInstance()
                        .observeEvent(Integer.class, "recuperability_level")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {
                            @Override
                            protected void onReceive(Integer value) {

                                // Levels outside 1 to 8 fall back to 1: 0 or 9 becomes 1, while 5
                                // stays 5.
                                if(value <= 0 || value > 8){
                                    value = 1;
                                }

                                levelModel.setLevel(value);

                            }
                        });
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_recuperability;
    }
}
