/*
 * Builds the breathing home screen from small view models and keeps its device status current.
 * onViewAttached binds several parts: the action-bar image, a button that opens
 * RespirationTrainActivity, and a BreathStatusViewModel for the pace readout. Through
 * setupIndicators it also binds a header with a battery icon, a title and a help icon. After a
 * post to the view's queue, it subscribes to four bus topics. Battery-level and device-connected
 * events set the battery drawable's level, a disconnect switches the icon to the offline image,
 * and a ROM-update flag is stored for the battery icon's click. Every onResume reloads the breath
 * pace on a computation thread and pushes it into the pace view model.
 */
package cn.dranorex.ldhealth.breath;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathPace;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.ButtonBinding;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.databinding.ImageViewBinding;
import cn.dranorex.ldhealth.databinding.QuadViewBinding;
import cn.dranorex.ldhealth.viewmodel.EasyButtonViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;
import cn.dranorex.ldhealth.view.activity.breathe.RespirationTrainActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 呼吸主页ViewModel
 */

public class BreatheFragmentViewModel extends BaseViewModel<ActivityInterface<QuadViewBinding>> {

    //电池图标
    private ImageViewModel batteryViewModel;

    /**
     * Pace readout view model. It is created in onViewAttached, so refreshBreathPace skips the
     * update while it is still null.
     */
    private BreathStatusViewModel paceViewModel;

    //电池监听
    private Subscription batterySubscription;
    /**
     * Connection, disconnection and ROM-update subscriptions. Like the battery one, they are
     * assigned inside the posted runnable in onViewAttached and released together in onDestroy.
     */
    private Subscription deviceConnectedSubscription;
    private Subscription deviceDisconnectedSubscription;
    private Subscription romUpdateSubscription;

    /**
     * Latest value from the device_update_rom topic, handed to EcgInstrumentActivity when the
     * battery icon is tapped; false until the first event arrives.
     */
    private boolean romUpdating = false;

    /**
     * 初始化指示图标控件
     */
    private void setupIndicators() {
        // 顶部电池ViewModel
        ImageViewModel.ImageViewModelBuilder indicatorBuilder = new ImageViewModel.ImageViewModelBuilder();
        indicatorBuilder.setWidth(R.dimen.dp_46);
        indicatorBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorBuilder.setBackground(R.drawable.ripple_default);
        indicatorBuilder.setImageResId(R.drawable.shape_battery_level);
        // The instrument screen opens only while this view model is attached, and it receives the
        // current ROM-update flag.
        indicatorBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAttach()){
                    getView().getActivity().startActivity(EcgInstrumentActivity.newIntent(getContext(), romUpdating));
                }
            }
        });
        // The builder sets the battery-level drawable, but the icon starts as the offline image.
        // The bus handlers switch back to the level drawable when a level or connection event
        // arrives.
        batteryViewModel = indicatorBuilder.build();
        batteryViewModel.setImageResId(R.drawable.ic_offline);

        // The header is bound into the footerView slot of the quad layout, not into a header slot.
        FourLayoutBinding fourLayoutBinding = getView().getBinding().footerView;

        // 顶部标题栏
        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        // The battery icon fills the header slot, the title fills the content slot and the
        // calendar-image icon fills the footer slot of the header view model.
        headerBuilder.addHeaderModel(batteryViewModel);

        TextViewModel.TextViewModelBuilder breatheBuilder = new TextViewModel.TextViewModelBuilder();
        breatheBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        breatheBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        breatheBuilder.setGravity(Gravity.CENTER);
        breatheBuilder.setText(getString(R.string.breathe_title));
        breatheBuilder.setTextColor(R.color.white);
        breatheBuilder.setTextSize(R.dimen.font_18);

        headerBuilder.addContentModel(breatheBuilder.build());

        ImageViewModel.ImageViewModelBuilder calendarBuilder = new ImageViewModel.ImageViewModelBuilder();
        calendarBuilder.setWidth(R.dimen.dp_46);
        calendarBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        calendarBuilder.setBackground(R.drawable.ripple_default);
        calendarBuilder.setImageResId(R.drawable.ic_calander);
        // This icon opens a dialog with the respiration interpretation text; its single button
        // only dismisses it.
        calendarBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MaterialDialog.Builder(getContext())
                        .title(getString(R.string.analysis_hr_report_help_title))
                        .content(getString(R.string.interpretation_of_respiration))
                        .positiveText(getString(R.string.analysis_hr_report_help_positive))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .build().show();

            }
        });
        headerBuilder.addFooterModel(calendarBuilder.build());

        // Binding happens only after all three header slots are filled.
        ViewModelHelper.bind(fourLayoutBinding, this, headerBuilder.build());
    }

    /**
     * Reads the current pace data off the main thread, drops a null result and applies the rest on
     * the main thread. While a measurement is running, the inspiration and expiration paces are
     * copied; otherwise both are set to -1 rather than keeping the old values. Errors go to
     * RxActions.printThrowable, and the returned subscription is not stored, so each call is a
     * one-shot read.
     */
    public void refreshBreathPace() {
        Observable.fromCallable(new Callable<LLViewDataBreathPace>() {
            @Override
            public LLViewDataBreathPace call() throws Exception {
                return LDDeviceDataManager.sharedInstance().getCurBreathPaceData();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<LLViewDataBreathPace, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataBreathPace breathPace) {
                        // A null result never reaches doOnNext, so the previously shown pace stays
                        // on screen.
                        return breathPace != null;
                    }
                }).doOnNext(new Action1<LLViewDataBreathPace>() {
            @Override
            public void call(LLViewDataBreathPace breathPace) {
                if (paceViewModel != null) {
                    if (breathPace.isMeasuring) {
                        paceViewModel.setInsPace(breathPace.paceInspiration);
                        paceViewModel.setExpPace(breathPace.paceExpiration);
                    } else {
                        paceViewModel.setInsPace(-1);
                        paceViewModel.setExpPace(-1);
                    }
                }
            }
        }).subscribe(Actions.empty(), RxActions.printThrowable());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.unsubscribeAll(batterySubscription, deviceConnectedSubscription, deviceDisconnectedSubscription, romUpdateSubscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, not only on first attach.
        refreshBreathPace();
    }

    @Override
    public void onViewAttached(View view) {
        //标题栏
        ImageViewBinding imageViewBinding = getView().getBinding().actionBar;
        // The action-bar slot gets a decorative image with uniform padding and a larger right
        // padding.
        ImageViewModel.ImageViewModelBuilder imageViewModelBuilder = new ImageViewModel.ImageViewModelBuilder();
        imageViewModelBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewModelBuilder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        imageViewModelBuilder.setImageResId(R.drawable.bg_breathe);
        imageViewModelBuilder.setBackground(R.color.white);
        imageViewModelBuilder.setPadding(R.dimen.dp_32);
        imageViewModelBuilder.setPaddingRight(R.dimen.dp_70);
        ViewModelHelper.bind(imageViewBinding, this, imageViewModelBuilder.build());

        //主要内容
        ButtonBinding buttonBinding = getView().getBinding().contentView;
        // Main content is a full-width button that starts RespirationTrainActivity from the
        // hosting activity.
        EasyButtonViewModel.EasyButtonBuilder easyButtonBuilder = EasyButtonViewModel.newBuilder();
        easyButtonBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        easyButtonBuilder.setHeight(R.dimen.dp_34);
        easyButtonBuilder.setText(getString(R.string.respiration_title));
        easyButtonBuilder.setTextSize(R.dimen.dp_25);
        easyButtonBuilder.setIconSize(R.dimen.dp_25);
        easyButtonBuilder.setTextColor(R.color.white);
        easyButtonBuilder.setCornerRadius(R.dimen.font_13);
        easyButtonBuilder.setBackgroundColor(R.drawable.ripple_bg_btn_main);
        easyButtonBuilder.setStrokeColor(R.color.white);
        easyButtonBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().startActivity(RespirationTrainActivity.newIntent(getView().getActivity()));
            }
        });
        ViewModelHelper.bind(buttonBinding, this, easyButtonBuilder.build());

        // From here on, refreshBreathPace has a target. It is bound to the headerView slot.
        paceViewModel = new BreathStatusViewModel();
        ViewModelHelper.bind(getView().getBinding().headerView, paceViewModel);

        // Creates batteryViewModel, which the bus handlers set up below update.
        setupIndicators();

        // Posted to the view's message queue, so the four subscriptions are made on a later
        // main-thread pass rather than during attach itself.
        view.post(new Runnable() {
            @Override
            public void run() {
                // 电量
                batterySubscription = RxBus2.getInstance()
                        .observeEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {

                            @Override
                            protected void onReceive(Integer level) {
                                if (batteryViewModel != null) {
                                    // The image is reset to the level drawable only when it
                                    // currently shows something else, such as the offline icon.
                                    if(batteryViewModel.getImageResId() != R.drawable.shape_battery_level) {
                                        batteryViewModel.setImageResId(R.drawable.shape_battery_level);
                                    }
                                    ImageViewBinding imageViewBinding = batteryViewModel.getView().getBinding();
                                    // The integer event value goes straight to Drawable.setLevel,
                                    // whose range is 0 to 10000. How a value looks is up to the
                                    // level drawable.
                                    imageViewBinding.image.getDrawable().setLevel(level);
                                }
                            }

                        });
                deviceConnectedSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {

                            @Override
                            protected void onReceive(LLModelDevice deviceEvent) {
                                if (batteryViewModel != null) {
                                    if(batteryViewModel.getImageResId() != R.drawable.shape_battery_level) {
                                        batteryViewModel.setImageResId(R.drawable.shape_battery_level);
                                    }
                                    ImageViewBinding imageViewBinding = batteryViewModel.getView().getBinding();
                                    // Connection events carry the battery level in
                                    // electricQuantity, which is applied the same way as a level
                                    // event.
                                    imageViewBinding.image.getDrawable().setLevel(deviceEvent.electricQuantity);
                                }
                            }

                        });
                deviceDisconnectedSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class, "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice deviceEvent) {
                                if (batteryViewModel != null) {
                                    // A disconnect only swaps in the offline image and sets no
                                    // level.
                                    if(batteryViewModel.getImageResId() != R.drawable.ic_offline) {
                                        batteryViewModel.setImageResId(R.drawable.ic_offline);
                                    }
                                }
                            }
                        });
                // Unlike the other three topics, this one uses observeSticky and works on the io
                // scheduler; each value received replaces romUpdating.
                romUpdateSubscription = RxBus2.getInstance().observeSticky(Boolean.class, "device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean updating) {
                                romUpdating = updating;
                            }
                        });
            }
        });

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_breathe;
    }
}
