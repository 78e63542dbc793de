/*
 * Backs the dialog shown when the device drops. Once attached, it posts a step that makes the
 * content visible and fills in the failure message. Each setter raises one data-binding
 * notification, content for the message and isFinishVisible for visibility, so the layout rereads
 * the changed value. The click listener is supplied by the caller through setClickListener.
 */
package cn.dranorex.ldhealth.breath;

import android.view.View;

import androidx.databinding.ObservableInt;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.PairTextBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * 设备已掉线弹窗
 */

public class DeviceDropDialogViewModel extends BaseViewModel<DialogInterface<PairTextBinding>> {

    /**
     * Starts false, so getVisibility reports GONE until the posted step in onViewAttached runs.
     */
    private boolean visible;

    private View.OnClickListener clickListener;

    private String message;

    public DeviceDropDialogViewModel() {
        new ObservableInt(10);
    }

    @Override
    public void onViewAttached(View view) {
        // Posted to the root view's queue, so visibility and text change on a later main-thread
        // pass, after attach has returned.
        getView().getBinding().getRoot().post(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
                setMessage(getString(R.string.dialog_device_drop_failed));
            }
        });

    }

    public String getMessage() {
        return message;
    }

    public int getVisibility() {
        // Uses GONE rather than INVISIBLE, so hidden content takes no layout space.
        return visible ? View.VISIBLE : View.GONE;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setMessage(String message) {
        this.message = message;
        notifyPropertyChanged(BR.content);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged(BR.isFinishVisible);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_device_drop;
    }
}
