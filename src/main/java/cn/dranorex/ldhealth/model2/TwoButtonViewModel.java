/*
 * Holds the left and right click listeners for a two-button item laid out by item_two_btn. Both
 * are fixed at construction and exposed only through getters for the layout to bind, with no
 * setters and no change notification.
 */
package cn.dranorex.ldhealth.model2;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.HeaderBaseBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class TwoButtonViewModel extends BaseViewModel<ViewInterface<HeaderBaseBinding>> {
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    public TwoButtonViewModel(View.OnClickListener left,View.OnClickListener rightClickListener){
        this.leftClickListener = left;
        this.rightClickListener = rightClickListener;
    }


    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_two_btn;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
