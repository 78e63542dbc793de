/*
 * Drives the balloon on the training screen and the values shown around it: breathing phase, heart
 * rate and training level. startPhase stores the phase, cancels any running animator and resets
 * the saved play time. It then runs a ValueAnimator that grows the balloon scale from 0 to 1 for
 * phase 0, or shrinks it from 1 to 0 otherwise. The listener from setAnimatorListener is added to
 * each new animator. pauseAnimation and resumeAnimation keep the position within a phase.
 * Heart-rate bus events arriving after attach update the displayed rate on the main thread.
 */
package cn.dranorex.ldhealth.breath;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.BalloonBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 训练界面吹气球ViewModel
 */

public class TrainingItemViewModel extends BaseViewModel<ViewInterface<BalloonBinding>> {

    /**
     * Play time in milliseconds, saved by pauseAnimation and sought to by resumeAnimation; reset
     * to 0 at each new phase.
     */
    private long elapsedTime;
    private ValueAnimator animator;
    private Animator.AnimatorListener animatorListener;
    private String[] levelDescriptions;
    private int phase;
    /**
     * Level set by the caller; getLevelText maps it into the level description array.
     */
    private int level;

    private Subscription hrSubscription;

    /**
     * Last received heart rate; 0 until the first event.
     */
    private int hr = 0;

    public void startPhase(int phase, long duration) {
        setPhase(phase);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        elapsedTime = 0;
        if (phase == 0) {
            animateInhale(duration);
        } else {
            animateExhale(duration);
        }
    }

    /**
     * end() moves the animator to its final scale and fires the listener's end callback before it
     * is cancelled and dropped. The balloon is left at that phase's end scale, not reset.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.end();
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Overwrites the animator field without cancelling it, so callers other than startPhase must
     * stop any running animator first.
     */
    public void animateInhale(long duration) {
        animator = ValueAnimator.ofObject(new FloatEvaluator(), 0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getView().getBinding().balloon.setScale((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(animatorListener);
        animator.setDuration(duration);
        animator.start();
    }

    public void animateExhale(long duration) {
        animator = ValueAnimator.ofObject(new FloatEvaluator(), 1f, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getView().getBinding().balloon.setScale((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(animatorListener);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the heart-rate subscription so the bus stops calling into this object after
        // destruction.
        RxBus2.unsubscribeAll(hrSubscription);
    }

    @Override
    public void onViewAttached(View view) {
        hrSubscription = RxBus2.getInstance()
                .observeEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<LLViewDataRealtimeHr>() {

                    @Override
                    protected void onReceive(LLViewDataRealtimeHr realtimeHr) {
                        setHr(realtimeHr.hr);
                    }

                });

    }

    public void pauseAnimation() {
        if (animator != null) {
            // The play time is saved so that resumeAnimation can seek back to it.
            elapsedTime = animator.getCurrentPlayTime();
            animator.pause();
        }
    }

    public void resumeAnimation() {
        if (animator != null) {
            // start() runs the animator from its beginning and fires the listener's start callback
            // again; setCurrentPlayTime then jumps to the saved position. For example, pausing
            // 1500 ms into a 4000 ms phase resumes with 2500 ms left.
            animator.start();
            animator.setCurrentPlayTime(elapsedTime);
        }
    }

    public String getHrText() {
        // String form of the last rate; "0" before any event arrives.
        return "" + hr;
    }

    public int getPhase() {
        return phase;
    }

    public String getPhaseText() {
        // Phase 0 reads as inspiration; every other value reads as expiration.
        if (phase == 0) {
            return getString(R.string.training_inspiration);
        } else {
            return getString(R.string.training_expiration);
        }
    }

    public String getLevelText() {
        // Loaded on the first call and kept for later calls.
        if(levelDescriptions == null){
            levelDescriptions = getContext().getResources().getStringArray(R.array.training_level_des);
        }

        if(levelDescriptions.length <= 0){
            return "";
        }

        // Levels 1 to 10 pick element level-1. Any other level, including 0, becomes the array
        // length and so picks the last element. Example: level 3 gives element 2, and level 12
        // gives the last one.
        int levelIndex = level > 10 || level <= 0 ? levelDescriptions.length : level;

        return getString(R.string.training_level_tag, levelDescriptions[levelIndex - 1]);
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
    }

    /**
     * Each setter raises the binding ids tied to its value: heartRate for the rate, statusContent
     * and status for the phase, and times for the level.
     */
    public void setHr(int hr) {
        this.hr = hr;
        notifyPropertyChanged(BR.heartRate);
    }

    public void setPhase(int phase) {
        this.phase = phase;
        notifyPropertyChanged(BR.statusContent);
        notifyPropertyChanged(BR.status);
    }

    public void setLevel(int level){
        this.level = level;
        notifyPropertyChanged(BR.times);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_training;
    }
}
