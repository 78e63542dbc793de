/*
 * Runs a five-second countdown in the enter-training dialog; when it ends, it opens
 * TrainingActivity and dismisses the dialog. The CountDownTimer is built from the remaining mTime
 * and started on resume. On pause it is cancelled and dropped, so a resumed dialog continues from
 * the count it had reached instead of starting over.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.os.CountDownTimer;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogEnterTrainingBinding;
import cn.dranorex.ldhealth.view.activity.breathe.TrainingActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class EnterTrainingViewModel extends BaseViewModel<DialogInterface<DialogEnterTrainingBinding>> {

    private int mTime;

    private CountDownTimer mCountDownTimer;

    public EnterTrainingViewModel() {
        setTime(5);
    }

    @Override
    public void onViewAttached(View view) {
        setupCountDownTimer();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_enter_training;
    }


    private void setupCountDownTimer() {
        // Duration comes from the current mTime in milliseconds, so 5 gives 5000 ms with 1000 ms
        // ticks. Each tick subtracts one from mTime instead of reading millisUntilFinished.
        mCountDownTimer = new CountDownTimer(mTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTime(getTime() - 1);
            }

            @Override
            public void onFinish() {
                // Forces the shown count to 0, whatever value the ticks left it at.
                setTime(0);
                getView().getContext().startActivity(TrainingActivity.newIntent(getView().getContext()));
                getView().getDialog().dismiss();
            }
        };
    }


    /**
     * View LifeCycle
     */

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt here after onPause has nulled it, using whatever mTime remains.
        if (mCountDownTimer == null) {
            setupCountDownTimer();
        }
        mCountDownTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCountDownTimer != null) {
            // Cancelling keeps onFinish from firing while paused; nulling the field makes onResume
            // build a fresh timer.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Raises two property ids because both getTime and getContent derive from mTime.
     */
    public void setTime(int time) {
        this.mTime = time;
        notifyPropertyChanged(92);
        notifyPropertyChanged(21);
    }

    @Bindable
    public int getTime() {
        return mTime;
    }

    @Bindable
    public String getContent() {
        return getString(R.string.dialog_enter_training_content, mTime);
    }
}
