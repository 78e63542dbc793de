/*
 * Backs the training-finish dialog. It holds two integer match rates and shows each as a percent
 * string. Each setter notifies its own binding property, so the bound text refreshes. Its dismiss
 * listener posts true on the "training_end" bus topic and then closes the dialog.
 */
package cn.dranorex.ldhealth.breath;

import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FlyTimeBaseBinding;
import cn.dranorex.ldhealth.bus.RxBus2;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class TrainingFinishViewModel extends BaseViewModel<DialogInterface<FlyTimeBaseBinding>> {
    private int rhythmRate = 0;
    private int timesRate = 0;

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_training_finish;
    }

    public View.OnClickListener createDismissListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before the dismiss, so any "training_end" subscriber
                // (TrainingFragmentViewModel finishes its activity on true) is told even though
                // this dialog closes.
                RxBus2.getInstance().post(true, "training_end");
                getView().getDialog().dismiss();
            }
        };
    }

    public String getRhythmRateText() {
        // No scaling is applied; a stored 85 shows as "85%".
        return rhythmRate + "%";
    }


    public String getTimesRateText() {
        return timesRate + "%";
    }

    public void setRhythmRate(int rate) {
        rhythmRate = rate;
        notifyPropertyChanged(BR.rhythm);
    }

    public void setTimesRate(int rate) {
        timesRate = rate;
        notifyPropertyChanged(BR.time);
    }


}
