/*
 * Backs one row of a device list, exposing the device's name, mac, type and an integer connection
 * state as bindable values. Each setter notifies a fixed set of data-binding property ids so bound
 * views refresh together. When no click listener is passed in, the constructor installs one that
 * reloads the device from LDDeviceStore and opens DeviceDetailActivity. The selection flag and the
 * listener kind decide which marker views are visible.
 */
package cn.dranorex.ldhealth.bind;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.StatusTextBinding;
import cn.dranorex.ldhealth.view.activity.me.DeviceDetailActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;

public class DeviceItemViewModel extends BaseViewModel<ViewInterface<StatusTextBinding>> {

    private LLModelDevice device;
    private View.OnClickListener clickListener;
    private boolean selected;
    /**
     * Starts at 0; values 1, 2 and 3 pick text and colour, and any other value gives empty text
     * and a transparent colour.
     */
    private int state;
    /**
     * True only when the constructor created the built-in listener; getDefaultVisibility and
     * getCustomListenerVisibility both read it.
     */
    private boolean usingDefaultListener;

    public DeviceItemViewModel(LLModelDevice device) {
        this(device, null);
    }

    public int getDeviceVisibility() {
        return device == null ? View.GONE : View.VISIBLE;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getMac() {
        if (device == null) {
            return "";
        }
        return device.mac;
    }

    public int getState() {
        return state;
    }

    /**
     * States 2 and 3 share font_6d, while 0 (the initial state) and anything outside 1..3 fall
     * through to transparent.
     */
    public int getStateColor(){
        switch (getState()) {
            // connecting
            case 1:
                return getColor(R.color.colorPrimary);
            // connected / added
            case 2:
            case 3:
                return getColor(R.color.font_6d);
            default:
                return getColor(R.color.transparent);
        }
    }

    public String getStateText() {
        switch (getState()) {
            case 1:
                return getString(R.string.item_device_connecting);
            case 2:
                return getString(R.string.item_device_connected);
            case 3:
                return getString(R.string.item_device_added);
            default:
                return "";
        }
    }

    public String getTypeText() {
        // A null device gives "()", and a device whose type is 5 gives "(5)".
        return device == null ? "()" : "(" + device.type + ")";
    }

    public DeviceItemViewModel(LLModelDevice device, View.OnClickListener clickListener) {
        this.device = device;
        this.clickListener = clickListener;
        selected = false;
        // Goes through setState rather than assigning the field, so the four status-related
        // properties are notified too.
        setState(0);
        usingDefaultListener = false;
        if (clickListener == null) {
            usingDefaultListener = true;
            this.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetches the stored copy by userId and mac so the detail screen sees current
                    // data.
                    LLModelDevice liveData = new LDDeviceStore().getDevice(DeviceItemViewModel.this.device.userId, DeviceItemViewModel.this.device.mac);
                    // If the store has no match, the row keeps its existing device object.
                    DeviceItemViewModel.this.device = liveData == null ? DeviceItemViewModel.this.device : liveData;
                    // The row's current selection flag is passed along to the detail screen.
                    v.getContext().startActivity(DeviceDetailActivity.newIntent(v.getContext(), DeviceItemViewModel.this.device, isSelected()));
                }
            };
        }
    }

    /**
     * Notifies every bound property derived from the device, so visibility, name, mac and type
     * refresh together.
     */
    public void setDevice(LLModelDevice device) {
        this.device = device;
        notifyPropertyChanged(BR.device);
        notifyPropertyChanged(BR.isShowMainTag);
        notifyPropertyChanged(BR.seqName);
        notifyPropertyChanged(BR.devName);
        notifyPropertyChanged(BR.type);
        notifyPropertyChanged(BR.isVisible);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(BR.isCanUpdate);
        notifyPropertyChanged(BR.isShowRedDot);
    }

    public void setState(int state) {
        this.state = state;
        notifyPropertyChanged(BR.status);
        notifyPropertyChanged(BR.statusContent);
        notifyPropertyChanged(BR.statusColor);
        notifyPropertyChanged(BR.isStatusVisible);
    }

    public String getName() {
        boolean isEmpty = device == null || Strings.isEmpty(device.name);
        // Falls back to the placeholder string when there is no device or its name is empty.
        return isEmpty ? getString(R.string.name_holder) : device.name;
    }

    public LLModelDevice getDevice() {
        return device;
    }

    public boolean isDefaultClickListener() {
        return usingDefaultListener;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean hasClickListener() {
        return this.clickListener != null;
    }

    public int getDefaultVisibility() {
        // Visible only when the device is flagged default and the row uses the built-in listener.
        return device != null && device.isDefault && isDefaultClickListener() ? View.VISIBLE : View.GONE;
    }

    public int getSelectedVisibility() {
        return selected ? View.VISIBLE : View.GONE;
    }


    public int getCustomListenerVisibility() {
        // The inverse of the built-in listener flag, so it shows only for rows built with a
        // caller-supplied listener.
        return !usingDefaultListener ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_device;
    }

    @Override
    public void onViewAttached(View view) {

    }

}
