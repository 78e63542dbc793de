/*
 * Drives a form that binds a phone number: it checks the phone field, asks the server for a
 * verification code, runs a 60-second resend countdown and submits the bind. Submission chains two
 * requests, the bind call and then a WeChat profile fetch that uses the access token the bind
 * returned. The profile is saved locally before the screen hands off and closes. onViewAttached
 * must run before any click or destroy, since it builds the countdown timer that requestCheckCode
 * and onDestroy use, and it sets up the header and agreement text.
 */
package cn.dranorex.ldhealth.bind;

import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.event.WeChatEvent;
import cn.dranorex.ldhealth.bean.gson.WeChatInfo;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.FooterBinding;
import cn.dranorex.ldhealth.databinding.FormEditBaseBinding;
import cn.dranorex.ldhealth.view.activity.login.PasswordSettingActivity;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import com.google.gson.Gson;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：绑定手机号
 */

public class BindPhoneViewModel extends BaseViewModel<ActivityInterface<FormEditBaseBinding>> {
    /**
     * Value given at construction and sent unchanged as the first argument of the bind request;
     * nothing else in this class reads it.
     */
    private String phone;
    /**
     * Built in initTimer, started only after a code request succeeds, and cancelled in onDestroy.
     */
    private CodeCountDownTimer countDownTimer;

    public BindPhoneViewModel(String phone) {
        this.phone = phone;
    }

    /**
     * 绑定手机号
     */
    private void submitBind() {
        // Both bind callbacks hide this dialog, so the follow-up profile fetch runs without it
        // being shown again.
        LoadingHelper.showMaterLoading(getView().getActivity(), getResources().getString(R.string.binding));
        // Arguments in order: the constructor value, the phone field text, and the nameEdit text,
        // which onBindClick treats as the verification code.
        LDUser.sharedInstance().weChatBindThePhone(phone, getView().getBinding().phoneEdit.getText().toString(),
                getView().getBinding().nameEdit.getText().toString(), new OkGoCallBack() {
                    @Override
                    public void onError(String errMsg) {
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
                    }

                    @Override
                    public void onSuccess(String response) {
                        LoadingHelper.hideMaterLoading();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("errorCode");
                            // errorCode 0 means success; any other code shows the server's
                            // errorMsg as a toast and the flow stops here.
                            if (code == 0) {
                                // Success needs data.meta.isNewUser and data.user.userId and
                                // accessToken; a missing key throws a JSONException that the catch
                                // below only prints, so the user sees no message.
                                JSONObject data = json.getJSONObject("data");
                                JSONObject meta = data.getJSONObject("meta");
                                boolean isNewUser = meta.getBoolean("isNewUser");
                                JSONObject user = data.getJSONObject("user");
                                String userId = user.getString("userId");
                                String accessToken = user.getString("accessToken");
                                // The full data object is carried along unchanged because the last
                                // step forwards it whichever branch is taken.
                                fetchWeChatUserInfo(data, accessToken, userId, isNewUser);
                            } else {
                                LoadingHelper.hideMaterLoading();
                                String msg = json.getString("errorMsg");
                                ToastHelper.showMessage(getView().getActivity(), msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取微信用户的个人信息
     */
    private void fetchWeChatUserInfo(JSONObject userJson, String accessToken, String userId, boolean isNewUser) {

        // The token comes from the bind response just parsed, so this request is only made after a
        // successful bind.
        LDUser.sharedInstance().requestWeChatUserInfo(accessToken, new OkGoCallBack() {
            @Override
            public void onError(String errMsg) {
                ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
                io.galvafen.utils.common.LoadingHelper.hideMaterLoading();
            }

            @Override
            public void onSuccess(String response) {
                Log.d("微信信息", response);
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("errorCode");
                    if (code != 0) {
                        LoadingHelper.hideMaterLoading();
                        String error = json.getString("errorMsg");
                        ToastHelper.showMessage(getView().getActivity(), error);
                    } else {
                        JSONObject data = json.getJSONObject("data");
                        JSONObject wx = data.getJSONObject("user_wx");
                        Gson gson = new Gson();
                        // user_wx is mapped by Gson onto WeChatInfo and then copied field by field
                        // into the local model; userId comes from the bind response, not from
                        // WeChat.
                        WeChatInfo weChatInfo = gson.fromJson(wx.toString(), WeChatInfo.class);
                        LLModelWeChatInfo modelWeChatInfo = new LLModelWeChatInfo();
                        modelWeChatInfo.cityWX = weChatInfo.city;
                        modelWeChatInfo.userId = userId;
                        modelWeChatInfo.countryWX = weChatInfo.country;
                        modelWeChatInfo.headImageUrlWX = weChatInfo.headimgurl;
                        modelWeChatInfo.nicknameWX = weChatInfo.nickname;
                        modelWeChatInfo.openIdWX = weChatInfo.openid;
                        modelWeChatInfo.provinceWX = weChatInfo.province;
                        modelWeChatInfo.sexWX = weChatInfo.sex;
                        // The record is stored before either branch below closes the screen.
                        LLModelWeChatInfo.insertOrUpdate(getView().getActivity(), modelWeChatInfo);
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(getView().getActivity(), getResources().getString(R.string.bind_succeed));
                        // New users go to password setting with the bind data as a JSON string.
                        // Existing users get eventCode 1 with that data on "we_chat_event". Either
                        // way this screen closes.
                        if (isNewUser) {
                            PasswordSettingActivity.start(getView().getActivity(), userJson.toString());
                            getView().getActivity().finish();
                        } else {
                            WeChatEvent event = new WeChatEvent();
                            event.eventCode = 1;
                            event.data = userJson;
                            RxBus2.getInstance().post(event, "we_chat_event");
                            getView().getActivity().finish();
                        }

                    }
                } catch (JSONException e) {
                    // On a JSONException the dialog is hidden and no toast is shown.
                    e.printStackTrace();
                    LoadingHelper.hideMaterLoading();
                }
            }
        });

    }

    private void initTimer() {
        // 60,000 ms in total with a tick every 1,000 ms; the timer is only built here and is not
        // started.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        new Gson();
    }

    /*初始化toolbar*/
    private void initToolbar() {
        // The included header binding is cast to FooterBinding and filled with a back arrow that
        // finishes the activity and the phone_binding title.
        FooterBinding headBinding = (FooterBinding) getView().getBinding().header;
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder back = new ImageViewModel.ImageViewModelBuilder();
        back.setWidth(R.dimen.dp_46)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setImageResId(R.drawable.ic_back)
                .setBackground(R.drawable.ripple_default)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().finish();
                    }
                });
        builder.addHeaderModel(back.build());
        TextViewModel.TextViewModelBuilder title = new TextViewModel.TextViewModelBuilder();
        title.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setText(getString(R.string.phone_binding))
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_18);
        builder.addContentModel(title.build());
        ViewModelHelper.bind(headBinding, builder.build());
    }

    /*  初始化界面*/
    private void initViews() {
        initToolbar();
        // The terms text is wrapped in an HTML font tag, for example statement + "<font
        // color=\"#50cce4\">" + terms + "</font>", so Html.fromHtml renders it in a different
        // colour from the statement before it.
        String agreement = getResources().getString(R.string.register_statement) + "<font color=\"#50cce4\">" + getResources().getString(R.string.register_terms) + "</font>";
        getView().getBinding().valueText.setText(Html.fromHtml(agreement));
    }

    /*  等待请求 验证码的计时器*/
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * While running, each tick makes the resend label unclickable and shows the whole seconds
         * left; onFinish restores the send-code text and makes it clickable again.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getView().getBinding().labelText.setText("获取验证码");
            getView().getBinding().labelText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getView().getBinding().labelText.setClickable(false);
            // Integer division drops the fraction, so 45,300 ms remaining shows as "45s".
            getView().getBinding().labelText.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * 向后台请求验证
     */
    private void requestCheckCode() {
        // The phone field is read again at request time; onSendCodeClick has already checked its
        // length.
        String phoneText = getView().getBinding().phoneEdit.getText().toString();
        LoadingHelper.showMaterLoading(getView().getActivity(), getResources().getString(R.string.requesting));
        LDUser.sharedInstance().requestCheckCode(phoneText, new OkGoCallBack() {
            @Override
            public void onSuccess(String jsonString) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getView().getActivity(), R.string.send_check_code_succeed_hint);
                // The countdown starts only on success, so after a failed request the label stays
                // clickable.
                countDownTimer.start();
            }

            @Override
            public void onError(String errMsg) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Assumes onViewAttached has created the timer; cancelling stops later ticks from writing
        // to the binding.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onViewAttached(View v) {
        // The timer must exist before any send-code click can reach requestCheckCode.
        initTimer();
        initViews();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_bind_the_phone;
    }

    public void onSendCodeClick(View view) {
        String phoneText = getView().getBinding().phoneEdit.getText().toString();
        // Only an entry of exactly 11 characters goes on: 10 or 12 characters get the
        // illegal-phone toast. Which characters are entered is not checked.
        if (Strings.isEmpty(phoneText) || phoneText.length() != 11) {
            ToastHelper.showMessage(getView().getActivity(), getString(R.string.login_illegal_phone));
            return;
        } else {
            requestCheckCode();
            return;
        }
    }

    public void onTermsClick(View view) {
        // TermsActivity opens on top of this screen, which stays in place.
        getView().getActivity().startActivity(TermsActivity.newIntent(getView().getActivity()));
    }

    public void onBindClick(View view) {
        String phoneText = getView().getBinding().phoneEdit.getText().toString();
        String checkCodeText = getView().getBinding().nameEdit.getText().toString();
        boolean isCheck = getView().getBinding().checkBox.isChecked();
        // Checks run in the order phone, code, agreement box, and the first failure shows its
        // toast and returns. This phone check rejects only entries shorter than 11 characters, so
        // a longer one passes here.
        if (Strings.isEmpty(phoneText) || phoneText.length() < 11) {
            ToastHelper.showMessage(getView().getActivity(), getResources().getString(R.string.login_illegal_phone));
            return;
        } else if (Strings.isEmpty(checkCodeText)) {
            ToastHelper.showMessage(getView().getActivity(), getResources().getString(R.string.register_input_check_code));
            return;
        } else if (!isCheck) {
            ToastHelper.showMessage(getView().getActivity(), getResources().getString(R.string.register_read_lilit));
            return;
        } else {
            // Reached only when all three checks pass.
            submitBind();
        }
    }
}
