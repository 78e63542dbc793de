/*
 * Runs a timed breathing session on the training page. It waits for the sticky
 * BreatheTrainingSettingData on "training_setting", derives the duration and inhale and exhale
 * times, and builds three list items: animation, label and timer. When the timer item's view
 * attaches, startBreathing starts the device session, alternates animation phases and runs a
 * one-second CountDownTimer; when the timer ends, finishTraining stops the session and shows the
 * match rates. Lead status events pause and resume the session behind a dialog, and a true on
 * "training_end" closes the activity. timerStopped is shared between the countdown methods and the
 * animation listener so that stopping also halts phase switching.
 */
package cn.dranorex.ldhealth.breath;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathTrainResult;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.model.BreatheTrainingSettingData;
import cn.dranorex.ldhealth.dialog2.LoadingDialog;
import cn.dranorex.ldhealth.dialog2.OptionDialog;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.LinearTextViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrainingFragmentViewModel extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>> {
    /**
     * Created when the setting arrives; ticked once per countdown second and once more at the
     * finish.
     */
    private BreathTimerViewModel timerViewModel;
    /**
     * Null until the setting arrives, which is why cancelTraining checks it.
     */
    private TrainingItemViewModel breathAnimViewModel;
    private int minutes;
    private int breathRate;
    private boolean rhythmEnabled;
    private Subscription leadStatusSubscription;
    private Subscription trainingEndSubscription;
    private Subscription settingSubscription;

    /**
     * Non-null only while a lead-status pause made by this class is in effect; a status of 0 then
     * resumes.
     */
    private OptionDialog leadDialog;
    private LoadingDialog finishDialog;

    private Logger logger = LoggerFactory.getLogger(TrainingFragmentViewModel.class);

    private CountDownTimer countDownTimer;

    /**
     * Session time left, e.g. 10 minutes gives 600000. Each tick takes 1000 off, and a restarted
     * countdown begins from what remains, so a resume continues rather than starting over.
     */
    private long remainingMillis;
    private long inhaleMillis;
    private long exhaleMillis;
    /**
     * True while no countdown runs; the animation listener returns early on it, so no new phase
     * starts.
     */
    private boolean timerStopped;

    /**
     * Also reached from onDestroy, possibly before any setting arrived, hence the null check on
     * the animation item.
     */
    private void cancelTraining() {
        LDDeviceDataManager.sharedInstance().cancelBreathTrain();
        if (breathAnimViewModel != null)
            breathAnimViewModel.stopAnimation();
        stopCountdown();
    }

    private void pauseTraining() {
        LDDeviceDataManager.sharedInstance().pauseBreathTrain();
        // stopped first, so no animation that ends while paused starts the next phase
        stopCountdown();
        breathAnimViewModel.pauseAnimation();
    }

    /**
     * Reverses pauseTraining: the device continues, the animation resumes, and a new countdown
     * starts from remainingMillis with timerStopped cleared.
     */
    private void resumeTraining() {
        LDDeviceDataManager.sharedInstance().continueBreathTrain();
        breathAnimViewModel.resumeAnimation();
        startCountdown();
    }

    private void startCountdown() {
        // Fires every 1000 ms over the remaining time; remainingMillis is kept in step so a later
        // restart can use it.
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerViewModel.tick();
                logger.d("onTick: " + remainingMillis);
                remainingMillis -= 1000;
            }

            @Override
            public void onFinish() {
                timerViewModel.tick();
                // finishTraining builds a dialog from the context, so without a context no result
                // is shown.
                if (getContext() != null)
                    finishTraining();
            }
        }.start();
        // Cleared after start so the animation listener resumes switching phases.
        timerStopped = false;
    }

    /**
     * Called once the timer item's view attaches. It starts the device session with the minutes
     * and rate, installs the phase-alternating listener, begins with phase 0 for inhaleMillis, and
     * starts a fresh countdown.
     */
    private void startBreathing() {
        LDDeviceDataManager.sharedInstance().startBreathTrain(minutes, breathRate);
        breathAnimViewModel.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // alternate between phase 0 and phase 1 after each animation
            @Override
            public void onAnimationEnd(Animator animation) {
                if (timerStopped)
                    return;
                // Phase 1 is followed by phase 0 for inhaleMillis, and phase 0 by phase 1 for
                // exhaleMillis; the device is told each new phase. Session start and
                // resumeTraining set timerStopped false, which lets the alternation run.
                if (breathAnimViewModel.getPhase() == 1) {
                    breathAnimViewModel.startPhase(0, inhaleMillis);
                    LDDeviceDataManager.sharedInstance().setBreathTrainPhase(0);
                } else {
                    breathAnimViewModel.startPhase(1, exhaleMillis);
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
        breathAnimViewModel.startPhase(0, inhaleMillis);
        LDDeviceDataManager.sharedInstance().setBreathTrainPhase(0);
        // Any previous timer is cancelled first so a repeated call does not leave two timers
        // running. The stop also sets timerStopped before startCountdown clears it.
        stopCountdown();
        startCountdown();
    }

    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        timerStopped = true;
    }

    /**
     * stopBreathTrain returns the result whose two match rates are shown in the dialog. The
     * animation and countdown stop first so no phase or tick follows the result.
     */
    private void finishTraining() {
        LLViewDataBreathTrainResult result = LDDeviceDataManager.sharedInstance().stopBreathTrain();
        breathAnimViewModel.stopAnimation();
        stopCountdown();

        finishDialog = new LoadingDialog(getContext());
        finishDialog.getViewModel().setTimesRate(result.matchRateTimes);
        finishDialog.getViewModel().setRhythmRate(result.matchRateRhythm);
        finishDialog.show();
    }

    @Override
    public void onHeaderAttached(ViewGroup viewGroup) {
        super.onHeaderAttached(viewGroup);
        HeaderViewModel.Builder headerViewModelBuilder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder imageViewModelBuilder = new ImageViewModel.ImageViewModelBuilder();
        imageViewModelBuilder.setWidth(R.dimen.dp_46);
        imageViewModelBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewModelBuilder.setImageResId(R.drawable.ic_back);
        imageViewModelBuilder.setBackground(R.drawable.ripple_default);
        imageViewModelBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });
        headerViewModelBuilder.addHeaderModel(imageViewModelBuilder.build());
        TextViewModel.TextViewModelBuilder textViewModelBuilder = new TextViewModel.TextViewModelBuilder();
        textViewModelBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewModelBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewModelBuilder.setGravity(Gravity.CENTER);
        textViewModelBuilder.setText(getString(R.string.training_title));
        textViewModelBuilder.setTextColor(R.color.white);
        textViewModelBuilder.setTextSize(R.dimen.font_18);
        headerViewModelBuilder.addContentModel(textViewModelBuilder.build());
        ViewModelHelper.bind(viewGroup, headerViewModelBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.unsubscribeAll(leadStatusSubscription, trainingEndSubscription, settingSubscription);
        RxBus2.getInstance().removeStickyEvent("training_setting");
        cancelTraining();
        if (finishDialog != null && finishDialog.getDialog().isShowing())
            finishDialog.dismiss();
        if (leadDialog != null && leadDialog.getDialog().isShowing())
            leadDialog.dismiss();
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerViewModel().isOverScroll(false);

        // Reset so the animation listener can switch phases once a countdown starts.
        timerStopped = false;

        // Sticky, so the setting posted by the footer before this page opened is delivered as soon
        // as this subscribes.
        settingSubscription = RxBus2.getInstance().observeSticky(BreatheTrainingSettingData.class, "training_setting")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<BreatheTrainingSettingData>() {
                    @Override
                    protected void onReceive(BreatheTrainingSettingData setting) {
                        minutes = setting.getMinute();
                        breathRate = setting.getTimes();
                        rhythmEnabled = setting.isPlayMusic();
                        // Worked in int milliseconds, e.g. 10 minutes gives 10 * 60 * 1000 =
                        // 600000.
                        remainingMillis = minutes * 60 * 1000;
                        // each breath takes 60 / rate seconds, split 40% / 60%, rounded to 100 ms
                        inhaleMillis = Math.round(60.0f / breathRate * 0.4f * 10) * 100;
                        exhaleMillis = Math.round(60.0f / breathRate * 0.6f * 10) * 100;

                        // List order is animation item, label, then timer.
                        getAdapter().add(breathAnimViewModel = new TrainingItemViewModel());

                        LinearTextViewModel.LinearTextViewModelBuilder textViewModelBuilder = LinearTextViewModel.newBuilder();
                        textViewModelBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        textViewModelBuilder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        textViewModelBuilder.setDrawableRight(R.drawable.shape_horizontal_line_black);
                        textViewModelBuilder.setDrawableTop(R.drawable.shape_horizontal_line_black);
                        textViewModelBuilder.setDrawablePadding(R.dimen.dp_8);
                        textViewModelBuilder.setPaddingRight(R.dimen.dp_35);
                        textViewModelBuilder.setPaddingBottom(R.dimen.dp_20);
                        textViewModelBuilder.setText(getString(R.string.training_time_bar));
                        textViewModelBuilder.setTextColor(R.color.font_0a);
                        textViewModelBuilder.setTextSize(R.dimen.font_12);
                        getAdapter().add(textViewModelBuilder.build());

                        getAdapter().add(timerViewModel = new BreathTimerViewModel());

                        getAdapter().disableLoadMore();
                        getLoadingView().setVisibility(View.GONE);

                        breathAnimViewModel.setLevel(breathRate);
                        // Minutes are split into whole hours and leftover minutes with 0 last,
                        // e.g. 90 gives 1, 30, 0.
                        timerViewModel.setTime(minutes / 60, minutes % 60, 0);
                        // The session starts when the timer item's view attaches, not when the
                        // setting arrives.
                        timerViewModel.setOnViewAttachListener(new OnViewAttachListener() {
                            @Override
                            public void onViewAttached(BaseViewModel viewModel) {
                                startBreathing();
                            }
                        });
                    }
                });


        // Deferred through the view's message queue, so these subscriptions are made after
        // onViewAttached returns.
        view.post(new Runnable() {
            @Override
            public void run() {
                leadStatusSubscription = RxBus2.getInstance().observeSticky(Integer.class, "lead_status")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {
                            @Override
                            protected void onReceive(Integer leadStatus) {
                                // Status 0 closes the lead dialog and resumes the training it
                                // paused; any other status shows the dialog and pauses.
                                if (leadStatus == 0) {
                                    // A status of 0 with no dialog does nothing, so resumeTraining
                                    // only follows a pause made here.
                                    if (leadDialog != null) {
                                        leadDialog.dismiss();
                                        leadDialog = null;
                                        resumeTraining();
                                    }
                                } else {
                                    // A repeated non-zero status while the dialog shows is
                                    // ignored, so pauseTraining is not called twice.
                                    if (leadDialog != null && leadDialog.getDialog().isShowing())
                                        return;
                                    leadDialog = new OptionDialog(getContext(), false);
                                    leadDialog.getViewModel().setClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The dialog's button ends the session and closes the
                                            // page instead of waiting for the lead to recover.
                                            cancelTraining();
                                            getView().getActivity().finish();
                                            leadDialog.dismiss();
                                        }
                                    });
                                    leadDialog.show();
                                    pauseTraining();
                                }
                            }
                        });

                trainingEndSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "training_end")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean trainingEnd) {
                                // Only true closes the activity; false is ignored.
                                if (trainingEnd)
                                    getView().getActivity().finish();
                            }
                        });

            }
        });
    }

    @Override
    public void onFooterAttached(ViewGroup viewGroup) {
        super.onFooterAttached(viewGroup);
        getView().getBinding().getModel().setFooterDividerVisible(false);
        viewGroup.setBackgroundResource(R.color.transparent);
        TextViewModel.TextViewModelBuilder textViewModelBuilder = new TextViewModel.TextViewModelBuilder();
        textViewModelBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewModelBuilder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        textViewModelBuilder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textViewModelBuilder.setBackgroundColor(R.color.bg_f5);
        textViewModelBuilder.setPaddingLeft(R.dimen.dp_16);
        textViewModelBuilder.setPaddingBottom(R.dimen.dp_6);
        textViewModelBuilder.setText(getString(R.string.training_hint));
        textViewModelBuilder.setTextSize(R.dimen.font_12);
        textViewModelBuilder.setTextColor(R.color.font_95);
        ViewModelHelper.bind(viewGroup, this, textViewModelBuilder.build());
    }
}
