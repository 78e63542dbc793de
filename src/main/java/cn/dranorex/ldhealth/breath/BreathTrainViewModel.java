/*
 * Drives the breath-training screen: the user picks a breathing level and a duration, starts a
 * session on the connected device, and sees an animated balloon and a countdown until the result
 * dialog appears. onViewAttached must run first, because it loads the level names, builds the
 * minute options, creates and binds the balloon and timer child view models, builds the header,
 * and subscribes to device events. Starting a session requires a connected device. It then starts
 * the device training, loops balloon animation phases that are mirrored to the device, and runs a
 * one-second CountDownTimer that ticks the timer view model. The training flag is shared by the
 * click listeners, the animation loop and the lead-off handler; resetTraining and
 * onTrainingFinished are the two ways it returns to false.
 */
package cn.dranorex.ldhealth.breath;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableField;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathTrainResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.EditFormBinding;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.dranorex.ldhealth.model2.PickerViewModel;
import cn.dranorex.ldhealth.model2.TwoButtonViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;
import cn.dranorex.ldhealth.dialog2.LoadingDialog;
import cn.dranorex.ldhealth.dialog2.OptionDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 呼吸训练模块的主页面ViewModel
 */
public class BreathTrainViewModel extends BaseViewModel<ActivityInterface<EditFormBinding>> {

    /**
     * Each subscription is created in the runnable posted from onViewAttached and released
     * together in onDestroy.
     */
    private Subscription batteryInfoSubscription;// 电池电量获取的订阅对象
    private Subscription connectedSubscription;// 设备已经连接的订阅对象
    private Subscription disconnectedSubscription;// 设备断开连接的订阅对象
    private Subscription romUpdateSubscription;// 设备正在升级的订阅对象
    private Subscription leadStatusSubscription;// 心电导联状态订阅对象

    /**
     * Starts with the offline icon and switches to a level drawable once a battery or connect
     * event arrives.
     */
    private ImageViewModel batteryViewModel;// 顶部用于显示电池电量的按钮

    /**
     * Updated from the device ROM-update event and passed to the instrument screen when the
     * battery button is clicked.
     */
    private boolean romUpdating = false;// 记录设备是否正在升级
    /**
     * While true, the level and duration pickers are blocked, the balloon animation keeps looping,
     * and lead-off events stop the session.
     */
    private boolean training = false;// 是否正在训练
    /**
     * The level picker writes this index while its wheel moves; it is only applied through
     * selectLevel on confirm and restored on cancel.
     */
    private int levelIndex = 0;// 记录训练的强度
    /**
     * Levels are indexed 0 to 9, and each level's rate in breaths per minute is its index plus
     * one.
     */
    private final int[] breathRates = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};// 各强度对应的呼吸频率（次/分钟）
    private String[] levelNames;// 强度的名称
    /**
     * Stays within 1 to 59 because it is only set from minuteOptions, so durationMinutes / 60 is
     * always 0 and the timer hides its hour digits.
     */
    private int durationMinutes = 1;// 持续时间（分钟）
    private String[] minuteOptions;// 持续时间的可选值，取值范围是[1, 59]
    private BreathTimerViewModel timerViewModel;// 计时器ViewModel
    private BreathBalloonViewModel balloonViewModel;// 气球的ViewModel
    /**
     * Kept equal to durationMinutes in milliseconds; for example 30 minutes gives 1,800,000.
     */
    private long countdownMillis;// 训练持续的时间
    /**
     * Both phase lengths are set in selectLevel from the chosen rate, rounded to a multiple of 100
     * ms.
     */
    private long inhaleMillis;// 吸气持续的时间
    private long exhaleMillis;// 吹气持续的时间
    private CountDownTimer countdown;// 倒计时对象

    private OptionDialog leadOffDialog;// 导联脱落弹窗
    private LoadingDialog resultDialog;// 训练检测结果弹窗

    // 绑定的字段对象
    private ObservableField<String> levelDescText = new ObservableField<>("");// 强度描述文本
    private ObservableField<String> rateText = new ObservableField<>("");// 频率描述文本
    private ObservableField<String> durationText = new ObservableField<>("1");// 时长
    private ObservableField<String> buttonText = new ObservableField<>("");// 按钮文本

    /**
     * 还原初始状态
     */
    private void resetTraining() {
        training = false;
        setButtonText(getString(R.string.breath_train_start_title));
        LDDeviceDataManager.sharedInstance().cancelBreathTrain();
        balloonViewModel.stopAnimation();
        timerViewModel.setTime(
                durationMinutes / 60,
                durationMinutes % 60,
                0
        );
        cancelCountdown();
    }

    /**
     * 绑定顶部控件
     */
    private void bindHeaderViews() {
        // The header holds three parts: the battery button as the header model, the title as the
        // content model, and the help button as the footer model.
        FourLayoutBinding header = getView().getBinding().includedHeader;
        // 电量显示
        ImageViewModel.ImageViewModelBuilder batteryBuilder = new ImageViewModel.ImageViewModelBuilder();
        batteryBuilder.setWidth(R.dimen.dp_46);
        batteryBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        batteryBuilder.setBackground(R.drawable.ripple_default);
        batteryBuilder.setImageResId(R.drawable.shape_battery_level);
        batteryBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click may arrive after the view is detached, so the activity is only started
                // while the view model is attached.
                if (isAttach()) {
                    getView().getActivity().startActivity(EcgInstrumentActivity.newIntent(getContext(), romUpdating));
                }
            }
        });
        batteryViewModel = batteryBuilder.build();
        // The offline icon replaces the battery drawable until a connect or battery event switches
        // it back.
        batteryViewModel.setImageResId(R.drawable.ic_offline);
        // 标题
        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        headerBuilder.addHeaderModel(batteryViewModel);
        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setHeight(R.dimen.dp_46);
        titleBuilder.setGravity(Gravity.CENTER);
        titleBuilder.setText(getString(R.string.breathe_title));
        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(titleBuilder.build());
        // 帮助显示
        ImageViewModel.ImageViewModelBuilder helpBuilder = new ImageViewModel.ImageViewModelBuilder();
        helpBuilder.setWidth(R.dimen.dp_46);
        helpBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        helpBuilder.setBackground(R.drawable.ripple_default);
        helpBuilder.setImageResId(R.drawable.ic_breath_help);
        helpBuilder.setOnClickListener(new View.OnClickListener() {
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
                        }).build().show();
            }
        });
        headerBuilder.addFooterModel(helpBuilder.build());
        ViewModelHelper.bind(header, this, headerBuilder.build());
    }

    /**
     * 判断设备是否已经连接，如果已经连接则开始训练
     */
    private void startTrainingIfConnected() {
        // When no device is connected, only a notice dialog is shown and nothing about the session
        // state changes.
        if (!LDDeviceDataManager.sharedInstance().isDeviceConnected()) {
            new MaterialDialog.Builder(getContext())
                    .content(getString(R.string.breath_train_device_not_connect))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }).build().show();
            return;
        }
        startTraining();
    }

    private void stopTraining() {
        resetTraining();
    }

    /**
     * 设置训练持续的时间
     * @param millis 持续的毫秒数
     */
    private void setCountdownMillis(int millis) {
        countdownMillis = millis;
    }

    /**
     * 选择训练强度，并计算吸气与吹气的时长
     */
    private void selectLevel(int index) {
        this.levelIndex = index;
        // The name and rate lookups are bounds-checked, so an index beyond either array leaves the
        // text unchanged or uses rate 0 in the label.
        if (index < levelNames.length) {
            setLevelDescText(levelNames[index]);
        }
        int rate = 0;
        if (index < breathRates.length) {
            rate = breathRates[index];
        }
        // One breath lasts 60 / rate seconds, split 40 % inhale and 60 % exhale, then rounded to
        // tenths of a second and converted to milliseconds. For rate 6: 60 / 6 = 10 s, so inhale
        // is round(40) × 100 = 4000 ms and exhale is 6000 ms. For rate 7: 8.571 s gives 3400 ms
        // and 5100 ms.
        this.inhaleMillis = Math.round(60f / breathRates[levelIndex] * 0.4f  * 10f) * 100;
        this.exhaleMillis = Math.round(60f / breathRates[levelIndex] * 0.6f * 10f) * 100;
        setRateText("(" + rate + getString(R.string.time_per_min) + ")");
    }

    /**
     * 开始计时
     */
    private void startCountdown() {
        // Each onTick, and the final onFinish, takes one second off the bound timer display; the
        // device session length is set separately by startBreathTrain.
        countdown = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerViewModel.tick();
            }

            @Override
            public void onFinish() {
                timerViewModel.tick();
                // If the view is gone by the time the timer ends, the result dialog is not built,
                // because it needs a Context.
                if (getContext() == null) {
                    return;
                }
                onTrainingFinished();
            }
        };
        countdown.start();
    }

    /**
     * 开始训练
     */
    private void startTraining() {
        // training is set before the listener is installed and the first phase starts, so the
        // first onAnimationEnd already sees an active session and continues the loop.
        training = true;
        // The device receives the duration in minutes and the breaths-per-minute rate of the
        // current level.
        LDDeviceDataManager.sharedInstance().startBreathTrain(durationMinutes, breathRates[levelIndex]);
        balloonViewModel.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // stopAnimation during a reset or finish also ends the animation; this check stops
                // that event from starting another phase.
                if (!training) {
                    return;
                }
                // 吸气(0)与吹气(1)两个阶段交替进行
                if (balloonViewModel.getPhase() == 1) {
                    balloonViewModel.startPhase(0, inhaleMillis);
                    LDDeviceDataManager.sharedInstance().setBreathTrainPhase(0);
                }else {
                    balloonViewModel.startPhase(1, exhaleMillis);
                    LDDeviceDataManager.sharedInstance().setBreathTrainPhase(1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        setButtonText(getString(R.string.breath_train_stop_title));
        // The session always opens with an inhale phase, both on the balloon and on the device.
        balloonViewModel.startPhase(0, inhaleMillis);
        LDDeviceDataManager.sharedInstance().setBreathTrainPhase(0);
        // Any previous timer is cancelled first, so only one CountDownTimer ticks the display at a
        // time.
        cancelCountdown();
        startCountdown();
    }

    /**
     * 取消计时
     */
    private void cancelCountdown() {
        if (countdown != null) {
            countdown.cancel();
        }
        // Clearing the reference makes a second call a no-op and lets startCountdown create a
        // fresh timer.
        countdown = null;
    }

    /**
     * 训练结束，显示训练结果
     */
    private void onTrainingFinished() {
        training = false;
        setButtonText(getString(R.string.breath_train_start_title));
        // The device call ends the session and returns the match rates that are shown in the
        // result dialog: matchRateTimes as the times rate and matchRateRhythm as the rhythm rate.
        LLViewDataBreathTrainResult result = LDDeviceDataManager.sharedInstance().stopBreathTrain();
        cancelCountdown();
        balloonViewModel.stopAnimation();
        resultDialog = new LoadingDialog(getContext());
        resultDialog.getViewModel().setTimesRate(result.matchRateTimes);
        resultDialog.getViewModel().setRhythmRate(result.matchRateRhythm);
        resultDialog.show();
        // The timer display is restored to the full chosen duration so the next session starts
        // from it.
        timerViewModel.setTime(
                durationMinutes / 60,
                durationMinutes % 60,
                0
        );
    }

    /**
     * 弹窗提示需要先停止训练
     */
    private void showMustStopDialog() {
        new MaterialDialog.Builder(getContext())
                .content(getString(R.string.breath_train_must_stop_train_tip))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * 选择运动模式
     */
    private void showLevelPicker() {
        BottomRecyclerDialog dialog = new BottomRecyclerDialog(getContext());
        // The picker changes levelIndex directly while the wheel moves. Confirm applies it through
        // selectLevel, which recomputes the phase lengths and texts, and cancel puts back this
        // saved value.
        final int originalLevel = levelIndex;
        // 加入确定和取消按钮
        dialog.getAdapter().add(new TwoButtonViewModel(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectLevel(levelIndex);
                        dialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelIndex = originalLevel;
                        dialog.dismiss();
                    }
                }
        ));
        // 加入选择框
        String[] data = new String[levelNames.length];
        for (int i = 0; i < data.length; i++) {
            // Each level name is paired with the rate at the same index, so the level name
            // resource must not have more entries than breathRates.
            data[i] = levelNames[i] + "(" + breathRates[i] + getString(R.string.time_per_min) + ")";
        }
        dialog.getAdapter().add(new PickerViewModel(data, levelIndex, new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView view, int oldVal, int newVal) {
                levelIndex = newVal;
            }
        }));
        // 显示dialog
        dialog.show(true);
    }

    /**
     * 选择训练时长
     */
    private void showDurationPicker() {
        final BottomRecyclerDialog dialog = new BottomRecyclerDialog(getContext());
        // durationMinutes is also changed live by the picker; cancel restores this saved value.
        final int originalMinutes = durationMinutes;
        // 加入确定和取消按钮
        dialog.getAdapter().add(new TwoButtonViewModel(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm pushes the chosen minutes to the label, the timer display and
                        // countdownMillis, keeping all three in step.
                        getView().getBinding().textView.setText(durationMinutes + "");
                        timerViewModel.setTime(
                                durationMinutes / 60,
                                durationMinutes % 60,
                                0
                        );
                        setCountdownMillis(durationMinutes * 60 * 1000);
                        dialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        durationMinutes = originalMinutes;
                        dialog.dismiss();
                    }
                }
        ));
        // 加入选择框
        dialog.getAdapter().add(new PickerViewModel(minuteOptions, durationMinutes - 1, new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView view, int oldVal, int newVal) {
                if (view.getDisplayedValues() == null
                        || view.getDisplayedValues().length <= 0) {
                    durationMinutes = 1;
                }
                // The minute is parsed from the displayed string, so index 29 gives "30" and 30
                // minutes.
                durationMinutes = Integer.valueOf(view.getDisplayedValues()[newVal]);
            }
        }));
        // 显示dialog
        dialog.show(true);
    }

    public ObservableField<String> getButtonText() {
        return buttonText;
    }

    public ObservableField<String> getRateText() {
        return rateText;
    }

    public ObservableField<String> getLevelDescText() {
        return levelDescText;
    }

    public ObservableField<String> getDurationText() {
        return durationText;
    }

    /**
     * 点击运动模式时触发
     */
    public View.OnClickListener getLevelClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level and duration cannot change during a session, because the device was
                // started with the old values.
                if (training) {
                    showMustStopDialog();
                    return;
                }
                showLevelPicker();
            }
        };
    }

    /**
     * 点击时长
     */
    public View.OnClickListener getDurationClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (training) {
                    showMustStopDialog();
                    return;
                }
                showDurationPicker();
            }
        };
    }

    public View.OnClickListener getStartClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles the session: it stops the session while training and
                // otherwise starts one, but only if a device is connected.
                if (training) {
                    stopTraining();
                }else {
                    startTrainingIfConnected();
                }
            }
        };
    }

    public void setButtonText(String buttonText) {
        this.buttonText.set(buttonText);
    }

    public void setRateText(String rateText) {
        this.rateText.set(rateText);
    }

    public void setLevelDescText(String levelDescText) {
        this.levelDescText.set(levelDescText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscriptions are released first so that no device event can reach this view model
        // while it is being torn down.
        RxBus2.unsubscribeAll(
                batteryInfoSubscription,
                connectedSubscription,
                disconnectedSubscription,
                romUpdateSubscription,
                leadStatusSubscription
        );
        // Cancels any running device session and countdown before the dialogs are closed.
        resetTraining();
        if (resultDialog != null && resultDialog.getDialog().isShowing()) {
            resultDialog.dismiss();
        }
        if (leadOffDialog != null && leadOffDialog.getDialog().isShowing()) {
            leadOffDialog.dismiss();
        }
    }

    @Override
    public void onViewAttached(View view) {
        setButtonText(getString(R.string.breath_train_start_title));
        // The level names come from a string-array resource, and their count controls whether a
        // default level is chosen below.
        levelNames = getContext().getResources().getStringArray(R.array.training_level_des);
        // 59 options give the minute values 1 to 59.
        minuteOptions = new String[59];
        for (int i = 0; i < minuteOptions.length; i++) {
            minuteOptions[i] = (i + 1) + "";
        }
        // A default level is chosen only when there are more than six names: index 5, which is 6
        // breaths per minute, gives a 4000 ms inhale and a 6000 ms exhale. Otherwise the level and
        // rate texts stay empty.
        if (levelNames.length > 6) {
            selectLevel(6 - 1);
        }
        balloonViewModel = new BreathBalloonViewModel();
        ViewModelHelper.bind(getView().getBinding().includedItem, balloonViewModel);
        // With 1 minute chosen, the timer is built as setTime(0, 1, 0), so it shows 01:00 with the
        // hour hidden.
        timerViewModel = new BreathTimerViewModel(
                durationMinutes / 60,
                durationMinutes % 60,
                0
        );
        ViewModelHelper.bind(getView().getBinding().includedFooter, timerViewModel);
        setCountdownMillis(durationMinutes * 60 * 1000);
        bindHeaderViews();
        // The subscriptions are made inside a runnable posted to the view, and every handler runs
        // on the main thread because it changes views or dialogs.
        view.post(new Runnable() {
            @Override
            public void run() {
                // 监听电池电量变化
                batteryInfoSubscription = RxBus2.getInstance().observeEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {
                            @Override
                            protected void onReceive(Integer event) {
                                if (batteryViewModel != null) {
                                    // A battery reading replaces the offline icon with the level
                                    // drawable and then sets that drawable's level to the reported
                                    // value.
                                    if (batteryViewModel.getImageResId() != R.drawable.shape_battery_level) {
                                        batteryViewModel.setImageResId(R.drawable.shape_battery_level);
                                    }
                                    batteryViewModel.getView().getBinding().image
                                            .getDrawable().setLevel(event);
                                }
                            }
                        });
                // 监听设备连接成功的通知
                connectedSubscription = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice event) {
                                if (batteryViewModel != null) {
                                    if (batteryViewModel.getImageResId() != R.drawable.shape_battery_level) {
                                        batteryViewModel.setImageResId(R.drawable.shape_battery_level);
                                    }
                                    // A connect event uses the battery level carried by the device
                                    // model.
                                    batteryViewModel.getView().getBinding().image
                                            .getDrawable().setLevel(event.electricQuantity);
                                }
                            }
                        });
                // 监听设备失去连接的通知
                disconnectedSubscription = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice event) {
                                if (batteryViewModel != null) {
                                    // A disconnect only switches back to the offline icon, and the
                                    // battery button stays usable.
                                    if (batteryViewModel.getImageResId() != R.drawable.ic_offline) {
                                        batteryViewModel.setImageResId(R.drawable.ic_offline);
                                    }
                                }
                            }
                        });
                // 设备是否正在升级
                romUpdateSubscription = RxBus2.getInstance().observeSticky(Boolean.class, "device_update_rom")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new EventSubscriber<Boolean>() {
                                    @Override
                                    protected void onReceive(Boolean event) {
                                        romUpdating = event;
                                    }
                                });
                // 监听是否有导联脱落
                leadStatusSubscription = RxBus2.getInstance().observeSticky(Integer.class, "lead_status")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {
                            @Override
                            protected void onReceive(Integer event) {
                                // Lead status matters only during a session; outside a session
                                // every value is ignored.
                                if (!training) {
                                    return;
                                }
                                // A value of 1 shows one lead-off dialog (no second one while it
                                // is showing) and ends the session through resetTraining.
                                if (event == 1) {
                                    if (leadOffDialog != null
                                            && leadOffDialog.getDialog().isShowing()) {
                                        return;
                                    }
                                    leadOffDialog = new OptionDialog(getContext(), false);
                                    leadOffDialog.getViewModel().setClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            leadOffDialog.dismiss();
                                        }
                                    });
                                    leadOffDialog.show();
                                    resetTraining();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        // The layout must provide includedHeader, includedItem, includedFooter and textView, since
        // the code binds to them.
        return R.layout.fragment_breath_training;
    }
}
