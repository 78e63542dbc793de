/*
 * Backs the device-dropped dialog. Once its view is attached, it shows the finish control and
 * fills the content text with the dialog_device_drop_failed string. The click listener is kept in
 * a plain field for the layout to read.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.databinding.ObservableInt;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogDeviceDropBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 设备掉线弹框 ViewModel
 */
public class DeviceDropViewModel extends BaseViewModel<DialogInterface<DialogDeviceDropBinding>> {

    private ObservableInt mCountDownTime = new ObservableInt(10);
    private String mContent;
    private boolean mIsFinishVisible;
    private ScheduledExecutorService mTimer;
    private View.OnClickListener mListener;

    @Override
    public void onViewAttached(View view) {
        // Posting to the root view defers both updates to the view's message queue instead of
        // running them inside onViewAttached.
        getView().getBinding().getRoot().post(new Runnable() {
            @Override
            public void run() {
                setIsFinishVisible(true);
                setContent(getString(R.string.dialog_device_drop_failed));
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_device_drop;
    }

    public void setContent(String string) {
        mContent = string;
        notifyPropertyChanged(21);
    }

    @Bindable
    public String getContent() {
        return mContent;
    }

    public void setIsFinishVisible(boolean visible) {
        mIsFinishVisible = visible;
        notifyPropertyChanged(46);
    }

    @Bindable
    public int getIsFinishVisible() {
        // GONE rather than INVISIBLE, so a hidden finish control takes no layout space.
        return mIsFinishVisible ? View.VISIBLE : View.GONE;
    }

    /**
     * View Events
     */

    public void setListener(View.OnClickListener listener) {
        // Unlike the setters above, this raises no property change, so a listener set after the
        // binding has read getListener is not pushed to the view by a change event.
        mListener = listener;
    }

    public View.OnClickListener getListener() {
        return mListener;
    }
}
