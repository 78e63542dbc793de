/*
 * Drives password recovery on one layout with two inputs and an action button, with forgetFlow
 * choosing the mode. In the forget flow the inputs take a phone number and an SMS code: the
 * captcha listener sends the code and runs a 60-second countdown, and the action button verifies
 * the code, posts the returned token and the phone on RxBus2, and swaps in ResetTokenFragment. In
 * the reset flow the inputs take the new password twice and the button calls resetPass with the
 * phone and token held by this object. captchaEnabled and countdownSeconds feed data binding
 * through notifyPropertyChanged, so their setters are the only places those values change.
 */
package cn.dranorex.ldhealth.bind;

import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.NetCallback.ResetUserPasswordResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SendSmsCaptchaResponseHandler;
import cn.nortevex.ldlogic.NetCallback.VerifyCaptchaForResetPassResponseHandler;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.EasyButtonViewModel;
import cn.dranorex.ldhealth.viewmodel.EasyEditTextViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;
import cn.dranorex.ldhealth.databinding.ButtonBinding;
import cn.dranorex.ldhealth.databinding.FooterBinding;
import cn.dranorex.ldhealth.databinding.ProfileBinding;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.ui.fragment.profile.ResetTokenFragment;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class ResetPasswordViewModel extends BaseViewModel<ActivityInterface<ProfileBinding>> {

    private Logger logger = LoggerFactory.getLogger(ResetPasswordViewModel.class);

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_forget_reset_psw;
    }

    /* 运行时参数 */
    private boolean forgetFlow;
    /**
     * Read by getPhoneStepVisibility; applyModeTexts sets it true in the forget flow and false in
     * the reset flow.
     */
    private boolean phoneStep;
    /**
     * These four texts are filled by applyModeTexts and read while building the title bar, the
     * inputs and the button, so applyModeTexts must run first in onViewAttached.
     */
    private String  buttonText = "";
    private String  firstHint  = "";
    private String  secondHint = "";
    private String  title      = "";

    /* 倒数 */
    private CountDownTimer countDownTimer  = null;
    /**
     * Seconds shown on the captcha button while it is disabled; set to 60 at construction, at each
     * countdown start and when the countdown ends.
     */
    private int            countdownSeconds;
    /**
     * True when a code may be requested and the button shows its label; false while a request or
     * countdown is running, when the button shows countdownSeconds.
     */
    private boolean        captchaEnabled;

    /* 流程状态 */
    private String phone       = "";
    /**
     * The reset branch submits phone and resetToken as held here; setPhone and setResetToken let
     * callers supply them, and the forget branch fills them from the input and the verify
     * response.
     */
    private String newPassword = "";
    private String captcha     = "";
    private String resetToken = "";

    /**
     * Host activity when it is a ViewModelActivity; its navigator swaps fragments after a
     * successful code check.
     */
    private io.galvafen.library.viewmodel.ViewModelActivity activity;

    /** 默认参数, 忘记密码流程 */
    public ResetPasswordViewModel() {
        this(true);
    }

    /**
     * 重置密码构造函数
     * @param forgetFlow 是否忘记密码, 如果是, 则使用忘记密码流程, 否则为重置密码流程(两者有些许差别)
     */
    public ResetPasswordViewModel(boolean forgetFlow) {
        this.forgetFlow = forgetFlow;
        // Gives the countdown value its starting 60 before any timer exists.
        setCountdownSeconds(60);
    }

    /* ViewModel 创建事件处理 */
    @Override
    public void onViewAttached(View view) {
        if (getView().getActivity() != null && getView().getActivity() instanceof ViewModelActivity) {
            activity = (ViewModelActivity) getView().getActivity();
        }

        applyModeTexts();
        bindTitleBar();
        // Both inputs get the hints chosen by applyModeTexts; the length filters are applied right
        // after, once both inputs are bound.
        ViewModelHelper.bind(getView().getBinding().firstItem, createInputItem(firstHint, this.forgetFlow ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        ViewModelHelper.bind(getView().getBinding().secondItem, createInputItem(secondHint, this.forgetFlow ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        applyLengthFilters();

        // The action button goes into the binding named header, while bindTitleBar puts the title
        // bar into the one named footer.
        ButtonBinding buttonBinding = getView().getBinding().header;
        EasyButtonViewModel.EasyButtonBuilder buttonBuilder = EasyButtonViewModel.newBuilder();
        buttonBuilder.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonBuilder.setHeight(R.dimen.dp_43);
        buttonBuilder.setBackgroundColor(R.drawable.ripple_cornor_btn_main);
        buttonBuilder.setText(buttonText);
        buttonBuilder.setTextColor(R.color.a40_white);
        buttonBuilder.setMarginStart(R.dimen.dp_16);
        buttonBuilder.setMarginEnd(R.dimen.dp_16);
        buttonBuilder.setCornerRadius(R.dimen.font_15);
        buttonBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read on every click, so the action always works on what is
                // currently typed.
                String first = getView().getBinding().firstItem.input.getText().toString();
                String second = getView().getBinding().secondItem.input.getText().toString();
                if (forgetFlow) {
                    //忘记密码
                    phone = first;
                    // 验证手机号合法性
                    if (Strings.isEmpty(phone) || phone.length() != 11) {
                        // 显示错误
                        ToastHelper.showMessage(getContext(), getString(R.string.login_illegal_phone));
                        return;
                    }
                    // 验证验证码
                    captcha = second;
                    // Only emptiness is checked here; the code's length is already capped at 6 by
                    // the filter from applyLengthFilters.
                    if (Strings.isEmpty(captcha)) {
                        ToastHelper.showMessage(getContext(), "请输入获取的验证码");
                        return;
                    }
                    // On either result the captcha button is re-enabled, which also cancels a
                    // running countdown.
                    LDUser.sharedInstance().verifyCaptchaForResetPass(phone, captcha, new VerifyCaptchaForResetPassResponseHandler() {
                        @Override
                        public void onVerifyCaptchaForResetPassFailure(int code, String message) {
                            super.onVerifyCaptchaForResetPassFailure(code, message);
                            ToastHelper.showMessage(getContext(), message);
                            //如果验证失败了, 恢复获取验证码按钮并停止倒计时
                            if (!isCaptchaEnabled()) {
                                setCaptchaEnabled(true);
                            }
                        }

                        @Override
                        public void onVerifyCaptchaForResetPassSuccess(String token) {
                            super.onVerifyCaptchaForResetPassSuccess(token);

                            // The token is kept on this object as well as posted, and both posts
                            // happen before the reset fragment is shown.
                            resetToken = token;
                            RxBus2.getInstance().post(resetToken, "param_reset_token"); // 抛出token
                            RxBus2.getInstance().post(phone, "param_reset_phone"); // 抛出电话(新的Fragment提交的时候需要 "账号")

                            // An existing fragment with the reset tag is reused, else a new
                            // ResetTokenFragment is made; it is shown in fly_content and the
                            // forget fragment is then removed by its tag.
                            Fragment resetPswFragment = activity.getNavigator().findFragmentByTag("reset_psw_fragment_tag");
                            if (resetPswFragment == null) {
                                resetPswFragment = ResetTokenFragment.newInstance();
                            }

                            activity.getNavigator().showFragment(R.id.fly_content, resetPswFragment, "reset_psw_fragment_tag");
                            activity.getNavigator().removeFragment("forget_psw_fragment_tag");

                            //如果验证成功了, 恢复获取验证码按钮并停止倒计时
                            if (!isCaptchaEnabled()) {
                                setCaptchaEnabled(true);
                            }
                        }
                    });
                } else {
                    // 重置密码
                    newPassword = first;
                    // 验证新密码输入
                    if (Strings.isEmpty(newPassword)) {
                        ToastHelper.showMessage(getContext(), "请输入新密码");
                        return;
                    }

                    if (Strings.isEmpty(second)) {
                        ToastHelper.showMessage(getContext(), "请再次输入新密码");
                        return;
                    }

                    // A mismatch such as "abc123" against "abc124" stops here with a prompt and no
                    // request is sent.
                    if (!Strings.isEquals(newPassword, second)) {
                        ToastHelper.showMessage(getContext(), "两次输入不一致, 请重新输入");
                        return;
                    }

                    logger.d("info phone" + phone);

                    // Sends phone and resetToken as held by this object; success closes the host
                    // activity, failure toasts the server message and keeps the form open.
                    LDUser.sharedInstance().resetPass(phone, newPassword, resetToken, new ResetUserPasswordResponseHandler() {
                        @Override
                        public void onResetUserPasswordFailure(int code, String message) {
                            super.onResetUserPasswordFailure(code, message);
                            ToastHelper.showMessage(getContext(), message);
                        }

                        @Override
                        public void onResetUserPasswordSuccess() {
                            super.onResetUserPasswordSuccess();
                            getView().getActivity().finish();
                        }
                    });
                }
            }
        });
        ViewModelHelper.bind(buttonBinding, buttonBuilder.build());
    }

    /**
     * 根据是忘记密码流程, 还是重置密码流程 更改提示文案 等
     */
    private void applyModeTexts() {
        // Also sets captchaEnabled: true in the forget flow so a code can be requested at once,
        // false in the reset flow.
        if (forgetFlow) {
            // 忘记流程
            this.title = getString(R.string.login_forget_psw);
            this.buttonText = getString(R.string.next);
            this.firstHint = getString(R.string.forget_psw_input_phone);
            this.secondHint = getString(R.string.register_input_check_code);
            this.phoneStep = true;
            setCaptchaEnabled(true);
        } else {
            // 重置密码流程
            this.title = getString(R.string.reset_psw_btn);
            this.buttonText = getString(R.string.ok);
            this.firstHint = getString(R.string.reset_psw_input_new_psw);
            this.secondHint = getString(R.string.reset_psw_reinput_new_psw);
            this.phoneStep = false;
            setCaptchaEnabled(false);
        }
    }

    /** 配置头部View Model数据 */
    private void bindTitleBar() {
        FooterBinding footerBinding = getView().getBinding().footer;
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder backBtn = new ImageViewModel.ImageViewModelBuilder();
        backBtn.setWidth(R.dimen.dp_46);
        backBtn.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        backBtn.setBackground(R.drawable.ripple_default);
        backBtn.setImageResId(R.drawable.ic_back);
        // Back finishes the host activity without any request.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().getActivity().finish();
            }
        });
        builder.addHeaderModel(backBtn.build());

        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        titleBuilder.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        titleBuilder.setGravity(Gravity.CENTER);
        titleBuilder.setText(title);
        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        builder.addContentModel(titleBuilder.build());
        ViewModelHelper.bind(footerBinding, builder.build());
    }

    /**
     * Builds an edit-text view model with the given hint and fixed width, height, padding, colours
     * and text size; the caller binds the result into one of the two input slots.
     */
    private EasyEditTextViewModel createInputItem(String hint, int inputType) {
        EasyEditTextViewModel.Builder builder = EasyEditTextViewModel.builder();
        builder.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setHeight(R.dimen.dp_48);
        builder.setHint(hint);
        builder.setPaddingStart(R.dimen.dp_4);
        builder.setPaddingEnd(R.dimen.dp_4);
        builder.setPaddingTop(R.dimen.dp_22);
        builder.setPaddingBottom(R.dimen.dp_22);
        builder.setMaxLines(inputType);
        builder.setTopIcon(R.drawable.shape_line_bg);
        builder.setBackgroundColor(R.color.colorPrimary);
        builder.setTextColor(R.color.font_aa);
        builder.setTextSize(R.dimen.font_14);
        return builder.build();
    }

    /** 发送服务器请求验证码(倒计时) */
    private void sendCaptcha(String phone) {
        // Stores the phone before the request so later steps use the number the code went to.
        // Success needs no action because the caller has already disabled the button and started
        // the countdown; failure re-enables the button, which also stops the countdown.
        this.phone = phone;
        LDUser.sharedInstance().sendSmsCaptchaForResetPass(this.phone, new SendSmsCaptchaResponseHandler() {
            @Override
            public void onSendSmsCaptchaFailure(int code, String message) {
                super.onSendSmsCaptchaFailure(code, message);
                ToastHelper.showMessage(getContext(), message);
                //如果发送失败了, 恢复获取验证码按钮并停止倒计时
                if (!isCaptchaEnabled()) {
                    setCaptchaEnabled(true);
                }
            }

            @Override
            public void onSendSmsCaptchaSuccess() {
                super.onSendSmsCaptchaSuccess();
            }
        });
    }

    /** 验证码获取按钮点击事件 */
    public View.OnClickListener getSendCaptchaListener() {
        // Clicks are ignored while disabled, so taps during the countdown send nothing. An
        // 11-character phone is required; the button is disabled before the request so repeated
        // taps cannot send twice, and the countdown starts without waiting for the server.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCaptchaEnabled()) {
                    String phone = getView().getBinding().firstItem.input.getText().toString();
                    if (Strings.isEmpty(phone) || phone.length() != 11) {
                        // 显示错误
                        ToastHelper.showMessage(getContext(), getString(R.string.login_illegal_phone));
                        return;
                    }
                    setCaptchaEnabled(false);
                    sendCaptcha(phone);
                    startCountdown();
                }
            }
        };
    }

    /**
     * Shows the label while enabled; otherwise the remaining seconds with an "s" suffix, so 42
     * becomes "42s".
     */
    public String getCaptchaButtonText() {
        if (isCaptchaEnabled()) {
            return getString(R.string.register_check);
        } else {
            return getCountdownSeconds() + "s";
        }
    }

    public boolean isCaptchaEnabled() {
        return captchaEnabled;
    }

    public int getPhoneStepVisibility() {
        return phoneStep ? View.VISIBLE : View.GONE;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    /**
     * Enabling always cancels and drops the timer, so every path that restores the button (verify
     * result, send failure, countdown end) also stops counting.
     */
    public void setCaptchaEnabled(boolean captchaEnabled) {
        this.captchaEnabled = captchaEnabled;

        if (captchaEnabled) {
            cancelCountdown();
        }

        // 通知数据绑定刷新按钮状态及其文案
        notifyPropertyChanged(BR.isCheckable);
        notifyPropertyChanged(BR.checkContent);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        logger.d("info phone " + phone);
    }

    public void setResetToken(String token) {
        this.resetToken = token;
    }

    /**
     * The button text is refreshed only while disabled, since the enabled label does not depend on
     * the seconds.
     */
    public void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
        // 通知数据绑定刷新倒计时, 倒计时中同时刷新按钮文案
        notifyPropertyChanged(BR.waitTime);
        if (!isCaptchaEnabled()) {
            notifyPropertyChanged(BR.checkContent);
        }
    }

    private void applyLengthFilters() {
        // Forget flow: phone up to 11 characters and code up to 6; reset flow: both password
        // entries up to 12. setFilters replaces each field's whole filter array.
        int maxPhoneLen = forgetFlow ? 11 : 12;
        int maxCaptchaLen = forgetFlow ? 6 : 12;
        getView().getBinding().firstItem.input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxPhoneLen) });
        getView().getBinding().secondItem.input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCaptchaLen) });
    }

    private void startCountdown() {
        // The timer is created lazily and reused; cancelCountdown sets it to null, so after a
        // cancel the next start builds a new one.
        if (countDownTimer == null) {
            // Runs 60 seconds in total with a tick each second; each tick lowers countdownSeconds
            // by one but never below 0.
            countDownTimer = new CountDownTimer(60L * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (getCountdownSeconds() > 0) {
                        setCountdownSeconds(getCountdownSeconds() - 1);
                    }
                }

                @Override
                public void onFinish() {
                    // On finish the button is re-enabled, which also cancels and clears this
                    // timer, and the count returns to 60 for the next request.
                    setCaptchaEnabled(true);
                    setCountdownSeconds(60);
                }
            };
        }
        // Resets the displayed count to 60 before starting, in case an earlier run left it lower.
        setCountdownSeconds(60);
        countDownTimer.start();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Cancels the timer so no tick or finish callback updates this view model after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }
}
