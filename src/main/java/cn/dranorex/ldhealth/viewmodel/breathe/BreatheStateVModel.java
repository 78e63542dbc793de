/*
 * Holds a measured inspiration count and expiration count for a breathing status item and formats
 * them, with their total, as bound strings. A value of -1 in either field means not measured:
 * until both counts are set, the hint shows and the content area stays invisible. Each setter
 * notifies its own property id plus the same three further ids, because other getters read both
 * counts.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemBreatheStatusBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 呼气吸气次数
 */
public class BreatheStateVModel extends BaseViewModel<ViewInterface<ItemBreatheStatusBinding>> {

    public static final int NO_MEASURE_VALUE = -1;

    /**
     * -1, the same as NO_MEASURE_VALUE, until a count is given.
     */
    private int mInspirationRate = -1;

    private int mExpirationRate = -1;

    public BreatheStateVModel() {

    }

    public BreatheStateVModel(int inspiration, int expiration) {
        mInspirationRate = inspiration;
        mExpirationRate = expiration;
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_breathe_status;
    }

    public void setExpiration(int expiration) {
        mExpirationRate = expiration;
        notifyPropertyChanged(28);
        notifyPropertyChanged(77);
        notifyPropertyChanged(54);
        notifyPropertyChanged(55);
    }

    public void setInspiration(int inspiration) {
        mInspirationRate = inspiration;
        notifyPropertyChanged(38);
        notifyPropertyChanged(77);
        notifyPropertyChanged(54);
        notifyPropertyChanged(55);
    }

    @Bindable
    public String getInspirationRate() {
        return mInspirationRate + getString(cn.dranorex.ldhealth.R.string.breathe_ins_pace);
    }

    @Bindable
    public String getExpirationRate() {
        return mExpirationRate + getString(cn.dranorex.ldhealth.R.string.breathe_exp_pace);
    }

    @Bindable
    public String getRespirationRate() {
        // Example: 12 inspirations and 8 expirations give "20" followed by the breathe_res_pace
        // string.
        return (mInspirationRate + mExpirationRate) + getString(cn.dranorex.ldhealth.R.string.breathe_res_pace);
    }

    @Bindable
    public int getIsShowHint() {
        return mExpirationRate != -1 && mInspirationRate != -1 ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public int getIsShowContent() {
        // INVISIBLE rather than GONE keeps the content's space in the layout while the hint is
        // shown.
        return mExpirationRate != -1 && mInspirationRate != -1 ? View.VISIBLE : View.INVISIBLE;
    }
}
