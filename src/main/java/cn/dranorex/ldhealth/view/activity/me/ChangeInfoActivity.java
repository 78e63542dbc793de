/*
 * Opens the profile-editing screen in a given mode, optionally bound to a device, and rebuilds its
 * ChangeInfoViewModel from those intent extras.
 */
package cn.dranorex.ldhealth.view.activity.me;

import android.content.Context;
import android.content.Intent;

import cn.dranorex.ldhealth.databinding.FrameBinding2;
import cn.dranorex.ldhealth.viewmodel.me.ChangeInfoViewModel;

import io.galvafen.library.viewmodel.ViewModelActivity;

import java.io.Serializable;

public class ChangeInfoActivity extends ViewModelActivity<FrameBinding2, ChangeInfoViewModel> {

    /**
     * Convenience form with no device, so the device extra stays absent.
     */
    public static Intent newIntent(Context context, int mode) {
        return newIntentWithDevice(context, mode, null);
    }

    public static Intent newIntentWithDevice(Context context, int mode, Serializable device) {
        Intent intent = new Intent(context, ChangeInfoActivity.class);
        intent.putExtra("change_info_state", mode);
        // Skipping a null device leaves the extra unset, so createViewModel receives null for it.
        // A missing mode reads back as 0.
        if (device != null) {
            intent.putExtra("device_arg", device);
        }
        return intent;
    }

    @Override
    public ChangeInfoViewModel createViewModel() {
        return new ChangeInfoViewModel(getIntent().getIntExtra("change_info_state", 0)
                , getIntent().getSerializableExtra("device_arg"));
    }

    @Override
    public void onViewAttached(ChangeInfoViewModel viewModel) {

    }
}
