/*
 * Backs one selectable breaths-per-minute option. It shows the count with a per-minute suffix and
 * a level description taken from the training_level_des array. It also holds a checked state that
 * notifies the binding whenever it changes.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemRespirationBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ItemRespirationVModel extends BaseViewModel<ViewInterface<ItemRespirationBinding>> {

    private int mTime;
    private boolean mIsChecked;
    private View.OnClickListener mListener;
    private String[] mTimesDes;

    public ItemRespirationVModel(int time, View.OnClickListener listener, boolean isChecked) {
        mTime = time;
        mListener = listener;
        mIsChecked = isChecked;
    }

    public ItemRespirationVModel(int time, View.OnClickListener listener) {
        this(time, listener, false);
    }

    @Override
    public void onViewAttached(View view) {
        // The description array is loaded only here, so getStatus returns an empty string until
        // the view is attached.
        mTimesDes = getContext().getResources().getStringArray(R.array.training_level_des);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_respiration;
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    public void setChecked(boolean checked) {
        this.mIsChecked = checked;
        notifyPropertyChanged(42);
    }

    @Bindable
    public boolean getIsChecked() {
        return mIsChecked;
    }

    public String getContent() {
        return mTime + getString(R.string.time_per_min);
    }

    public int getTime() {
        return mTime;
    }

    public String getStatus(){
        // Counts from 1 to 10 map to array index time-1, and any other count maps to the last
        // entry. Example: 3 gives element 2, and 15 gives the final element.
        return mTimesDes == null || mTimesDes.length == 0 ? "" : mTime<=10 && mTime>=1 ? mTimesDes[mTime-1] : mTimesDes[mTimesDes.length-1];
    }
}
