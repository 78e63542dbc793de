/*
 * Shows a delete-account page with a back button and a delete action. onViewAttached only builds
 * the toolbar. The delete listener calls deleteAccount, which sends the current user's id and
 * access token to EcgApiClient.deleteAccount on the IO scheduler. A loading dialog covers the
 * request, and the result is handled on the main thread. On success, the page posts a logout event
 * on RxBus2; on failure, it shows a toast with the server's error message or the exception
 * message.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldnet.bean.Entity;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogButtonsBinding;
import cn.dranorex.ldhealth.databinding.FooterBinding;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import app.api.EcgApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeleteAccountViewModel extends BaseViewModel<ActivityInterface<DialogButtonsBinding>> {

    /**
     * Reads the credentials at click time, so it uses whoever is logged in when the button is
     * pressed.
     */
    private void deleteAccount() {
        String userId = LDUser.sharedInstance().curLoginUserId();
        String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
        // If either the user id or the token is empty, no request is made and nothing is shown to
        // the user.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(accessToken)) {
            // The loading dialog is opened before subscribing and closed at the start of both the
            // success and the error callbacks, so it is dismissed whichever way the request ends.
            LoadingHelper.showMaterLoading(getContext(), getString(R.string.loading));
            EcgApiClient.deleteAccount(userId, accessToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<Entity>() {
                                @Override
                                public void call(Entity entity) {
                                    LoadingHelper.hideMaterLoading();
                                    if (entity.isSuccess()) {
                                        // A successful delete only posts true under the
                                        // "param_logout" tag; leaving the page and clearing the
                                        // session are left to the code observing that tag.
                                        RxBus2.getInstance().post(true, "param_logout");
                                    } else {
                                        // A response that arrives but reports failure shows
                                        // entity.errorMsg, while transport errors fall through to
                                        // the Throwable callback below.
                                        ToastHelper.showMessage(getContext(), entity.errorMsg);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    LoadingHelper.hideMaterLoading();
                                    ToastHelper.showMessage(getContext(), e.getMessage());
                                }
                            }
                    );
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    public void onViewAttached(View view) {
        setupToolbar();
    }

    /**
     * Builds the same kind of header as the other "me" pages, with a back image that finishes the
     * activity and a centred title, bound into headerBinding.
     */
    private void setupToolbar() {
        FooterBinding headerBinding = getView().getBinding().headerBinding;
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();

        ImageViewModel.ImageViewModelBuilder backBuilder = new ImageViewModel.ImageViewModelBuilder();
        backBuilder.setWidth(R.dimen.dp_46)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setImageResId(R.drawable.ic_back)
                .setBackground(R.drawable.ripple_default)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().finish();
                    }
                });
        builder.addHeaderModel(backBuilder.build());

        TextViewModel.TextViewModelBuilder contentBuilder = new TextViewModel.TextViewModelBuilder();
        contentBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setText(getString(R.string.me_delete_account))
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_18);
        builder.addContentModel(contentBuilder.build());

        ViewModelHelper.bind(headerBinding, builder.build());
    }

    /**
     * Each call returns a new listener that closes the activity, the same as the toolbar's back
     * image.
     */
    public View.OnClickListener getBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        };
    }

    /**
     * Each call returns a new listener that starts deleteAccount, so repeated taps can start more
     * than one request.
     */
    public View.OnClickListener getDeleteClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAccount();
            }
        };
    }
}
