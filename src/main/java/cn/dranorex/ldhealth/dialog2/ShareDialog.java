/*
 * Bottom sheet for sharing. The ShareInfo and ShareSDK PlatformActionListener given at
 * construction are handed to a ShareViewModel, together with a close listener that dismisses the
 * sheet.
 */
package cn.dranorex.ldhealth.dialog2;

import android.content.Context;
import android.view.View;

import cn.dranorex.ldhealth.databinding.ConfirmButtonBinding;
import cn.dranorex.ldhealth.entity.ShareInfo;
import cn.dranorex.ldhealth.model2.ShareViewModel;
import cn.sharesdk.framework.PlatformActionListener;

import io.galvafen.library.core.event.extend.OnSingleClickListener;
import io.galvafen.library.viewmodel.ViewModelBottomSheetDialog;

public class ShareDialog extends ViewModelBottomSheetDialog<ConfirmButtonBinding, ShareViewModel> {
    /**
     * Receives the callbacks of the share action and is passed unchanged to the view model.
     */
    private PlatformActionListener listener;
    private ShareInfo shareInfo;

    public ShareDialog(Context context, ShareInfo shareInfo, PlatformActionListener listener) {
        super(context);
        this.shareInfo = shareInfo;
        this.listener = listener;
    }

    private View.OnClickListener createCloseListener() {
        // Built on OnSingleClickListener, so closing happens through onSingleClick rather than
        // through a plain onClick override.
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        };
    }

    @Override
    public ShareViewModel createViewModel() {
        // Uses the fields set in the constructor. Both are passed on exactly as the caller
        // supplied them.
        ShareViewModel viewModel = new ShareViewModel(shareInfo, listener);
        viewModel.setClickListener(createCloseListener());
        return viewModel;
    }

    @Override
    public void onViewAttached(ShareViewModel shareViewModel) {

    }


}
