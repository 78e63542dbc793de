/*
 * Drives the sign-up screen. Once the view is attached, it builds view models for the phone,
 * SMS-code and password inputs, an agreement checkbox, two document links, a submit button and a
 * back link, and binds each into a slot of DetailBaseBinding. The send-code listener checks the
 * phone number, asks LDUser for a sign-up SMS code and starts a 60-second countdown. The countdown
 * state lives in isCountingDown and countdownSeconds, which getSendCaptchaText and
 * isSendCaptchaEnabled read back, and notifyChange announces each change. The submit listener
 * validates every input and calls LDUser.signup; on success it logs in and has the navigator swap
 * the register fragment for the account fragment. onDestroy cancels any running timer.
 */
package cn.dranorex.ldhealth.bind;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.SendSmsCaptchaResponseHandler;
import cn.nortevex.ldlogic.NetCallback.SignupUserResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ButtonBinding;
import cn.dranorex.ldhealth.databinding.DetailBaseBinding;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.databinding.TextViewModelBinding;
import cn.dranorex.ldhealth.dialog.LoginManager;
import cn.dranorex.ldhealth.ui.fragment.profile.AccountFragment;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;
import cn.dranorex.ldhealth.viewmodel.EasyButtonViewModel;
import cn.dranorex.ldhealth.viewmodel.EasyCheckBoxViewModel;
import cn.dranorex.ldhealth.viewmodel.EasyEditTextViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class RegisterViewModel extends BaseViewModel<ActivityInterface<DetailBaseBinding>> {
    private Logger logger = LoggerFactory.getLogger(RegisterViewModel.class);

    /**
     * Created lazily by startCountdown and set back to null by cancelCountdown, so null means no
     * timer is held and the next countdown builds a fresh one.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * phoneNumber, password and captcha are filled only from the three inputs when the register
     * button is tapped, and are exactly what signup receives.
     */
    private String phoneNumber = "";
    private String password = "";
    private String captcha = "";

    /**
     * True from a valid send-code tap until the timer finishes, the SMS request fails or a signup
     * request is sent; while true the send-code listener ignores taps and the label shows seconds
     * left.
     */
    private ObservableBoolean isCountingDown = new ObservableBoolean(false);
    /**
     * Seconds left in the countdown. It is reset to 60 each time counting switches on and lowered
     * by one per timer tick, never below 0.
     */
    private ObservableInt countdownSeconds = new ObservableInt(60);

    /**
     * Builds the styling shared by the three input rows; only the hint and the type flags differ.
     * The second argument goes into setMaxLines, the same setter the password toggle later calls
     * with new InputType flags, so callers pass InputType constants here.
     */
    private EasyEditTextViewModel createInputItem(String leftText, int inputType) {
        EasyEditTextViewModel.Builder builder = EasyEditTextViewModel.builder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(R.dimen.dp_48);
        builder.setHint(leftText);
        builder.setMaxLines(inputType);
        builder.setPaddingTop(R.dimen.dp_4);
        builder.setPaddingBottom(R.dimen.dp_4);
        builder.setPaddingStart(R.dimen.dp_22);
        builder.setPaddingEnd(R.dimen.dp_22);
        builder.setBackgroundColor(R.drawable.shape_line_bg);
        builder.setTextColor(R.color.colorPrimary);

        builder.setHintColor(R.color.font_aa);
        builder.setTextSize(R.dimen.font_14);

        return builder.build();
    }

    /**
     * Requests a sign-up SMS code for the number. Only failure has an effect here: the server's
     * message is toasted and counting is switched off, which cancels the timer and re-enables
     * sending at once. Success leaves the countdown running.
     */
    private void sendSmsCode(String phone) {
        LDUser.sharedInstance().sendSmsCaptchaForSignUp(phone, new SendSmsCaptchaResponseHandler() {
            @Override
            public void onSendSmsCaptchaFailure(int statusCode, String responseString) {
                super.onSendSmsCaptchaFailure(statusCode, responseString);

                ToastHelper.showMessage(getContext(), responseString);

                setCountingDown(false);
            }

            @Override
            public void onSendSmsCaptchaSuccess() {
                super.onSendSmsCaptchaSuccess();
            }
        }) ;
    }

    /**
     * Builds the timer only when none is held, then starts it. 60000 ms with a 1000 ms interval
     * gives one tick per second; from 60 each tick takes the label to 59s, 58s and so on, and
     * onFinish ends the counting state.
     */
    private void startCountdown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The guard keeps the count from going negative if a tick arrives after it has
                    // reached 0.
                    if (countdownSeconds.get() > 0) {
                        countdownSeconds.set(countdownSeconds.get() - 1);
                        // Signals observers that this model changed, so the seconds label can be
                        // read again.
                        notifyChange();
                    }
                }

                @Override
                public void onFinish() {
                    // Going through setCountingDown also cancels and drops the timer, so the next
                    // send builds a new one.
                    setCountingDown(false);
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * Cancels and forgets the timer; does nothing when no timer is held.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    /**
     * The one place that flips the counting state. It returns early when the state is unchanged,
     * so repeated false calls from the failure callback, onFinish and signup do nothing extra.
     * Switching on resets the count to 60; switching off cancels and discards the timer but leaves
     * the count as is, which getSendCaptchaText ignores while counting is off.
     */
    private void setCountingDown(boolean countingDown) {
        if (isCountingDown.get() == countingDown) return;

        isCountingDown.set(countingDown);
        if (isCountingDown.get()) {
            countdownSeconds.set(60);
        } else {
            cancelCountdown();
        }
        notifyChange();
    }

    /**
     * Returns a new listener on each call. Taps while counting do nothing. The phone must be
     * non-empty and exactly 11 characters, matching the 11-character LengthFilter set in
     * onViewAttached; a 10-digit entry gets the illegal-phone toast and no request.
     */
    public View.OnClickListener getSendCaptchaClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCountingDown.get()) {
                    // 获取手机号码
                    String phone = getView().getBinding().startView.input.getText().toString();
                    if (Strings.isEmpty(phone) || phone.length() != 11) {
                        ToastHelper.showMessage(getContext(), getString(R.string.login_illegal_phone));
                    } else {
                        // The SMS request is asynchronous. The countdown starts immediately rather
                        // than waiting for a reply, and a later failure reply stops it.
                        sendSmsCode(phone);

                        // 启动倒计时
                        startCountdown();
                        // Turns on the state that blocks further sends and resets the count to 60,
                        // whatever value a previous run left behind.
                        setCountingDown(true);
                    }
                }
            }
        };
    }

    /**
     * Label for the send-code control: the send string when idle, otherwise the remaining seconds
     * with an s suffix, e.g. 45s.
     */
    public String getSendCaptchaText() {
        if (!isCountingDown.get()) {
            return getString(R.string.register_check);
        } else {
            return countdownSeconds.get() + "s";
        }
    }

    /**
     * True exactly when no countdown is running; the click listener checks the same flag.
     */
    public boolean isSendCaptchaEnabled() {
        return !isCountingDown.get();
    }

    /**
     * Flips the selected state of iconView and uses the new state to pick the password field's
     * type: selected gives a visible-password type, unselected a masked one. The flags go through
     * the same setMaxLines setter that createInputItem used for the initial type.
     */
    public View.OnClickListener getPasswordToggleClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().getBinding().iconView.setSelected(!getView().getBinding().iconView.isSelected());

                if (getView().getBinding().iconView.isSelected()) {
                    getView().getBinding().endView.getViewModel().setMaxLines(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    getView().getBinding().endView.getViewModel().setMaxLines(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        };
    }

    /**
     * Builds the header: a back image that finishes the hosting activity and a centred white
     * title, bound into headerView.
     */
    public void initTitleBar() {
        FourLayoutBinding titleBarBinding = getView().getBinding().headerView;

        final HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();

        final ImageViewModel.ImageViewModelBuilder imageViewModelBuilder = new ImageViewModel.ImageViewModelBuilder();
        imageViewModelBuilder.setWidth(R.dimen.dp_46);
        imageViewModelBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewModelBuilder.setImageResId(R.drawable.ic_back);
        imageViewModelBuilder.setBackground(R.drawable.ripple_default);
        imageViewModelBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().getActivity().finish();
            }
        });
        headerBuilder.addHeaderModel(imageViewModelBuilder.build());

        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setGravity(Gravity.CENTER);
        titleBuilder.setText(getString(R.string.register_title));
        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(titleBuilder.build());

        ViewModelHelper.bind(titleBarBinding, headerBuilder.build());
    }

    /**
     * Cancels the countdown so no timer keeps ticking against this model after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelCountdown();
    }

    @Override
    public void onViewAttached(View view) {
        initTitleBar();

        // startView holds the phone number, infoView the SMS code and endView the password; the
        // click listeners read text from these same slots.
        ViewModelHelper.bind(getView().getBinding().startView, createInputItem(getString(R.string.register_input_phone), InputType.TYPE_CLASS_PHONE));
        ViewModelHelper.bind(getView().getBinding().infoView, createInputItem(getString(R.string.register_input_check_code), InputType.TYPE_CLASS_NUMBER));
        ViewModelHelper.bind(getView().getBinding().endView, createInputItem(getString(R.string.register_input_psw), InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD));

        // Maximum lengths are 11 for the phone, 10 for the code and 12 for the password. With the
        // 6-character minimum checked on submit, an accepted password is 6 to 12 characters.
        getView().getBinding().startView.input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        getView().getBinding().infoView.input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        getView().getBinding().endView.input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });

        // Agreement checkbox bound into dateView; submit refuses to sign up until it is checked.
        final EasyCheckBoxViewModel.EasyCheckBoxBuilder agreeCheckBoxBuilder = EasyCheckBoxViewModel.newBuilder();
        agreeCheckBoxBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        agreeCheckBoxBuilder.setHeight(R.dimen.dp_16);
        agreeCheckBoxBuilder.setMarginLeft(R.dimen.dp_22);
        agreeCheckBoxBuilder.setMarginRight(R.dimen.dp_18);

        agreeCheckBoxBuilder.setText(getString(R.string.register_statement));
        agreeCheckBoxBuilder.setTextColor(R.color.font_grey_af);
        agreeCheckBoxBuilder.setTextSize(R.dimen.font_11);

        ViewModelHelper.bind(getView().getBinding().dateView, agreeCheckBoxBuilder.build());

        TextViewModel.TextViewModelBuilder termsBuilder = new TextViewModel.TextViewModelBuilder();
        termsBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        termsBuilder.setHeight(R.dimen.dp_16);
        termsBuilder.setGravity(Gravity.LEFT);

        termsBuilder.setText(getString(R.string.register_terms));
        termsBuilder.setTextColor(R.color.colorPrimary);
        termsBuilder.setTextSize(R.dimen.font_11);

        // Opens TermsActivity on the terms page, using the same string as the page title; the
        // privacy link below works the same way with its own page and title.
        termsBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent terms = TermsActivity.newIntentWithUrl(getContext(), "https://api.app.example:5000/terms.html", getString(R.string.register_terms));
                getContext().startActivity(terms);
            }
        });

        ViewModelHelper.bind(getView().getBinding().tagView, termsBuilder.build());

        TextViewModel.TextViewModelBuilder privacyBuilder = new TextViewModel.TextViewModelBuilder();
        privacyBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        privacyBuilder.setHeight(R.dimen.dp_16);
        privacyBuilder.setGravity(Gravity.LEFT);

        privacyBuilder.setText(getString(R.string.register_privacy));
        privacyBuilder.setTextColor(R.color.colorPrimary);
        privacyBuilder.setTextSize(R.dimen.font_11);

        privacyBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent privacy = TermsActivity.newIntentWithUrl(getContext(), "https://api.app.example:5000/privacy.html", getString(R.string.register_privacy));
                getContext().startActivity(privacy);
            }
        });

        ViewModelHelper.bind(getView().getBinding().hintView, privacyBuilder.build());

        ButtonBinding registerButtonBinding = getView().getBinding().levelView;
        final EasyButtonViewModel.EasyButtonBuilder registerButtonBuilder = EasyButtonViewModel.newBuilder();

        registerButtonBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        registerButtonBuilder.setHeight(R.dimen.dp_43);
        registerButtonBuilder.setMarginTop(R.dimen.dp_60);
        registerButtonBuilder.setMarginStart(R.dimen.dp_16);
        registerButtonBuilder.setMarginEnd(R.dimen.dp_16);

        registerButtonBuilder.setBackgroundColor(R.drawable.ripple_cornor_btn_main);
        registerButtonBuilder.setText(getString(R.string.register_btn));
        registerButtonBuilder.setTextColor(R.color.a40_white);
        registerButtonBuilder.setTextSize(R.dimen.font_15);

        // Copies the three inputs into the fields, then checks them in a fixed order and stops at
        // the first failure with a toast: the phone must be exactly 11 characters, the code
        // non-empty, the password non-empty and at least 6 characters, and the agreement box
        // checked. Only when every check passes is signup sent.
        registerButtonBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneStr = getView().getBinding().startView.input.getText().toString();
                String captchaStr = getView().getBinding().infoView.input.getText().toString();
                String passwordStr = getView().getBinding().endView.input.getText().toString();

                phoneNumber = phoneStr;
                captcha = captchaStr;
                password = passwordStr;

                if (Strings.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
                    ToastHelper.showMessage(getContext(), getString(R.string.login_illegal_phone));
                } else if (Strings.isEmpty(captcha)) {
                    ToastHelper.showMessage(getContext(), "请输入获取的验证码");
                } else if (Strings.isEmpty(password)) {
                    ToastHelper.showMessage(getContext(), "请输入密码");
                } else if (password.length() < 6) {
                    ToastHelper.showMessage(getContext(), "密码必须不小于6位字符");
                } else if (!getView().getBinding().dateView.checkBox.isChecked()) {
                    ToastHelper.showMessage(getContext(), "请阅读并同意使用条款");
                }
                else {
                    // 发送注册请求
                    LDUser.sharedInstance().signup(phoneNumber, password, captcha, new SignupUserResponseHandler() {
                        // On failure the server's message is only toasted; the inputs keep what
                        // was typed, so the user can correct and resubmit.
                        @Override
                        public void onSignupUserFailure(int statusCode, String errorMsg) {
                            super.onSignupUserFailure(statusCode, errorMsg);
                            ToastHelper.showMessage(getView().getActivity(), errorMsg);
                        }

                        // On success the returned access token is handed to LoginManager before
                        // any navigation happens.
                        @Override
                        public void onSignupUserSuccess(LLModelUser data) {
                            super.onSignupUserSuccess(data);

                            logger.d("user access token received");

                            LoginManager.getInstance().login(data.accessToken, 0);

                            // Navigation happens only when the host is a ViewModelActivity with a
                            // navigator; otherwise the user is logged in but the screen stays
                            // where it is.
                            if (getView().getActivity() instanceof ViewModelActivity) {
                                FragmentNavigator navigator = ((ViewModelActivity) getView().getActivity()).getNavigator();
                                if (navigator == null) return;

                                // Reuses a fragment already registered under
                                // choose_gender_fragment_tag, else creates AccountFragment, then
                                // shows it and removes the register fragment. These are the same
                                // tags StartupFlowViewModel uses for its logged-in and logged-out
                                // starts.
                                Fragment fragment = navigator.findFragmentByTag("choose_gender_fragment_tag");
                                if (fragment == null) {
                                    fragment = AccountFragment.newInstance();
                                }
                                navigator.showFragment(fragment, "choose_gender_fragment_tag");
                                navigator.removeFragment("register_fragment_tag");
                            }
                        }
                    });

                    // Runs right after signup is dispatched, not in a callback, so any countdown
                    // stops and sending re-enables whether signup later succeeds or fails.
                    setCountingDown(false);
                }
            }
        });

        ViewModelHelper.bind(registerButtonBinding, registerButtonBuilder.build());

        // The already-registered link in noteView just finishes the activity, like the header back
        // arrow.
        TextViewModelBinding toLoginBinding = getView().getBinding().noteView;
        final TextViewModel.TextViewModelBuilder toLoginBuilder = new TextViewModel.TextViewModelBuilder();
        toLoginBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        toLoginBuilder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        toLoginBuilder.setText(getString(R.string.register_already));
        toLoginBuilder.setTextColor(R.color.colorPrimary);
        toLoginBuilder.setTextSize(R.dimen.font_13);

        toLoginBuilder.setBackgroundColor(R.drawable.ripple_default);
        toLoginBuilder.setPadding(R.dimen.dp_4);

        toLoginBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().getActivity().finish();
            }
        });

        ViewModelHelper.bind(toLoginBinding, toLoginBuilder.build());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_register;
    }
}
