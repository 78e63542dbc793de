/*
 * Runs the login screen: it builds the phone and password fields, the login button, two text links
 * and a WeChat image, binds them to the activity's LoginBinding2, and sends each login path to the
 * next activity. Password login goes through LDDoctor or LDUser, chosen by LDDoctor.isDoctorApp.
 * WeChat login sends an auth request, takes the result as a WeChatEvent on the RxBus2 tag
 * "we_chat_event", exchanges the code in loginByWeChat, then ends in handleLoginResponse,
 * fetchWeChatUserInfo and navigateAfterLogin. All wiring happens in onViewAttached, and the three
 * bus subscriptions it opens are released in onDestroy.
 */
package cn.dranorex.ldhealth.bind;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDDoctor;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelDoctor;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUserHealthState;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.NetCallback.LoginDoctorResponseHandler;
import cn.nortevex.ldlogic.NetCallback.LoginUserResponseHandler;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.event.CloseActivityEvent;
import cn.dranorex.ldhealth.bean.event.DealWeChatEvent;
import cn.dranorex.ldhealth.bean.event.WeChatEvent;
import cn.dranorex.ldhealth.bean.gson.WeChatInfo;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.ButtonBinding;
import cn.dranorex.ldhealth.databinding.LoginBinding2;
import cn.dranorex.ldhealth.databinding.TextViewModelBinding;
import cn.dranorex.ldhealth.dialog.LoginManager;
import cn.dranorex.ldhealth.dialog.WeChatManager;
import cn.dranorex.ldhealth.dialog2.EmptyContentDialog;
import cn.dranorex.ldhealth.dialog2.FeedbackDialog;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.doctor.DoctorMainActivity;
import cn.dranorex.ldhealth.view.activity.login.BindThePhoneActivity;
import cn.dranorex.ldhealth.view.activity.login.ForgetPasswordActivity;
import cn.dranorex.ldhealth.view.activity.login.RegisterActivity;
import cn.dranorex.ldhealth.viewmodel.EasyButtonViewModel;
import cn.dranorex.ldhealth.viewmodel.EasyEditTextViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel.TextViewModelBuilder;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.commonsdk.UMConfigure;

import cz.msebera.android.httpclient.Header;

import io.galvafen.library.core.event.extend.OnSingleClickListener;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

import java.io.File;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginViewModel extends BaseViewModel<ActivityInterface<LoginBinding2>>
{

    /**
     * Filled only by the field watchers. They start as "" so that pressing login before typing
     * hits the empty-input toasts rather than sending a request.
     */
    private String phone = "";
    private String password = "";

    /**
     * Gates the ERR_OK branch of the WeChat result handler: while false, a granted auth code is
     * logged but not exchanged. It starts true and is overwritten by each DealWeChatEvent posted
     * on "we_chat_event".
     */
    private boolean weChatDealable = true;

    /**
     * Set in onViewAttached and passed to RxBus2.unsubscribeAll in onDestroy, so each one lives
     * exactly as long as the attached view.
     */
    private Subscription closeActivitySubscription;
    private Subscription weChatSubscription;
    private Subscription weChatDealSubscription;

    /**
     * Static, so it is shared by every instance of this class and reassigned from WeChatManager on
     * each onViewAttached; the WeChat image click sends its auth request through it.
     */
    private static IWXAPI wxApi;

    /**
     * Reused to log responses and to turn the "user" and "healthState" JSON objects into model
     * classes in handleLoginResponse.
     */
    private final Gson gson = new Gson();

    @Override
    public int getItemLayoutId()
    {
        return R.layout.activity_login;
    }

    /**
     * Builds the shared style for both login inputs: content-wrapped width, height, paddings and
     * text sizes from dimension resources, a left icon and the input background drawable. The
     * caller's TextWatcher is the only path by which typed text reaches this class.
     */
    public EasyEditTextViewModel createInputField(
        String hint, int iconResId, int inputType, TextWatcher textWatcher)
    {

        EasyEditTextViewModel.Builder builder = EasyEditTextViewModel.builder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(R.dimen.dp_43);
        builder.setLeftIcon(iconResId);
        builder.setPaddingStart(R.dimen.dp_19);
        builder.setPaddingEnd(R.dimen.dp_19);
        builder.setPaddingTop(R.dimen.dp_16);
        builder.setPaddingBottom(R.dimen.dp_16);
        builder.setDrawablePadding(R.dimen.dp_8);
        builder.setHint(hint);
        builder.setTextColor(R.color.a50_font_fc);
        builder.setTextSize(R.dimen.font_13);
        builder.setBackgroundColor(R.drawable.shape_login_input);
        builder.setMaxLines(inputType);
        builder.setHintColor(R.color.font_fc);
        builder.setTextWatcher(textWatcher);
        return builder.build();
    }

    /**
     * Creates the on-disk record that isPrivacyAccepted checks. It is called only from the privacy
     * dialog's confirm button, after the user agrees.
     */
    private void savePrivacyRecord() {
        File file = new File(getContext().getFilesDir(), "kPrivacyPermissionRecord");
        if (file.exists()) {
            // An older record is removed first so that openFileOutput starts a new file rather
            // than writing onto a previous one.
            file.delete();
        }
        try
        {
            // The presence of this file marks the privacy agreement as accepted
            ObjectOutputStream Oos = new ObjectOutputStream(getContext().openFileOutput("kPrivacyPermissionRecord", Context.MODE_PRIVATE));
            // ObjectOutputStream writes its own stream header before this byte; only the file's
            // existence is ever read back. A write failure is printed and leaves no file, so the
            // dialog appears again on the next launch.
            Oos.write(1);
            Oos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at whether the record file exists in the app's private files directory, never at
     * its content.
     */
    private boolean isPrivacyAccepted() {
        File file = new File(getContext().getFilesDir(), "kPrivacyPermissionRecord");
        return file.exists();
    }

    /**
     * With no view attached there is no activity to check against, so the method reports true, and
     * checkPermissionsAndProceed shows no storage dialog.
     */
    private boolean hasStoragePermission() {
        if (getView() == null) {
            return true;
        }
        return ContextCompat.checkSelfPermission(getView().getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for one thing at a time: location for scanning first, storage second. When both are
     * already in place, nothing happens. After the location dialog, storage is offered again
     * through onHandleMessage.
     */
    public void checkPermissionsAndProceed() {
        if (!LDDeviceDataManager.sharedInstance().isLocationEnabledForScanning()) {
            showLocationPermissionDialog();
        }
        else if (!hasStoragePermission()) {
            showStoragePermissionDialog();
        }
    }

    /**
     * Starts the doctor home screen and finishes this activity, so Back does not return to login.
     */
    private void navigateToDoctorMain() {
        this.getView().getActivity().startActivity(DoctorMainActivity.newIntent(this.getView().getActivity()));

        this.getView().getActivity().finish();
    }

    /**
     * Trades the WeChat auth code for a server session. A loading indicator is shown first and is
     * hidden on every outcome except a new user's successful result, which hides it before opening
     * phone binding, and the existing-user path, where navigateAfterLogin or fetchWeChatUserInfo
     * hides it.
     */
    public void loginByWeChat(String verificationKey) {
        LoadingHelper.showMaterLoading(this.getView().getActivity(), this.getResources().getString(R.string.loginning));
        LDUser.sharedInstance().loginByWeChat(verificationKey, new OkGoCallBack() {
            @Override
            public void onError(String error) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(LoginViewModel.this.getView().getActivity(),
                    LoginViewModel.this.getResources().getString(R.string.ex_network_disconnected));
            }

            @Override
            public void onSuccess(String data) {
                try {
                    Log.d("微信回调", LoginViewModel.this.gson.toJson(data));
                    JSONObject jsonObject = new JSONObject(data);
                    // The server reply is an envelope with an int "errorCode"; only 0 carries a
                    // "data" object with "wxInfo" and "meta". Missing keys throw and land in the
                    // catch below.
                    int errorCode = jsonObject.getInt("errorCode");
                    if (errorCode == 0) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        JSONObject wxInfo = jsonData.getJSONObject("wxInfo");
                        JSONObject meta = jsonData.getJSONObject("meta");
                        // A new WeChat user has no account yet, so the flow goes to
                        // BindThePhoneActivity with the WeChat open id instead of logging in.
                        if (meta.getBoolean("isNewUser")) {
                            LoadingHelper.hideMaterLoading();
                            BindThePhoneActivity.start(LoginViewModel.this.getView().getActivity(), wxInfo.getString("openIdWX"));
                        } else {
                            // Passing true sends the existing-user flow through
                            // fetchWeChatUserInfo before navigating.
                            LoginViewModel.this.handleLoginResponse(jsonData, true);
                        }
                    } else {
                        // A nonzero errorCode means the server rejected the code; its "errorMsg"
                        // text is shown as is.
                        LoadingHelper.hideMaterLoading();
                        ToastHelper.showMessage(LoginViewModel.this.getView().getActivity(), jsonObject.getString("errorMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Non-cancelable, so the user must press confirm to dismiss it; the cancel listener is
     * cleared. Confirm calls turnOnLocation with request code 100, the same code onHandleMessage
     * waits for to move on to the storage dialog.
     */
    private void showLocationPermissionDialog() {
        EmptyContentDialog locationDialog = new EmptyContentDialog(getContext());
        locationDialog.getViewModel().setMessage(getString(R.string.dialog_ble_scan_permission));
        locationDialog.getViewModel().setConfirmListener(new View.OnClickListener() {
            public void onClick(View v) {
                LDDeviceDataManager.sharedInstance().turnOnLocation(LoginViewModel.this.getView().getActivity(), 100);
                locationDialog.dismiss();
            }
        });
        locationDialog.getViewModel().setCancelListener(null);
        locationDialog.setCancelable(false);
        locationDialog.show();
    }

    /**
     * Same dialog type and non-cancelable setup as the location dialog. Confirm asks the system
     * for WRITE_EXTERNAL_STORAGE with request code 101. onHandleMessage reacts only to 100, so
     * this request ends the chain.
     */
    private void showStoragePermissionDialog()
    {
        EmptyContentDialog dialog = new EmptyContentDialog(getContext());

        dialog.getViewModel().setMessage(getString(R.string.dialog_write_external_permission));

        dialog.getViewModel().setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(LoginViewModel.this.getView().getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101);
                dialog.dismiss();
            }
        });

        dialog.getViewModel().setCancelListener(null);

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shared end of login for a server JSON payload holding "user" and "healthState". It stores
     * the login, turns both objects into models, loads the user's default device if one exists,
     * and collects them in a map that navigateAfterLogin reads.
     */
    public void handleLoginResponse(JSONObject jsonObject, boolean isWeChatLogin) {
        // Runs before anything else here; LLModelLogin.doLogin receives the full payload.
        LLModelLogin.doLogin(getView().getActivity(), jsonObject);

        JSONObject user = jsonObject.optJSONObject("user");
        JSONObject healthState = jsonObject.optJSONObject("healthState");
        final LLModelUser llModelUser = gson.fromJson(user.toString(), LLModelUser.class);

        LLModelUserHealthState llModelUserHealthState = gson.fromJson(healthState.toString(), LLModelUserHealthState.class);
        // The default device is looked up locally by the user id just parsed, so it must come
        // after the user model.
        LLModelDevice llModelDevice = LLModelDevice.getDeviceDefault(getView().getActivity(), llModelUser.userId);

        // This path passes 1 to LoginManager.login; the phone/password path passes 0.
        LoginManager.getInstance().login(llModelUser.accessToken, 1);

        final Map map = new HashMap();
        map.put("user", llModelUser);
        map.put("healthState", llModelUserHealthState);

        // "defaultDevice" is only put in the map when a device exists; navigateAfterLogin reads
        // its absence as a boolean for MainActivity.
        if (llModelDevice != null) {
            map.put("defaultDevice", llModelDevice);
            new LDDeviceStore().setDeviceDefault(llModelDevice);
        }

        // WeChat logins first fetch and store the WeChat profile. The bus path with eventCode 1
        // passes false and navigates at once.
        if (isWeChatLogin) {
            fetchWeChatUserInfo(map, llModelUser);
        } else {
            navigateAfterLogin(map);
        }
    }

    /**
     * Asks the server for the WeChat profile using the current user's access token and stores it,
     * tied to llModelUser.userId, as an LLModelWeChatInfo. A network error shows a toast and hides
     * loading, but does not navigate.
     */
    private void fetchWeChatUserInfo(final Map map, final LLModelUser llModelUser) {
        LDUser.sharedInstance().requestWeChatUserInfo(LDUser.sharedInstance().curLoginUser().accessToken, new OkGoCallBack() {
            @Override
            public void onError(String error) {
                ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
                LoadingHelper.hideMaterLoading();
            }

            @Override
            public void onSuccess(String data) {
                Log.d("微信信息", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A nonzero errorCode skips the profile save, yet the next step still
                    // navigates: login already succeeded, and only the profile copy is missing.
                    if (jsonObject.getInt("errorCode") == 0) {
                        WeChatInfo weChatInfo = new Gson().fromJson(jsonObject.getJSONObject("data").getJSONObject("user_wx").toString(), WeChatInfo.class);
                        LLModelWeChatInfo llModelWeChatInfo = new LLModelWeChatInfo();
                        llModelWeChatInfo.cityWX = weChatInfo.city;
                        llModelWeChatInfo.userId = llModelUser.userId;
                        llModelWeChatInfo.countryWX = weChatInfo.country;
                        llModelWeChatInfo.headImageUrlWX = weChatInfo.headimgurl;
                        llModelWeChatInfo.nicknameWX = weChatInfo.nickname;
                        llModelWeChatInfo.openIdWX = weChatInfo.openid;
                        llModelWeChatInfo.provinceWX = weChatInfo.province;
                        llModelWeChatInfo.sexWX = weChatInfo.sex;
                        LLModelWeChatInfo.insertOrUpdate(getView().getActivity(), llModelWeChatInfo);
                    }
                    navigateAfterLogin(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadingHelper.hideMaterLoading();
                }
            }
        });
    }

    /**
     * Chooses where a logged-in user goes. A complete profile opens MainActivity; otherwise
     * RegisterActivity opens to finish the profile. For example, a map with no "defaultDevice" key
     * gives MainActivity true. Loading is hidden, then this activity finishes.
     */
    private void navigateAfterLogin(Map map) {
        if (LDUser.sharedInstance().curLoginUser().isInfoComplete) {
            getView().getActivity().startActivity(MainActivity.getStartIntent(
                getView().getActivity(),
                map.get("defaultDevice") == null));
        }
        else {
            getView().getActivity().startActivity(RegisterActivity.getStartIntent(getView().getActivity()));
        }

        LoadingHelper.hideMaterLoading();

        // Finishing after startActivity takes the login screen off the back stack for every
        // outcome of this method.
        getView().getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each of the three subscriptions from onViewAttached is released here, so events posted
        // after destruction no longer reach getView().
        RxBus2.unsubscribeAll(closeActivitySubscription);
        RxBus2.unsubscribeAll(weChatSubscription);
        RxBus2.unsubscribeAll(weChatDealSubscription);
    }

    /**
     * Receives results forwarded by the activity. Code 100 matches the location request from
     * showLocationPermissionDialog, so the storage dialog follows it, whatever the result array
     * says.
     */
    @Override
    public void onHandleMessage(int code, String[] permissions, int[] result) {
        super.onHandleMessage(code, permissions, result);

        if (code == 100) {
            showStoragePermissionDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs once the layout exists, because every binding below comes from getView().getBinding().
     * Order matters: fields and buttons are bound first, the privacy check is posted, then the bus
     * subscriptions open.
     */
    @Override
    public void onViewAttached(View view) {
        // Refreshed on each attach so the WeChat click handler uses the current API object.
        wxApi = WeChatManager.getInstance().getWxApi();

        EasyEditTextViewModel phoneEditTextModel = createInputField(
            getString(R.string.login_input_phone),
            R.drawable.ic_acc,
            3,
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit, including clearing the field, updates the stored value.
                    if (s != null)
                    {
                        phone = s.toString();
                    }
                }
            });
        // Binding hands the model, and with it the watcher, to the layout's first edit text; the
        // password field below goes to secondEditText.
        ViewModelHelper.bind(getView().getBinding().firstEditText, phoneEditTextModel);

        EasyEditTextViewModel passwordEditTextModel = createInputField(
            getString(R.string.login_input_psw),
            R.drawable.ic_psw,
            129,
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null)
                    {
                        password = s.toString();
                    }
                }
            });
        ViewModelHelper.bind(this.getView().getBinding().secondEditText, passwordEditTextModel);

        ButtonBinding loginButtonBinding = this.getView().getBinding().easyButton;
        EasyButtonViewModel.EasyButtonBuilder easyButtonModelBuilder = EasyButtonViewModel.newBuilder();
        // The same width the input fields use.
        easyButtonModelBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        easyButtonModelBuilder.setHeight(R.dimen.dp_43);
        easyButtonModelBuilder.setMarginStart(R.dimen.dp_16);
        easyButtonModelBuilder.setMarginEnd(R.dimen.dp_16);
        easyButtonModelBuilder.setBackgroundColor(R.drawable.ripple_cornor_btn_white);
        easyButtonModelBuilder.setText(getString(R.string.login_btn));
        easyButtonModelBuilder.setCornerRadius(R.dimen.font_15);
        easyButtonModelBuilder.setTextColor(R.color.a40_main);

        // Validates phone before password, so with both empty only the phone toast appears. A
        // request starts only when both are non-empty.
        easyButtonModelBuilder.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v)
            {
                logger.d("手机: " + phone);
                if (Strings.isEmpty(phone)) {
                    ToastHelper.showMessage(getContext(), "请输入手机号");
                }
                else if (Strings.isEmpty(password)) {
                    ToastHelper.showMessage(getContext(), "请输入密码");
                }
                else
                {
                    LoadingHelper.showMaterLoading(LoginViewModel.this.getView().getActivity(),
                            LoginViewModel.this.getResources().getString(R.string.loginning));
                    // Doctor builds log in through LDDoctor and land on DoctorMainActivity; all
                    // other builds use LDUser and navigateAfterLogin.
                    if (LDDoctor.isDoctorApp(LoginViewModel.this.getContext())) {
                        LDDoctor.login(LoginViewModel.this.getContext(), phone, password,
                            new LoginDoctorResponseHandler()
                            {
                                @Override
                                public void onLoginDoctorSuccess(LLModelDoctor loginDoctor)
                                {
                                    super.onLoginDoctorSuccess(loginDoctor);

                                    LoadingHelper.hideMaterLoading();
                                    LoginViewModel.this.navigateToDoctorMain();
                                }

                                @Override
                                public void onLoginFailed(int code, String message)
                                {
                                    super.onLoginFailed(code, message);
                                    LoadingHelper.hideMaterLoading();
                                    // A failure without a server message falls back to the fixed
                                    // "登录失败" text, so the toast is never given null.
                                    if (message != null) {
                                        ToastHelper.showMessage(LoginViewModel.this.getContext(),
                                            message);
                                    } else {
                                        ToastHelper.showMessage(LoginViewModel.this.getContext(),
                                            "登录失败");
                                    }
                                }

                                @Override
                                public void onRequestFailure(int i, Header[] headers,
                                                             Throwable error,
                                                             JSONObject errorResponse) {
                                    LoadingHelper.hideMaterLoading();
                                    ToastHelper.showMessage(LoginViewModel.this.getContext(),
                                        error.toString());
                                }
                            });
                    } else {
                        // Failure and request-failure callbacks hide loading themselves. Success
                        // leaves that to navigateAfterLogin.
                        LDUser.sharedInstance().login(phone, password,
                            new LoginUserResponseHandler() {
                                @Override
                                public void onLoginUserFailure(int code, String message) {
                                    super.onLoginUserFailure(code, message);
                                    LoadingHelper.hideMaterLoading();
                                    ToastHelper.showMessage(LoginViewModel.this.getContext(), message);
                                }

                                @Override
                                public void onLoginUserSuccess(Map userInfo) {
                                    super.onLoginUserSuccess(userInfo);

                                    LLModelUser llModelUser = (LLModelUser) userInfo.get("user");
                                    // Token is registered before navigating, with 0 where the JSON
                                    // path uses 1.
                                    LoginManager.getInstance().login(llModelUser.accessToken, 0);
                                    // The response can come back after the screen is gone; without
                                    // a view or activity the user is left logged in but not
                                    // navigated.
                                    if (LoginViewModel.this.getView() != null && LoginViewModel.this.getView().getActivity() != null) {
                                        LoginViewModel.this.navigateAfterLogin(userInfo);
                                    }
                                }

                                @Override
                                public void onRequestFailure(int statusCode, Header[] headers,
                                                             Throwable error,
                                                             JSONObject response) {
                                    super.onRequestFailure(statusCode, headers, error, response);
                                    LoadingHelper.hideMaterLoading();
                                    ToastHelper.showMessage(LoginViewModel.this.getContext(), error.toString());
                                }
                            });
                    }
                }
            }
        });

        ViewModelHelper.bind(loginButtonBinding, easyButtonModelBuilder.build());

        TextViewModelBinding binding = this.getView().getBinding().firstTextViewModel;
        TextViewModelBuilder textViewModelBuilder = new TextViewModelBuilder();
        textViewModelBuilder.setText(getString(R.string.login_forget_psw));
        textViewModelBuilder.setTextColor(R.color.white);
        textViewModelBuilder.setTextSize(R.dimen.font_13);
        textViewModelBuilder.setPadding(R.dimen.dp_4);
        textViewModelBuilder.setBackgroundColor(R.drawable.ripple_default);
        textViewModelBuilder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logs out before opening the reset screen, so no earlier session carries into it;
                // this activity stays open underneath.
                LDUser.sharedInstance().logout();
                LoginViewModel.this.getView().getActivity().startActivity(ForgetPasswordActivity.newIntent(LoginViewModel.this.getView().getActivity()));
            }
        });
        ViewModelHelper.bind(binding, textViewModelBuilder.build());

        TextViewModelBinding binding2 = this.getView().getBinding().secondTextViewModel;
        TextViewModelBuilder textViewModelBuilder2 = new TextViewModelBuilder();
        textViewModelBuilder2.setText(getString(R.string.login_register));
        textViewModelBuilder2.setTextColor(R.color.font_fc);
        textViewModelBuilder2.setTextSize(R.dimen.font_13);
        textViewModelBuilder2.setPadding(R.dimen.dp_4);
        textViewModelBuilder2.setBackgroundColor(R.drawable.ripple_default);
        textViewModelBuilder2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The register link also logs out first, unlike navigateAfterLogin, which opens
                // RegisterActivity with the session kept.
                LDUser.sharedInstance().logout();
                LoginViewModel.this.getView().getActivity().startActivity(RegisterActivity.getStartIntent(LoginViewModel.this.getView().getActivity()));
            }
        });
        ViewModelHelper.bind(binding2, textViewModelBuilder2.build());

        // The WeChat entry asks the WeChat app for an auth code; its answer comes back on "we_chat_event".
        ImageViewModel.ImageViewModelBuilder weChatBuilder = new ImageViewModel.ImageViewModelBuilder();
        weChatBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        weChatBuilder.setImageResId(R.drawable.ic_login_we_chat);
        weChatBuilder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // scope "snsapi_userinfo" asks WeChat for profile access; the state string travels
                // with the request to the WeChat app. No loading is shown until the result
                // arrives.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "app_we_chat";
                wxApi.sendReq(req);
            }
        });
        ViewModelHelper.bind(this.getView().getBinding().imageViewModel, weChatBuilder.build());

        // Posting to the view defers the privacy dialog until after attach completes, so dialogs
        // are built against a live window.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The permission chain starts either at once, when the record file exists, or from
                // the dialog's confirm button; it never runs while the privacy dialog is still
                // open.
                if (LoginViewModel.this.isPrivacyAccepted()) {
                    LoginViewModel.this.checkPermissionsAndProceed();
                } else {
                    FeedbackDialog dialog = new FeedbackDialog(LoginViewModel.this.getContext());
                    dialog.setCancelable(false);
                    // Confirm saves the "JPush_init" flag, initializes UMConfigure, then writes
                    // the privacy record before checking permissions. The record is written last,
                    // so a failure earlier shows the dialog again next launch.
                    dialog.getViewModel().setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SPUtil.saveBoolean(LoginViewModel.this.getContext().getApplicationContext(), "JPush_init", true);

                            UMConfigure.init(LoginViewModel.this.getContext(), "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

                            dialog.dismiss();
                            LoginViewModel.this.savePrivacyRecord();
                            LoginViewModel.this.checkPermissionsAndProceed();
                        }
                    });
                    // Declining does not dismiss the dialog here; it posts true on "exit_app" for
                    // whatever listens on that tag.
                    dialog.getViewModel().setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RxBus2.getInstance().post(true, "exit_app");
                        }
                    });
                    dialog.show();
                }
            }
        });

        // Shares the "we_chat_event" tag with weChatSubscription below but listens for
        // DealWeChatEvent. It only flips weChatDealable and starts no login by itself.
        weChatDealSubscription = RxBus2.getInstance().observeEvent(
            DealWeChatEvent.class, "we_chat_event")
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new EventSubscriber<DealWeChatEvent>() {
                @Override
                protected void onReceive(DealWeChatEvent dealWeChatEvent)
                {
                    weChatDealable = dealWeChatEvent.isDeal;
                }
            });

        // Lets other screens close login over the bus: any CloseActivityEvent whose ActivityName
        // contains "LoginActivity" finishes this activity.
        closeActivitySubscription = RxBus2.getInstance().observeEvent(
            CloseActivityEvent.class, "close_activity")
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new EventSubscriber<CloseActivityEvent>() {
                @Override
                protected void onReceive(CloseActivityEvent closeActivityEvent)
                {
                    if (closeActivityEvent.ActivityName.contains("LoginActivity")) {
                        getView().getActivity().finish();
                    }
                }
            });
        // Events are delivered on the main thread, because the handler touches views and starts
        // activities.
        weChatSubscription = RxBus2.getInstance().observeEvent(
            WeChatEvent.class, "we_chat_event")
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new EventSubscriber<WeChatEvent>() {
                @Override
                protected void onReceive(final WeChatEvent weChatEvent)
                {
                    // eventCode 1 skips the switch and treats weChatEvent.data as a finished login
                    // payload. Every other code is read as a WeChat SDK response whose errCode
                    // picks the branch.
                    if (weChatEvent.eventCode != 1) {
                        // Only code 0 continues, to loginByWeChat. Every other result is only
                        // logged, with nothing shown to the user.
                        switch (weChatEvent.baseResp.errCode) {
                            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                                Log.d("微信回调", "ERR_AUTH_DENIED");
                                return;
                            case BaseResp.ErrCode.ERR_BAN:
                                Log.d("微信回调", "ERR_BAN");
                                return;
                            case BaseResp.ErrCode.ERR_COMM:
                                Log.d("微信回调", "ERR_COMM");
                                return;
                            case BaseResp.ErrCode.ERR_OK:
                                Log.d("微信回调", "ERR_OK");
                                // With weChatDealable false, an ERR_OK result is logged and
                                // dropped; no loading is shown and no code exchange is made.
                                if (weChatDealable) {
                                    loginByWeChat(((SendAuth.Resp) weChatEvent.baseResp).code);
                                }
                                return;
                            case BaseResp.ErrCode.ERR_SENT_FAILED:
                                Log.d("微信回调", "ERR_SENT_FAILED");
                                return;
                            case BaseResp.ErrCode.ERR_UNSUPPORT:
                                Log.d("微信回调", "ERR_UNSUPPORT");
                                return;
                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                                Log.d("微信回调", "ERR_USER_CANCEL");
                                return;
                            default:
                                return;
                        }
                    }
                    // This path shows its own loading indicator, because it starts from a bus
                    // event rather than from loginByWeChat.
                    LoadingHelper.showMaterLoading(getView().getActivity(), getResources().getString(R.string.loginning));
                    LoginViewModel.this.handleLoginResponse(weChatEvent.data, false);
                }
            });
    }
}
