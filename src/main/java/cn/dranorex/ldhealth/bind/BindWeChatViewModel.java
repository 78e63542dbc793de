/*
 * Links a WeChat account to the logged-in user. A tap opens WeChat authorization, and the answer
 * is handled when it arrives as a WeChatEvent on the "we_chat_event" bus tag. On approval the auth
 * code goes to the bind request, then the WeChat profile is fetched and saved locally. What
 * follows depends on isFirstBind: a first bind posts on "update_signal" and closes, otherwise
 * navigateNext closes the login screen and opens the main or registration screen. onViewAttached
 * runs initData first, because both the ignore button's visibility and the Gson parser used for
 * the profile depend on it.
 */
package cn.dranorex.ldhealth.bind;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelWeChatInfo;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.event.CloseActivityEvent;
import cn.dranorex.ldhealth.bean.event.DealWeChatEvent;
import cn.dranorex.ldhealth.bean.event.WeChatEvent;
import cn.dranorex.ldhealth.bean.gson.WeChatInfo;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.BindTheWeChatBinding;
import cn.dranorex.ldhealth.databinding.FooterBinding;
import cn.dranorex.ldhealth.dialog.WeChatManager;
import cn.dranorex.ldhealth.view.activity.MainActivity;
import cn.dranorex.ldhealth.view.activity.login.RegisterActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能描述：绑定微信
 */

public class BindWeChatViewModel extends BaseViewModel<ActivityInterface<BindTheWeChatBinding>> {
    /**
     * Created in initData and used to parse the WeChat profile; it is null until then.
     */
    private Gson gson;
    /**
     * Kept so that onDestroy can end the bus subscription.
     */
    private Subscription eventSubscription;
    /**
     * Token sent with the bind request; filled from the current login user when the constructor
     * received null.
     */
    private String accessToken;
    /**
     * Passed to MainActivity.createIntent when navigateNext opens the main screen.
     */
    private boolean openMain;
    /**
     * True when constructed with a null accessToken. It then hides the ignore button and changes
     * where a successful bind leads.
     */
    private boolean isFirstBind;

    public BindWeChatViewModel(String accessToken, boolean openMain) {
        this.accessToken = accessToken;
        this.openMain = openMain;
    }

    /**
     * 绑定微信
     */
    private void bindPhoneToWeChat(String code) {
        // On a successful bind this dialog stays up through the profile fetch, whose callbacks
        // hide it.
        LoadingHelper.showMaterLoading(getView().getActivity(), getResources().getString(R.string.binding));
        // code is the one-time authorization code taken from WeChat's SendAuth response in
        // subscribeWeChatEvent.
        LDUser.sharedInstance().phoneBindWeChat(accessToken, code, new OkGoCallBack() {
            @Override
            public void onError(String errMsg) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
            }

            @Override
            public void onSuccess(String response) {
                Log.d("绑定微信", response);
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("errorCode");
                    // A non-zero errorCode hides the dialog and shows the server's errorMsg; only
                    // 0 moves on to the profile fetch.
                    if (code != 0) {
                        LoadingHelper.hideMaterLoading();
                        String error = json.getString("errorMsg");
                        ToastHelper.showMessage(getView().getActivity(), error);
                    } else {
                        fetchWeChatInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 唤醒微信
     */
    private void launchWeChatAuth() {

        // Posts isDeal=false on "we_chat_event" before opening WeChat. onDestroy posts isDeal=true.
        DealWeChatEvent event = new DealWeChatEvent();
        event.isDeal = false;
        RxBus2.getInstance().post(event, "we_chat_event");
        IWXAPI api = WeChatManager.getInstance().getApi();
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the snsapi_userinfo scope and sends the fixed state string "app_we_chat" with
        // the request.
        req.scope = "snsapi_userinfo";
        req.state = "app_we_chat";
        api.sendReq(req);
    }

    /**
     * 获取微信个人信息
     */
    private void fetchWeChatInfo() {
        // Uses the current login user's token, not the accessToken field; on a first bind they
        // hold the same value because initData copied it.
        LDUser.sharedInstance().requestWeChatUserInfo(LDUser.sharedInstance().curLoginUser().accessToken, new OkGoCallBack() {
            @Override
            public void onError(String errMsg) {
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getView().getActivity(), R.string.ex_network_disconnected);
            }

            @Override
            public void onSuccess(String response) {
                LoadingHelper.hideMaterLoading();
                Log.d("微信信息", response);
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("errorCode");
                    if (code != 0) {
                        String error = json.getString("errorMsg");
                        ToastHelper.showMessage(getView().getActivity(), error);
                    } else {
                        JSONObject data = json.getJSONObject("data");
                        JSONObject wx = data.getJSONObject("user_wx");
                        // gson is set in initData, which runs before the subscription that can
                        // lead here.
                        WeChatInfo weChatInfo = gson.fromJson(wx.toString(), WeChatInfo.class);
                        LLModelWeChatInfo modelWeChatInfo = new LLModelWeChatInfo();
                        // The record is keyed to the user id of the stored login, not to anything
                        // WeChat returned.
                        modelWeChatInfo.userId = LLModelLogin.getCurLoginUserId(getView().getActivity());
                        modelWeChatInfo.cityWX = weChatInfo.city;
                        modelWeChatInfo.countryWX = weChatInfo.country;
                        modelWeChatInfo.headImageUrlWX = weChatInfo.headimgurl;
                        modelWeChatInfo.nicknameWX = weChatInfo.nickname;
                        modelWeChatInfo.openIdWX = weChatInfo.openid;
                        modelWeChatInfo.provinceWX = weChatInfo.province;
                        modelWeChatInfo.sexWX = weChatInfo.sex;
                        LLModelWeChatInfo.insertOrUpdate(getView().getActivity(), modelWeChatInfo);
                        ToastHelper.showMessage(getView().getActivity(), getResources().getString(R.string.bind_succeed));
                        // A first bind posts the integer 10 on "update_signal" and just closes;
                        // otherwise it follows the same route as the ignore button.
                        if (isFirstBind) {
                            RxBus2.getInstance().post(10, "update_signal");
                            getView().getActivity().finish();
                        } else {
                            navigateNext();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 跳转到下一步
     */
    private void navigateNext() {
        // The login screen is told to close, by name on "close_activity", before the next screen
        // starts.
        CloseActivityEvent closeActivityEvent = new CloseActivityEvent();
        closeActivityEvent.ActivityName = "LoginActivity";
        RxBus2.getInstance().post(closeActivityEvent, "close_activity");
        // isInfoComplete picks the destination: MainActivity with openMain when true,
        // RegisterActivity when false. This screen finishes in both cases.
        if (LDUser.sharedInstance().curLoginUser().isInfoComplete) {
            getView().getActivity().startActivity(MainActivity.createIntent(getView().getActivity(), openMain));
        } else {
            getView().getActivity().startActivity(RegisterActivity.createIntent(getView().getActivity()));
        }
        getView().getActivity().finish();
    }

    private void initData() {
        // A null token marks a first bind, and the current user's token then fills the field.
        if (accessToken == null) {
            isFirstBind = true;
            accessToken = LDUser.sharedInstance().curLoginUser().accessToken;
        }
        gson = new Gson();
        // Stores true under "is_had_show_the_we_chat_bind_hint" each time the screen attaches.
        SPUtil.saveBoolean(getView().getActivity(), "is_had_show_the_we_chat_bind_hint", true);
    }

    private void subscribeWeChatEvent() {
        // Subscribes on a computation thread but delivers on the main thread, since the handler
        // starts a request that shows dialogs and toasts.
        eventSubscription = RxBus2.getInstance().observeEvent(WeChatEvent.class, "we_chat_event")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<WeChatEvent>() {
                    @Override
                    protected void onReceive(WeChatEvent weChatEvent) {
                        int eventCode = weChatEvent.eventCode;
                        // Only ERR_OK leads anywhere: the response is cast to SendAuth.Resp for
                        // its code. Every other listed error code is just logged, and an unlisted
                        // one does nothing.
                        switch (weChatEvent.baseResp.errCode) {
                            case BaseResp.ErrCode.ERR_OK:
                                //用户同意
                                Log.d("微信回调", "ERR_OK");
                                Log.d("BindWeChatActivity", "ERR_OK");
                                String code = ((SendAuth.Resp) weChatEvent.baseResp).code;
                                bindPhoneToWeChat(code);
                                break;
                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                                //用户取消
                                Log.d("微信回调", "ERR_USER_CANCEL");
                                break;
                            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                                //用户拒绝授权
                                Log.d("微信回调", "ERR_AUTH_DENIED");
                                break;
                            case BaseResp.ErrCode.ERR_COMM:
                                Log.d("微信回调", "ERR_COMM");
                                break;
                            case BaseResp.ErrCode.ERR_SENT_FAILED:
                                Log.d("微信回调", "ERR_SENT_FAILED");
                                break;
                            case BaseResp.ErrCode.ERR_UNSUPPORT:
                                Log.d("微信回调", "ERR_UNSUPPORT");
                                break;
                            case BaseResp.ErrCode.ERR_BAN:
                                Log.d("微信回调", "ERR_BAN");
                                break;
                        }
                    }
                });
    }

    /*初始化  toolbar*/
    private void initTitleBar() {
        // The header gets three slots: a back arrow that finishes the activity, the bind_we_chat
        // title, and an ignore button in the footer slot.
        FooterBinding header = getView().getBinding().includedHeader;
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
                .setText(getString(R.string.bind_we_chat))
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_18);
        builder.addContentModel(title.build());
        TextViewModel.TextViewModelBuilder ignore = new TextViewModel.TextViewModelBuilder();
        ignore.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundColor(R.drawable.ripple_default)
                .setText(getString(R.string.ignore))
                .setTextColor(R.color.white)
                .setPaddingLeft(R.dimen.dp_16)
                .setPaddingRight(R.dimen.dp_16)
                .setTextSize(R.dimen.dp_14)
                .setVisible(!isFirstBind)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skipping takes the same route as a successful bind that is not the
                        // first.
                        navigateNext();
                    }
                });
        builder.addFooterModel(ignore.build());
        ViewModelHelper.bind(header, builder.build());
    }

    private void initViews() {
        initTitleBar();
    }

    @Override
    public void onDestroy() {
        // Hands WeChat answers back to the login screen and stops this screen's subscription.
        DealWeChatEvent event = new DealWeChatEvent();
        event.isDeal = true;
        RxBus2.getInstance().post(event, "we_chat_event");
        RxBus2.unsubscribeAll(eventSubscription);
        super.onDestroy();
    }

    @Override
    public void onViewAttached(View v) {
        // Order matters: initData sets isFirstBind, which initTitleBar reads for the ignore
        // button, and creates gson before any WeChat event can arrive.
        initData();
        initViews();
        subscribeWeChatEvent();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_bind_the_we_chat;
    }

    public void onWeChatAuthClick(View view) {
        // Click handler that opens WeChat authorization; the result comes back through the
        // subscription, not here.
        launchWeChatAuth();
    }
}
