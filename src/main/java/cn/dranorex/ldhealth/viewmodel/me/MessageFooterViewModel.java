/*
 * Footer bar for message lists. It holds a delete click listener exposed to the layout and a
 * select-all checkbox listener wired on attach. Its checked flag controls the bar's visibility,
 * not a checkbox: setChecked(true) makes getFooterVisibility return VISIBLE, false returns GONE,
 * and the isShow binding property is notified.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;
import android.widget.CompoundButton;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.MessageFooterBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class MessageFooterViewModel extends BaseViewModel<ViewInterface<MessageFooterBinding>> {
    private View.OnClickListener clickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private boolean checked;

    public MessageFooterViewModel(View.OnClickListener listener, CompoundButton.OnCheckedChangeListener checkedChangeListener){
        this.clickListener = listener;
        this.checkedChangeListener = checkedChangeListener;
        this.checked = false;
    }

    @Override
    public void onViewAttached(View view) {
        // The checkbox listener is set here because the binding is only available once the view is
        // attached.
        getView().getBinding().checkAll.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_footer;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getFooterVisibility(){
        return checked ? View.VISIBLE : View.GONE;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyPropertyChanged(BR.isShow);
    }
}
