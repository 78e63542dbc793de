/*
 * Runs the countdown dialog shown before training. A CountDownTimer ticking once a second lowers
 * the displayed seconds. When it finishes, it opens TrainingActivity and dismisses the dialog. The
 * timer is built on attach and started on resume. Pausing cancels and discards it, and the next
 * resume builds a new one from the seconds left, so the count continues where it stopped.
 */
package cn.dranorex.ldhealth.breath;

import android.os.CountDownTimer;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.HtmlTextBase;
import cn.dranorex.ldhealth.view.activity.breathe.TrainingActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * 进入训练倒计时弹窗
 */

public class TrainingCountdownViewModel extends BaseViewModel<DialogInterface<HtmlTextBase>> {

    private int seconds;
    private CountDownTimer countDownTimer;

    public TrainingCountdownViewModel(){
        setSeconds(5);

    }

    private void startCountdown(){
        // The total length comes from the current seconds, so a timer rebuilt after a pause covers
        // only the remaining time. For example, pausing at 3 gives a 3000 ms timer.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000L) {
            @Override
            public void onFinish() {
                setSeconds(0);
                getView().getContext().startActivity(TrainingActivity.newIntent(getView().getContext()));
                getView().getDialog().dismiss();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                setSeconds(getSeconds() - 1);
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // If onPause discarded the timer, it is rebuilt from the seconds left; otherwise the
        // existing one is started.
        if(null == countDownTimer){
            startCountdown();
        }

        countDownTimer.start();
    }

    @Override
    public void onViewAttached(View view) {
        startCountdown();

    }

    public String getTrainingContent(){
        return getString(R.string.dialog_enter_training_content, seconds);
    }

    public int getSeconds() {
        return seconds;
    }
    public void setSeconds(int seconds){
        this.seconds = seconds;
        // Both ids are notified because getTrainingContent formats the seconds into its text.
        notifyPropertyChanged(BR.time);
        notifyPropertyChanged(BR.content);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_enter_training;
    }
}
