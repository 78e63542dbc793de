/*
 * Shows one height value with a "cm" suffix and an icon chosen by gender. Both setters notify
 * their binding ids so the row refreshes.
 */
package cn.dranorex.ldhealth.bind;

import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ViewModelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class HeightItemViewModel extends BaseViewModel<ViewInterface<ViewModelBinding>> {

    private int height;
    private int gender;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_height;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public int getIconRes() {
        // Gender 2 selects the female icon; any other value, including the default 0, selects the
        // male icon.
        return gender == 2 ? R.drawable.ic_female_selected : R.drawable.ic_male_selected;
    }

    public String getHeightText() {
        // A height of 170 renders as "170cm".
        return getHeight() + "cm";
    }

    public int getHeight() {
        return height;
    }

    public void setGender(int gender) {
        this.gender = gender;
        notifyPropertyChanged(BR.gender);
    }

    public void setHeight(int height) {
        this.height = height;
        notifyPropertyChanged(BR.height);
    }

    public HeightItemViewModel(int height) {
        // Goes through the setter so the height id is notified at construction as well.
        setHeight(height);
    }
}
