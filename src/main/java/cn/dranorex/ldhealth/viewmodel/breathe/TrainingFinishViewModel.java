/*
 * Backs the dialog shown when a breathing session ends: it displays two integer scores as
 * percentages and offers a finish action. The finish click publishes a "training_end" event on the
 * bus and then dismisses the dialog.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogTrainingFinishBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * 正念呼吸结束后的弹窗
 *
 */
public class TrainingFinishViewModel extends
        BaseViewModel<DialogInterface<DialogTrainingFinishBinding>> {

    // 专注力
    private int mRhythm = 0;
    // 整体值
    private int mTime = 0;

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_training_finish;
    }

    @Override
    public void onViewAttached(View view) {
    }

    /**
     * 设置静止时久长
     * @param time
     */
    public void setTime(int time){
        // The binding is notified after the write so getTime returns the updated percentage text.
        mTime = time;

        notifyPropertyChanged(92);
    }

    /**
     * 设置专注力
     * @param rhythm
     */
    public void setRhythm(int rhythm){
        mRhythm = rhythm;

        notifyPropertyChanged(78);
    }

    @Bindable
    public String getTime(){
        // Appends a percent sign to the raw integer, so 75 is shown as "75%". No range check is
        // applied.
        return mTime + "%";
    }

    @Bindable
    public String getRhythm(){
        return mRhythm + "%";
    }

    /**
     * 结束训练
     * @return
     */
    public View.OnClickListener getFinish(){
        // A new listener is created on each call. The event is sent before the dismiss, so
        // subscribers are told even though the dialog then closes.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().send(true, "training_end");
                getView().getDialog().dismiss();
            }
        };
    }
}
