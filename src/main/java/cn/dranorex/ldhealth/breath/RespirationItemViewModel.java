/*
 * Describes one selectable breathing-pace option in a list: its pace label, its level description
 * and whether it is checked. The pace, click listener and initial selection all come from the
 * constructor. Level descriptions are loaded from a string array when the view attaches, so
 * getLevelDescription returns an empty string before then.
 */
package cn.dranorex.ldhealth.breath;

import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.CheckableBaseBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * 呼吸训练项ViewModel
 */

public class RespirationItemViewModel extends BaseViewModel<ViewInterface<CheckableBaseBinding>> {

    private String[] levelDescriptions;

    //每分钟几次
    private int pacePerMin;
    private View.OnClickListener clickListener;
    private boolean selected;

    public RespirationItemViewModel(int pacePerMin, View.OnClickListener clickListener, boolean selected){
        this.pacePerMin = pacePerMin;
        this.clickListener = clickListener;
        this.selected = selected;
    }

    @Override
    public void onViewAttached(View view) {
        levelDescriptions = getContext().getResources().getStringArray(R.array.training_level_des);
    }


    public String getPaceText(){
        // Plain concatenation: a pace of 6 yields "6" followed by the time_per_min string.
        return pacePerMin + getString(R.string.time_per_min);
    }

    public boolean isSelected(){return selected;}

    public View.OnClickListener getClickListener(){
        return clickListener;
    }

    public String getLevelDescription() {
        if(levelDescriptions == null || levelDescriptions.length <= 0){
            return "";
        }

        // Paces 1 to 10 index the array directly, so pace 6 gives element 5. Any pace outside that
        // range, including 0, gets the last element.
        if(pacePerMin > 10 || pacePerMin < 1){
            return levelDescriptions[levelDescriptions.length - 1];
        }else{
            return levelDescriptions[pacePerMin - 1];
        }
    }

    public int getPacePerMin(){
        return pacePerMin;
    }

    /**
     * Only selection raises a change notification; the other values are fixed after construction.
     */
    public void setSelected(boolean isSelected){
        this.selected = isSelected;
        notifyPropertyChanged(BR.isChecked);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_respiration;
    }
}
