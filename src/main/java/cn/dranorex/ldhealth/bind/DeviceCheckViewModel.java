/*
 * Backs the item_check_device layout, which is shown while devices are being searched. It plays a
 * loading image with Glide and switches between a loading message and a not-found warning. One
 * observable flag drives the text and both visibilities. setWarning notifies the binding, so all
 * three getters are read again together.
 */
package cn.dranorex.ldhealth.bind;

import android.view.View;

import androidx.databinding.ObservableBoolean;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ImageBinding;

import com.bumptech.glide.Glide;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class DeviceCheckViewModel extends BaseViewModel<ViewInterface<ImageBinding>> {
    /**
     * false while still searching, true once nothing was found.
     */
    private ObservableBoolean warning = new ObservableBoolean(false);
    private View.OnClickListener clickListener;

    public DeviceCheckViewModel(View.OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onViewAttached(View v) {
        Glide.with(v.getContext()).load(R.drawable.load_device).into(getView().getBinding().icon);
    }

    public String getWarningText() {
        return warning.get() ? getString(R.string.device_check_warning) : getString(R.string.device_check_loading);
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getWarningVisibility() {
        return warning.get() ? View.VISIBLE : View.GONE;
    }

    public int getLoadingVisibility() {
        return warning.get() ? View.GONE : View.VISIBLE;
    }

    public void setWarning(boolean warning) {
        this.warning.set(warning);
        // Uses notifyChange rather than per-property notification because the text and both
        // visibility getters derive from this one flag.
        notifyChange();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_check_device;
    }
}
