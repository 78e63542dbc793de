/*
 * Backs a single-button list item built from the item_button layout. The layout binds to the
 * observable label, and the listener from getClickListener forwards taps to the stored Action0.
 */
package cn.dranorex.ldhealth.model2;

import android.view.View;

import androidx.databinding.ObservableField;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ButtonViewBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.functions.Action0;

public class ButtonViewModel extends BaseViewModel<ViewInterface<ButtonViewBinding>> {
    private ObservableField<String> label = new ObservableField<>();
    private Action0 clickAction;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_button;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public View.OnClickListener getClickListener(){
        // The listener reads clickAction when the tap happens, not when the listener is created,
        // and it skips the call while the action is null.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickAction != null){
                    clickAction.call();
                }
            }
        };
    }

    public ObservableField<String> getLabel() {
        return label;
    }
}
