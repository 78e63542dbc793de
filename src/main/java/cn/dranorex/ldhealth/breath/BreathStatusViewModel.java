/*
 * Holds a measured inhale pace and exhale pace for a training status item and turns them into
 * display text and visibilities for data binding. Both paces start at -1; while either one is
 * still -1 the pace row is hidden and the result row is shown. Each setter stores one pace and
 * then notifies the bound properties so the layout reads the getters again.
 */
package cn.dranorex.ldhealth.breath;

import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.EmptyBaseBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * @desc 训练状况
 */
public class BreathStatusViewModel extends BaseViewModel<ViewInterface<EmptyBaseBinding>> {

    /**
     * -1 marks a pace that has not been set yet, and both visibility getters test for it.
     */
    private int insPace = -1;// 吸气频率
    private int expPace = -1;// 吹气频率

    public String getExpPaceText() {
        return expPace + getString(R.string.breathe_exp_pace);
    }

    public String getInsPaceText() {
        return insPace + getString(R.string.breathe_ins_pace);
    }

    public int getPaceVisibility() {
        // INVISIBLE rather than GONE keeps the pace row's space in the layout while the row is
        // hidden.
        return expPace == -1 || insPace == -1 ? View.INVISIBLE : View.VISIBLE;
    }

    public int getResultVisibility() {
        return expPace == -1 || insPace == -1 ? View.VISIBLE : View.GONE;
    }

    public String getResultText() {
        // The two ints are added before the string is appended, so paces 4 and 6 give "10"
        // followed by the result suffix.
        return insPace + expPace + getString(R.string.breathe_res_pace);
    }

    public void setExpPace(int expPace) {
        this.expPace = expPace;
        // 刷新界面绑定的属性
        notifyPropertyChanged(BR.expirationRate);
        notifyPropertyChanged(BR.respirationRate);
        notifyPropertyChanged(BR.isShowContent);
        notifyPropertyChanged(BR.isShowHint);
    }

    public void setInsPace(int insPace) {
        this.insPace = insPace;
        // 刷新界面绑定的属性
        notifyPropertyChanged(BR.inspirationRate);
        notifyPropertyChanged(BR.respirationRate);
        notifyPropertyChanged(BR.isShowContent);
        notifyPropertyChanged(BR.isShowHint);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_breathe_status;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
