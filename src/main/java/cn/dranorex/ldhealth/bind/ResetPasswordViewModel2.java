/*
 * Completes a password reset that starts from a login result passed in as JSON text. On attach it
 * pulls the reset token and phone number out of that text and builds the title bar. onSubmitClick
 * checks the new password's length and calls resetPassword, which shows a loading dialog and sends
 * phone, password and token through LDUser. On success the stored login result is replayed through
 * onLoginSuccess, which records the login, saves any default device and opens either the main
 * screen or the registration screen before finishing this activity.
 */
package cn.dranorex.ldhealth.bind;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ButtonInputBinding;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.login.RegisterActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import com.google.gson.Gson;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordViewModel2 extends BaseViewModel<ActivityInterface<ButtonInputBinding>> {

    /**
     * Parsed from loginResultText by loadArguments and reused unchanged as the login payload after
     * a successful reset.
     */
    private JSONObject  loginResult; // 登录结果
    private String resetToken; // 重置密码凭证
    private String phone; // 手机号码
    private String loginResultText; // 登录结果

    /**
     * Starts false to match the masked input; each toggle flips it.
     */
    private boolean passwordVisible = false; // 密码可见性

    /**
     * The login result is kept as text and parsed only when the view attaches.
     */
    public ResetPasswordViewModel2(String kLoginResult) {
        this.loginResultText = kLoginResult;
    }
    /**
     * Expects meta.tokenResetPassword and user.phone in the JSON. On a JSONException the stack
     * trace is printed, and any field not yet reached keeps its previous value.
     */
    private void loadArguments() {
        Gson gson = new Gson();
        try {
            loginResult = new JSONObject(loginResultText);
            resetToken = loginResult.getJSONObject("meta").getString("tokenResetPassword");
            phone = loginResult.getJSONObject("user").getString("phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Header with a back image that finishes the activity and a centred title, bound into the
     * header slot.
     */
    private void setupTitleBar() {
        FourLayoutBinding titleBarBinding = getView().getBinding().header;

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

        titleBuilder.setText(getString(R.string.bind_succeed));

        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(titleBuilder.build());

        ViewModelHelper.bind(titleBarBinding, headerBuilder.build());
    }

    private void initViews() {
        setupTitleBar();
    }

    /**
     * The loading dialog is hidden in both callbacks. Any error is shown as the
     * network-disconnected message, whatever its text, and the success body is not read.
     */
    private void resetPassword(String psw) {
        LoadingHelper.showMaterLoading(getView().getActivity(), getResources().getString(R.string.requesting));

        LDUser.sharedInstance().resetPassword(phone, psw, resetToken, new OkGoCallBack() {
            @Override
            public void onError(String e) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
            }

            @Override
            public void onSuccess(String s) {
                LoadingHelper.hideMaterLoading();
                // 重置密码成功，onLoginSuccess 按资料是否完整进入主界面或注册界面
                onLoginSuccess(loginResult);
            }
        });
    }

    /**
     * Stores the login through LLModelLogin, then rebuilds the user and healthState models from
     * the same result with Gson. The user's id looks up a locally stored default device; when one
     * exists it goes into postInfo and becomes LDDeviceStore's default.
     */
    private void onLoginSuccess(JSONObject result) {
        // 登录成功
        LLModelLogin.doLogin(getView().getActivity(), result);

        JSONObject userJO = result.optJSONObject("user");
        JSONObject healthStateJO = result.optJSONObject("healthState");

        Gson gson = new Gson();
        LLModelUser user = gson.fromJson(userJO.toString(), LLModelUser.class);
        LLModelUserHealthState healthState = gson.fromJson(healthStateJO.toString(), LLModelUserHealthState.class);

        // 检查是否绑定手环
        LLModelDevice defaultDevice = LLModelDevice.getDeviceDefault(getView().getActivity(), user.userId);
        Map<String, Object> postInfo = new HashMap<>();
        postInfo.put("user", user);
        postInfo.put("healthState", healthState);
        if (defaultDevice != null) {
            postInfo.put("defaultDevice", defaultDevice);
            new LDDeviceStore().setDeviceDefault(defaultDevice);
        }

        // 检查是否注册
        boolean isInfoComplete = LDUser.sharedInstance().curLoginUser().isInfoComplete;
        // The flag comes from LDUser's current login user, not from the user parsed above.
        // MainActivity receives true when postInfo has no default device, e.g. a user with no
        // stored device gets true.
        if (isInfoComplete) {
            // 进入主界面
            getView().getActivity().startActivity(MainActivity.getStartIntent(getView().getActivity(), postInfo.get("defaultDevice") == null));
        } else {
            // 进入注册界面
            getView().getActivity().startActivity(RegisterActivity.getStartIntent(getView().getActivity()));
        }

        // Finishes in either branch, so this screen does not stay behind the next one.
        getView().getActivity().finish();
    }

    /**
     * Parses the arguments, then builds the views.
     */
    @Override
    public void onViewAttached(View view) {
        loadArguments();
        initViews();
        bindExtras();
    }

    /**
     * Flips passwordVisible and applies it: HideReturnsTransformationMethod shows the characters,
     * PasswordTransformationMethod masks them, and the eye icon is swapped to match.
     */
    public void togglePasswordVisibility(View v) {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            getView().getBinding().input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            getView().getBinding().image.setBackgroundResource(R.drawable.ic_show_psw);
        } else {
            getView().getBinding().input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            getView().getBinding().image.setBackgroundResource(R.drawable.ic_hide_psw);
        }
    }
    /**
     * Only a minimum of 6 characters is enforced here; a 5-character entry, for example, gets a
     * toast and no request.
     */
    public void onSubmitClick(View v) {
        String psw = getView().getBinding().input.getText().toString();
        if (psw.length() < 6) {
            ToastHelper.showMessage(getView().getActivity(), "密码必须不小于6位字符");
        } else {
            resetPassword(psw);
        }
    }

    private void bindExtras() {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_password_setting;
    }
}
