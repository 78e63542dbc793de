/*
 * Drives one breathing-exercise item: it shows the current phase (inhale or exhale), a level label
 * and a live heart rate, and animates a balloon view between empty and full. Heart-rate values
 * arrive as bus events while the view is attached, and that subscription is released in onDestroy.
 * startAnimation is the entry point for each phase. It records the status, cancels any running
 * animator and creates a new one through zoomIn or zoomOut. pauseAnimation, continueAnimation and
 * stopAnimation then act on that shared mAnimator. The listener given to setAnimatorListener is
 * attached to each animator created afterwards.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.databinding.Bindable;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemTrainingBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.rxbus.RxReceiver;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 正念呼吸 Item的ViewModel
 *
 */

public class ItemTrainingVModel extends BaseViewModel<ViewInterface<ItemTrainingBinding>>{

    // 吸气或呼气的状态
    /**
     * 吸气状态
     */
    public static final int TRAINING_INSPIRATION = 0;
    /**
     * 呼气状态
     */
    public static final int TRAINING_EXPIRATION = 1;

    // 当前状态
    private int mStatus;
    // 等级
    private int mTimes;
    // 等级描述
    private String mTimeDes[];
    // 心率
    private int mHeartRate = 0;
    // 动画监听器
    private Animator.AnimatorListener mListener;
    // 动画处理器
    private ValueAnimator mAnimator;
    // 当前动画持续时间
    private long mCurrentDuration;
    // 实时心率更新的订阅
    private Subscription mUpdateHrSub;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_training;
    }

    /**
     * The events are observed on the main thread because setHeartRate raises binding
     * notifications. The Subscription is kept so that onDestroy can release it.
     */
    @Override
    public void onViewAttached(View view) {
        // 添加订阅实时心率的回调接口
        mUpdateHrSub = RxBus.getDefault()
                .receiveEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<LLViewDataRealtimeHr>() {
                    @Override
                    protected void onReceive(LLViewDataRealtimeHr llViewDataRealtimeHr) {
                        setHeartRate(llViewDataRealtimeHr.hr);
                    }
                });

    }

    /**
     * 销毁时，释放资源
     * */
    @Override
    public void onDestroy(){
        super.onDestroy();
        RxBus.unSubscribe(mUpdateHrSub);
    }

    /**
     * 设置状态
     * @param status
     */
    public void setStatus(int status){
        // The field is written before the notifications so that the bound getters read the new
        // status.
        mStatus = status;

        notifyPropertyChanged(88);
        notifyPropertyChanged(86);
    }

    @Bindable
    public int getStatus(){
        return mStatus;
    }

    @Bindable
    public String getStatusContent() {
        // Any value other than TRAINING_INSPIRATION, unknown values included, shows the expiration
        // text.
        if(mStatus != TRAINING_INSPIRATION){
            return getString(R.string.training_expiration);
        }else{
            return getString(R.string.training_inspiration);
        }
    }


    /**
     * 设置等级
     * @param times
     */
    public void setTimes(int times){
        mTimes = times;

        notifyPropertyChanged(94);
    }

    @Bindable
    public String getTimes(){
        // The level descriptions are loaded from resources on the first call and reused
        // afterwards.
        if(mTimeDes == null){
            mTimeDes = getContext().getResources().getStringArray(R.array.training_level_des);
        }
        if(mTimeDes.length <= 0){
            return "";
        }
        // Levels 1 to 10 map to index level-1, so level 3 reads mTimeDes[2]. Zero, negative values
        // and values above 10 fall back to the last description.
        return getString(R.string.training_level_tag, mTimeDes[(mTimes > 10 || mTimes <= 0) ? mTimeDes.length -1 : mTimes - 1 ]);
    }

    /**
     * 设置心率
     * @param heartRate
     */
    public void setHeartRate(int heartRate){
        mHeartRate = heartRate;

        notifyPropertyChanged(30);
    }

    @Bindable
    public String getHeartRate(){
        return mHeartRate + "";
    }

    /**
     * 放小气球显示动画
     * @param duration  动画持续时间
     */
    public void zoomOut(long duration){
        // Shrinks the balloon by animating from 1.0 to 0.0 over the given duration and passes each
        // frame's value to the balloon view. The new animator replaces mAnimator so that pause,
        // continue and stop act on it.
        mAnimator = ValueAnimator.ofObject(new FloatEvaluator(), 1.0f,0.0f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getView().getBinding().vBalloon.blowUpAndDeflateBalloon((float)animation.getAnimatedValue());

            }
        });
        mAnimator.addListener(mListener);

        mAnimator.setDuration(duration);
        mAnimator.start();
    }

    /**
     * 气球逐渐变大显示的动画
     * @param duration  动画持续时间
     */
    public void zoomIn(long duration){
        // Grows the balloon by animating from 0.0 to 1.0, the mirror of zoomOut. It picks up
        // whatever mListener holds at this moment.
        mAnimator = ValueAnimator.ofObject(new FloatEvaluator(), 0.0f,1.0f);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getView().getBinding().vBalloon.blowUpAndDeflateBalloon((float)animation.getAnimatedValue());

            }
        });
        mAnimator.addListener(mListener);

        mAnimator.setDuration(duration);
        mAnimator.start();
    }

    /**
     * 设置动画监听
     * @param listener
     */
    public void setAnimatorListener(Animator.AnimatorListener listener){
        // Only animators created after this call receive the listener; one that is already running
        // keeps its old one.
        this.mListener = listener;
    }

    /**
     * 开始动画
     * @param status 当前状态
     * @param duration 动画显示时间
     */
    public void startAnimation(int status, long duration){
        // The status is set first so the phase text updates together with the new animation.
        setStatus(status);

        // 如果正在执行动画，还未完成，则强行结束动画
        if(mAnimator != null){
            // cancel() reports cancel and end to the old animator's listeners before the next
            // phase's animator is built, so only one animator drives the balloon at a time.
            mAnimator.cancel();
            mAnimator = null;
        }

        // Clears the saved play time so a later continueAnimation does not jump to a position from
        // the previous phase.
        mCurrentDuration = 0;

        // An inhale phase grows the balloon and every other status shrinks it, matching
        // getStatusContent.
        if(status == TRAINING_INSPIRATION){
            zoomIn(duration);
        }else{
            zoomOut(duration);
        }
    }

    /**
     * 暂停动画
     */
    public void pauseAnimation(){
        if(mAnimator != null) {
            // The elapsed time is saved, then pause() holds the balloon where it is without
            // calling the listener's onAnimationEnd.
            mCurrentDuration = mAnimator.getCurrentPlayTime();
            mAnimator.pause();
        }
    }

    /**
     * start() restarts the animator from the beginning, and setCurrentPlayTime then jumps to the
     * time saved by pauseAnimation. For a 4000 ms phase paused at 1500 ms, the balloon resumes at
     * 1500 ms with 2500 ms left, and the listener sees a fresh onAnimationStart.
     */
    public void continueAnimation(){
        if(mAnimator != null){
            mAnimator.start();
            mAnimator.setCurrentPlayTime(mCurrentDuration);
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation(){
        // end() snaps the balloon to the final value of the current phase and notifies the
        // listeners. Nulling the field afterwards makes pause and continue do nothing until the
        // next startAnimation.
        if(mAnimator != null) {
            mAnimator.end();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

}
