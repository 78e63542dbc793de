/*
 * Backs an item_share row with a text, an optional click listener and a width derived from the
 * screen. setText stores the new text and notifies the BR.content binding property so that the
 * bound view refreshes.
 */
package cn.dranorex.ldhealth.analysis.report;

import cn.dranorex.ldhealth.BR;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.TitleBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Systems;

public class ShareItemViewModel extends BaseViewModel<ViewInterface<TitleBinding>> {

    private String text;

    private View.OnClickListener clickListener;


    public ShareItemViewModel(String recommendText) {
        this(recommendText, null);
    }

    /**
     * Click-only form; the text starts as an empty string.
     */
    public ShareItemViewModel(View.OnClickListener clickListener) {
        this("", clickListener);
    }

    public ShareItemViewModel(String text, View.OnClickListener clickListener) {
        this.text = text;
        this.clickListener = clickListener;
    }

    public int getDividerHeight() {
        return 8;
    }

    @Override
    public void onViewAttached(View v) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_share;
    }

    public String getText() {
        return text;
    }

    public int getItemWidth() {
        // Row width is the screen width minus the dp_40 dimension in pixels.
        return Systems.getScreenWidth(getContext()) - getDimensionPixelOffset(R.dimen.dp_40);
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setText(String text) {
        this.text = text;
        notifyPropertyChanged(BR.content);
    }
}
