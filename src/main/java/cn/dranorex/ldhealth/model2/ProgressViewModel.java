/*
 * Backs the update-progress dialog layout and passes progress values straight to its progressView.
 * setProgress reaches the binding through getView(), so the view must be attached first.
 */
package cn.dranorex.ldhealth.model2;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DeviceUpdateBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class ProgressViewModel extends BaseViewModel<ViewInterface<DeviceUpdateBinding>> {

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_update_progress;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public void setProgress( float progress) {
        getView().getBinding().progressView.setProgress(progress);
    }
}
