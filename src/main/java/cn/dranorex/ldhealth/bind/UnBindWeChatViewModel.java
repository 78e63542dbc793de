/*
 * Shows the WeChat account linked to the logged-in user and lets the user remove that link. On
 * attach, the current user and the locally stored WeChat info are read into fields. The screen is
 * then filled from them: toolbar, round avatar, sex icon, nickname and a masked phone number. A
 * confirmed unbind sends the user's access token and WeChat open id to the user service. On
 * success it deletes the local WeChat info, posts an update signal on `RxBus2` and closes the
 * activity.
 */
package cn.dranorex.ldhealth.bind;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.FooterBinding;
import cn.dranorex.ldhealth.databinding.WeChatUserBaseBinding;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UnBindWeChatViewModel extends BaseViewModel<ActivityInterface<WeChatUserBaseBinding>> {
    /**
     * Both fields are filled by `loadUserInfo()` and read by every later step, including the
     * unbind request.
     */
    private LLModelUser user;
    private LLModelWeChatInfo weChatInfo;

    @Override public int getItemLayoutId() {
        return R.layout.activity_un_bind_the_we_chat;
    }

    @Override public void onViewAttached (View view) {
        // The load must come before the display, because `showUserInfo()` dereferences `user` and
        // `weChatInfo`.
        loadUserInfo();
        showUserInfo();
    }

    private void loadUserInfo() {
        Gson gson = new Gson();
        user = LDUser.sharedInstance().curLoginUser();
        // The local WeChat record is looked up by the logged-in user's id.
        weChatInfo = LLModelWeChatInfo.getWeChatInfo(getView().getActivity(),user.userId);
    }

    private void bindToolbar() {
        // Builds the same back-button toolbar used by the other screens, titled with the unbound
        // string, and binds it into the header without a parent view model.
        FooterBinding  header = (FooterBinding) getView().getBinding().header;
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();

        ImageViewModel.ImageViewModelBuilder back = new ImageViewModel.ImageViewModelBuilder();
        back.setWidth(R.dimen.dp_46).setHeight(WRAP_CONTENT)
                .setImageResId(R.drawable.ic_back)
                .setBackground(R.drawable.ripple_default)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getView().getActivity().finish();
                    }
                });

        builder.addHeaderModel(back.build());
        TextViewModel.TextViewModelBuilder text = new TextViewModel.TextViewModelBuilder();
        text.setWidth(WRAP_CONTENT)
                .setHeight(WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setText(getString(R.string.un_bound))
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_18);

        builder.addContentModel(text.build());

        ViewModelHelper.bind(header, builder.build());
    }

    private void showUserInfo () {
        bindToolbar();

        Object path;
        // An empty avatar URL loads the placeholder drawable id instead. A null URL does not match
        // `""` and is passed to Glide unchanged.
        if("".equals(weChatInfo.headImageUrlWX)){
            path = R.drawable.ic_male_placeholder;
        } else {
            path = weChatInfo.headImageUrlWX;
        }


        Glide.with(getView().getActivity())
                .load(path)
                .asBitmap()
                .centerCrop()

                .into(new BitmapImageViewTarget(getView().getBinding().avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(UnBindWeChatViewModel.this.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        UnBindWeChatViewModel.this.getView().getBinding().avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // A sex value of 0 leaves the icon view untouched. A value of 1 loads the male icon, and
        // any other non-zero value loads the female icon.
        if (weChatInfo.sexWX!=0) {
            int sexIconRes = weChatInfo.sexWX == 1 ? R.drawable.ic_male : R.drawable.ic_female;
            Glide.with(getView().getActivity())
                    .load(sexIconRes)
                    .into(getView().getBinding().sexIcon);
        }

        // The nickname goes into the view named `phoneText`, and the masked phone goes into
        // `nameText`.
        getView().getBinding().phoneText.setText(weChatInfo.nicknameWX);
        // Keeps the first 3 and the last characters from position 7 on, so "12345678901" becomes
        // "123****8901". The phone must be at least 7 characters long.
        getView().getBinding().nameText.setText(user.phone.substring(0, 3) + "****" + user.phone.substring(7, user.phone.length()));

    }
    /**
     * 点击解绑
     * @param view
     */
    public void onUnbindClick (View view) {
        showUnbindConfirm();
    }

    /**
     * OK runs `unbindWeChat()`; Cancel only cancels the dialog, so nothing is sent.
     */
    private void showUnbindConfirm() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getView().getActivity());
        dialog.setMessage(R.string.whether_the_unbunding_we_chat);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                unbindWeChat();
            }
        });

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
            }
        });
        dialog.show();
    }

    private void unbindWeChat() {
        // The loading overlay is hidden in both `onError` and `onSuccess`, so it never outlives
        // the request.
        LoadingHelper.showMaterLoading(getView().getActivity(),getResources().getString(R.string.unBinding));
        LDUser.sharedInstance().toUnBoundWeChat(user.accessToken,weChatInfo.openIdWX,new OkGoCallBack() {
            @Override
            public void onError(String errorMessage) {
                LoadingHelper.hideMaterLoading();
                // Every transport error shows the same network-disconnected message, not
                // `errorMessage`.
                ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
            }

            @Override
            public void onSuccess(String response) {
                LoadingHelper.hideMaterLoading();
                try {
                    JSONObject obj = new JSONObject(response);
                    int errorCode = obj.getInt("errorCode");
                    // A non-zero `errorCode` shows the server's `errorMsg` and keeps the screen
                    // open.
                    if (errorCode != 0) {
                        String errorMsg = obj.getString("errorMsg");
                        ToastHelper.showMessage(getView().getActivity(),errorMsg);
                    } else {
                        // On success the local WeChat record is removed first, then listeners are
                        // told through the bus with code 10, then the activity finishes.
                        LLModelWeChatInfo.delete(getView().getActivity(),user.userId);
                        RxBus2.getInstance().post(10, "update_signal");
                        ToastHelper.showMessage(getView().getActivity(),R.string.un_bound_succeed);
                        getView().getActivity().finish();

                    }
                } catch (JSONException e) {
                    // A malformed response is only logged. The loading overlay is already hidden,
                    // and the screen stays open.
                    e.printStackTrace();
                }
            }
        });
    }

}
