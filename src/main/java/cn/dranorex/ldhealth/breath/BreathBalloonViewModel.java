/*
 * Drives a balloon item's scale through an inhale or exhale animation and shows the live heart
 * rate next to it. A caller starts each breathing phase with startPhase. That call cancels any
 * running animator, marks the item active, highlights the balloon and runs a ValueAnimator whose
 * value on each frame is written into the binding's balloon scale. The listener given to
 * setAnimatorListener is added to every new animator, so it has to be set before the first
 * startPhase to get the phase callbacks. After the view attaches, heart-rate bus events update
 * hrText on the main thread, and the active flag decides whether the indicator shows.
 */
package cn.dranorex.ldhealth.breath;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.BalloonViewBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 训练界面吹气球ViewModel
 */

public class BreathBalloonViewModel extends BaseViewModel<ViewInterface<BalloonViewBinding>> {

    //吸气或呼气
    private int phase;

    /**
     * Heart-rate bus subscription, created in onViewAttached and released in onDestroy.
     */
    private Subscription hrSubscription;

    /**
     * Animator for the current phase; null when no phase is running, and replaced on each
     * startPhase.
     */
    private ValueAnimator animator;

    /**
     * Added to each animator that animateInhale or animateExhale builds, so it receives start and
     * end callbacks for every phase.
     */
    private Animator.AnimatorListener animatorListener;

    /**
     * True between startPhase and stopAnimation; heart-rate events read it to decide whether the
     * indicator may show.
     */
    private boolean active = false;
    private ObservableBoolean indicatorVisible = new ObservableBoolean(false);
    private ObservableField<String> hrText = new ObservableField<>("");
    private ObservableBoolean balloonHighlight = new ObservableBoolean(false);

    private ObservableField<String> phaseText = new ObservableField<>();

    /**
     * Phase 0 shows the inspiration label; every other value shows the expiration label.
     */
    private void updatePhaseText(int phase){
        this.phase = phase;
        if(phase == 0){
            setPhaseText(getString(R.string.training_inspiration));
        }else{
            setPhaseText(getString(R.string.training_expiration));
        }
    }

    public void setIndicatorVisible(boolean visible){
        indicatorVisible.set(visible);
    }


    /**
     * The old animator is cancelled before the new one is built, so it stops writing the balloon
     * scale first. Example: startPhase(1, 4000) shrinks the scale from 1 to 0 over four seconds.
     */
    public void startPhase(int phase, long duration) {
        active = true;
        updatePhaseText(phase);
        setBalloonHighlight(true);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (phase == 0) {
            animateInhale(duration);
        } else {
            animateExhale(duration);
        }
    }

    /**
     * end() jumps the animator to its final value and fires the listener's end callback;
     * cancelling and nulling it afterwards keeps later calls from touching it. The scale is then
     * forced back to 1 whatever phase was running.
     */
    public void stopAnimation() {
        active = false;
        setIndicatorVisible(false);
        setBalloonHighlight(false);
        if (animator != null) {
            animator.end();
            animator.cancel();
            animator = null;
        }

        getView().getBinding().balloon.setScale(1f);
    }

    /**
     * Grows the scale from 0 to 1 over duration milliseconds. It overwrites the animator field
     * without cancelling it, so callers other than startPhase must stop any running animator
     * first.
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

    /**
     * Same as animateInhale, but shrinks the scale from 1 to 0.
     */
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
        // Events tagged realtime_hr are moved to the main thread because the handler writes
        // observable fields that are bound to views.
        hrSubscription = RxBus2.getInstance()
                .observeEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<LLViewDataRealtimeHr>() {

                    @Override
                    protected void onReceive(LLViewDataRealtimeHr realtimeHr) {
                        setHrText(String.valueOf(realtimeHr.hr));
                        // The indicator appears only when a non-zero rate arrives during an active
                        // phase. It hides on the first event after stopAnimation. A zero rate
                        // while active leaves it unchanged.
                        if(realtimeHr.hr != 0 && !getIndicatorVisible().get() && active) {
                            setIndicatorVisible(true);
                        } else if(!active && getIndicatorVisible().get()) {
                            setIndicatorVisible(false);
                        }

                    }

                });

    }

    public ObservableField<String> getPhaseText() {
        return phaseText;
    }

    public ObservableField<String> getHrText() {
        return hrText;
    }

    public ObservableBoolean getBalloonHighlight() {
        return balloonHighlight;
    }

    public ObservableBoolean getIndicatorVisible() {
        return indicatorVisible;
    }

    public int getPhase() {
        return phase;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
    }

    public void setPhaseText(String phaseText) {
        this.phaseText.set(phaseText);
    }

    public void setHrText(String hrText) {
        this.hrText.set(hrText);
    }

    public void setBalloonHighlight(boolean balloonHighlight) {
        this.balloonHighlight.set(balloonHighlight);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_breath_train_balloon;
    }
}
