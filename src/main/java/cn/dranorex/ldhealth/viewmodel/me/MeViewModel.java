/*
 * Builds the "me" page as a header plus a list. onHeaderAttached fills the header with a
 * battery/device icon, a title and a message indicator. onViewAttached clears the list and refills
 * it with profile, device, manual, setting and about rows, separated by spacer dividers. The rows
 * go through an Rx stream that adds them to the adapter on the main thread; when the stream
 * completes it hides the loading view and starts the portrait URL fetch. After the view posts, the
 * page subscribes to bus events that refresh the profile row, battery icon, firmware-update flag
 * and message badges, keeping each subscription in a field so re-attachment and onDestroy can
 * release them.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.GetPortraitDownloadUrlResponseHandler;
import cn.nortevex.ldlogic.NetCallback.UpdateUserInfoResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;
import cn.dranorex.ldhealth.view.activity.me.AboutActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.dranorex.ldhealth.view.activity.me.PersonInfoActivity;
import cn.dranorex.ldhealth.view.activity.me.SettingActivity;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MeViewModel extends HeaderFooterRecyclerViewModel<ActivityInterface<RecyclerPageBinding2>> {

    /**
     * Read from LDUser on each view attach and on each update signal; savePortrait writes the new
     * portrait path into this same object before passing it to updateInfo.
     */
    private LLModelUser currentUser; // 当前用户

    /**
     * Set by createProfileItem so the portrait fetch and the update-signal handler can change the
     * row already in the adapter; null until onViewAttached has built the list.
     */
    private MeProfileViewModel profileItem; // 用户头像昵称

    /**
     * Created in onHeaderAttached showing the offline icon; device and battery events switch it
     * between that icon and the level drawable.
     */
    private ImageViewModel batteryItem; // headItem 背景电量图

    /**
     * Created in onHeaderAttached; the two message handlers use it without a null check, so they
     * rely on the header having been attached first.
     */
    private EmailViewModel messageItem; // 邮箱vm

    /**
     * The seven subscriptions from here on are all created inside the runnable posted by
     * onViewAttached and released together by unsubscribeBus.
     */
    private Subscription userSubscription; // 更新用户信息事件观察者

    private Subscription newMsgSubscription;// 新消息通知观察者

    private Subscription batterySubscription; // 设备电量观察者

    private Subscription deviceConnectedSubscription;

    private Subscription deviceDisconnectedSubscription;

    private Subscription romUpdateSubscription; // 设备固件更新观察者

    private Subscription urgentMsgSubscription; // 加急消息观察者

    /**
     * Latest values of the urgent and new-message events; each handler passes the OR of both
     * flags, so a false from one event does not clear a badge while the other flag is still true.
     */
    private boolean urgentMsgReceived; // 收到加急消息

    private boolean newMsgReceived; // 收到新信

    /**
     * Updated from the device_update_rom event and read at click time when the battery icon opens
     * EcgInstrumentActivity.
     */
    private boolean romUpdating = false; // 固件更新中标识

    public MeViewModel() {
        LoggerFactory.getLogger(MeViewModel.class);
    }

    /**
     * 更新头像地址
     */
    private void savePortrait(String portraitImagePath) {
        // With no user loaded the URL is dropped: neither the local model nor the server is
        // updated.
        if (currentUser == null) {
            return;
        }
        // The path goes into the shared currentUser object first, so the updateInfo request
        // carries the new path.
        currentUser.portraitImagePath = portraitImagePath;
        LDUser.sharedInstance().updateInfo(currentUser, new UpdateUserInfoResponseHandler(){
            @Override
            public void onUpdateUserInfoSuccess() {
                super.onUpdateUserInfoSuccess();
            }
        });
    }

    /**
     * 获取头像下载地址
     */
    private void loadPortraitUrl() {
        // Uses the login user fetched here rather than the currentUser field; if nobody is logged
        // in, no request is made.
        LLModelUser user = LDUser.sharedInstance().curLoginUser();
        if (user == null) {
            return;
        }
        LDUser.sharedInstance().getPortraitDownloadUrl(user, new GetPortraitDownloadUrlResponseHandler() {
            @Override
            public void onGetPortraitDownloadUrlSuccess(String url) {
                super.onGetPortraitDownloadUrlSuccess(url);
                // On success the URL is saved to the user record through savePortrait and shown at
                // once in the profile row; profileItem is already set because this runs from the
                // list's completion action, after createProfileItem.
                savePortrait(url);
                profileItem.setPortrait(url);
            }
        });
    }

    /**
     * 分割线item
     */
    private DividerViewModel createDividerItem(int padding){
        // The padding argument is a dimension resource ID, not pixels; every call in this class
        // passes dp_12, giving a transparent gap between rows.
        DividerViewModel.DividerBuilder builder = DividerViewModel.newBuilder();
        builder.setColor(R.color.transparent);
        builder.setBackgroundColor(R.color.transparent);
        builder.setStartPadding(padding);
        return builder.build();
    }

    /**
     * 用户手册item
     */
    private TextViewModel createUserManualItem() {
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(R.dimen.dp_45);
        builder.setText(getString(R.string.user_manual));
        builder.setBackgroundColor(R.drawable.ripple_bg_white);
        builder.setPaddingLeft(R.dimen.dp_16);
        builder.setPaddingRight(R.dimen.dp_13);
        builder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        builder.setDrawableRight(R.drawable.ic_arrow);
        // Opens TermsActivity on a fixed manual page with the HR report help title, starting it
        // from getContext() rather than from the activity as the other rows do.
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = TermsActivity.newIntentWithUrl(getContext(), "https://api.ecg-service.example:5000/manual.html", getString(R.string.analysis_hr_report_help_title));
                getContext().startActivity(intent);
            }
        });
        return builder.build();
    }

    /**
     * 获得向用户展示的名字
     */
    private String getDisplayName(){
        // Falls back to the name placeholder string when there is no user or the name is empty,
        // e.g. a user whose name is "" shows the placeholder.
        if(currentUser != null && !Strings.isEmpty(currentUser.name)){
            return currentUser.name;
        }
        return getString(R.string.name_holder);
    }

    /**
     * 关于
     */
    private TextViewModel createAboutItem(){
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(R.dimen.dp_45);
        builder.setText(getString(R.string.me_about));
        builder.setBackgroundColor(R.drawable.ripple_bg_white);
        builder.setPaddingLeft(R.dimen.dp_16);
        builder.setPaddingRight(R.dimen.dp_13);
        builder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        builder.setDrawableRight(R.drawable.ic_arrow);
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is looked up through getView() when the row is clicked, not when it
                // is built.
                getView().getActivity().startActivity(AboutActivity.newIntent(getView().getActivity()));
            }
        });
        return builder.build();
    }


    /**
     * 设置item
     */
    private TextViewModel createSettingItem(){
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(R.dimen.dp_45);
        builder.setText(getString(R.string.setting));
        builder.setBackgroundColor(R.drawable.ripple_bg_white);
        builder.setPaddingLeft(R.dimen.dp_16);
        builder.setPaddingRight(R.dimen.dp_13);
        builder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        builder.setDrawableRight(R.drawable.ic_arrow);
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().getActivity().startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
        return builder.build();
    }

    /**
     * 用户头像item
     */
    private BaseViewModel createProfileItem(){
        // With no user, the portrait path and phone are empty strings and the row shows as male;
        // otherwise male means gender equals 1, e.g. gender 2 gives male=false.
        MeProfileViewModel viewModel = new MeProfileViewModel(getDisplayName(), (currentUser == null ? "" : currentUser.portraitImagePath),
                (currentUser == null || currentUser.gender == 1), (currentUser == null ? "" : currentUser.phone),new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().getActivity().startActivity(PersonInfoActivity.newIntent(getView().getActivity()));
            }
        });
        // Kept in a field so later callbacks update this exact row instance.
        profileItem = viewModel;
        return viewModel;
    }

    /**
     * 列表加载完成：隐藏加载视图、停止加载更多并加载头像
     */
    private Action0 createLoadFinishAction(){
        return new Action0() {
            @Override
            public void call() {
                // Runs as the onCompleted step of the row stream in onViewAttached, so every row
                // has been added by this point.
                getLoadingView().setVisibility(View.GONE);
                int size = getAdapter().size();
                // Re-notifies every row, e.g. 10 rows gives a change range starting at 0 with
                // count 10, so all bindings refresh after the batch.
                getAdapter().notifyItemRangeChanged(0, size);
                getAdapter().onFinishLoadMore(true);
                // The page is a fixed list, so the load-more state is finished and then switched
                // off.
                getAdapter().disableLoadMore();
                // 加载头像
                loadPortraitUrl();
            }
        };
    }

    /**
     * 头部初始化
     */
    @Override
    public void onHeaderAttached(ViewGroup header) {
        super.onHeaderAttached(header);
        ImageViewModel.ImageViewModelBuilder batteryBuilder = new ImageViewModel.ImageViewModelBuilder();
        batteryBuilder.setWidth(R.dimen.dp_46);
        batteryBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        batteryBuilder.setBackground(R.drawable.ripple_default);
        batteryBuilder.setImageResId(R.drawable.shape_battery_level);
        batteryBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only navigates while the view model is attached; romUpdating is read at click
                // time, so the instrument screen gets the latest firmware-update state.
                if(isAttach()){
                    getView().getActivity().startActivity(EcgInstrumentActivity.newIntent(getContext(), romUpdating));
                }
            }
        });
        batteryItem = batteryBuilder.build();
        // The level drawable set on the builder is replaced right away by the offline icon, so the
        // header shows offline until a connect or battery event arrives.
        batteryItem.setImageResId(R.drawable.ic_offline);

        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        headerBuilder.addHeaderModel(batteryItem);

        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setGravity(Gravity.CENTER);
        builder.setText(getString(R.string.me_title));
        builder.setTextColor(R.color.white);
        builder.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(builder.build());

        // The assignment keeps a reference for the message handlers while placing the indicator in
        // the header's footer slot.
        headerBuilder.addFooterModel(messageItem = new EmailViewModel());

        ViewModelHelper.bind(header, headerBuilder.build());
    }

    /**
     * Releases the bus subscriptions stored in fields by onViewAttached.
     */
    private void unsubscribeBus() {
        RxBus2.unsubscribeAll(userSubscription, batterySubscription, deviceConnectedSubscription,
                deviceDisconnectedSubscription, newMsgSubscription, romUpdateSubscription, urgentMsgSubscription);
    }

    @Override
    public void onDestroy() {
        // Bus subscriptions are released before the base teardown, so no handler keeps writing
        // into this page's items afterwards.
        unsubscribeBus();
        super.onDestroy();
    }

    @Override
    public void onViewAttached(View view) {
        // The user is re-read on every attach so the profile row reflects the current login.
        currentUser = LDUser.sharedInstance().curLoginUser();
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerViewModel().isOverScroll(false);
        int size = getAdapter().size();
        // The adapter is emptied, and the removal notified, before rebuilding, so attaching again
        // replaces the rows instead of adding a second copy.
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, size);

        List<BaseViewModel> items = new ArrayList<>();
        // Ten rows in all: each content row is preceded by a spacer divider.
        items.add(createDividerItem(R.dimen.dp_12));
        items.add(createProfileItem());
        items.add(createDividerItem(R.dimen.dp_12));
        items.add(new DeviceItemViewModel());
        items.add(createDividerItem(R.dimen.dp_12));
        items.add(createUserManualItem());
        items.add(createDividerItem(R.dimen.dp_12));
        items.add(createSettingItem());
        items.add(createDividerItem(R.dimen.dp_12));
        items.add(createAboutItem());
        // Rows are emitted on the computation scheduler but added on the main thread, and the
        // stream is bound to this view model's lifecycle. Each insert notifies its own position,
        // e.g. the third row is inserted at index 2.
        Observable.from(items)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.<BaseViewModel>bindViewModel(this))
                .filter(new Func1<BaseViewModel, Boolean>() {
                    @Override
                    public Boolean call(BaseViewModel viewModel) {
                        return viewModel != null;
                    }
                })
                .doOnNext(new Action1<BaseViewModel>() {
                    @Override
                    public void call(BaseViewModel viewModel) {
                        // The size is taken before add, so it equals the index the new row lands
                        // at.
                        int count = getAdapter().size();
                        getAdapter().add(viewModel);
                        getAdapter().notifyItemInserted(count);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), createLoadFinishAction());

        // Bus subscriptions are set up in a posted runnable that runs after the current
        // main-thread work; old ones are cleared first, so a re-attach does not leave duplicate
        // handlers alive.
        view.post(new Runnable() {
            @Override
            public void run() {
                unsubscribeBus();
                // 监听用户信息变化
                userSubscription = RxBus2.getInstance().observeEvent(Integer.class, "update_signal")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {
                            @Override
                            protected void onReceive(Integer signal) {
                                // The user is re-read from LDUser on each signal, so the row shows
                                // the values LDUser now holds; signals other than 0, 1 and 6
                                // change nothing, and with no login user the signal is ignored.
                                currentUser = LDUser.sharedInstance().curLoginUser();
                                if(currentUser == null){ // 未登录
                                    return;
                                }
                                switch (signal){
                                    // 名字
                                    case 0:
                                        if(profileItem != null){ profileItem.setName(currentUser.name); }
                                        break;
                                    // 性别
                                    case 1:
                                        if(profileItem != null){ profileItem.setMale(currentUser.gender == 1); }
                                        break;
                                    // 头像
                                    case 6:
                                        if(profileItem != null){ profileItem.setPortrait(currentUser.portraitImagePath); }
                                }
                            }
                        });

                // 设备电量变化
                batterySubscription = RxBus2.getInstance().observeEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {
                            @Override
                            protected void onReceive(Integer integer) {
                                if(batteryItem != null){
                                    // Swaps back to the level drawable only if another icon is
                                    // showing, then sets that drawable's level to the event value
                                    // through the bound image view.
                                    if(batteryItem.getImageResId() != R.drawable.shape_battery_level){
                                        batteryItem.setImageResId(R.drawable.shape_battery_level);
                                    }
                                    batteryItem.getView().getBinding().image.getDrawable().setLevel(integer);
                                }
                            }
                        });

                // 设备连接
                deviceConnectedSubscription = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                if(batteryItem != null){
                                    if(batteryItem.getImageResId() != R.drawable.shape_battery_level){
                                        batteryItem.setImageResId(R.drawable.shape_battery_level);
                                    }
                                    // At connect time the device's electricQuantity is used as the
                                    // level, so the icon shows the charge the device reported.
                                    batteryItem.getView().getBinding().image.getDrawable().setLevel(llModelDevice.electricQuantity);
                                }
                            }
                        });

                // 设备断开
                deviceDisconnectedSubscription = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice llModelDevice) {
                                if(batteryItem != null){
                                    // A disconnect only restores the offline icon; the icon
                                    // changes back only on the next battery or connect event.
                                    if(batteryItem.getImageResId() != R.drawable.ic_offline){
                                        batteryItem.setImageResId(R.drawable.ic_offline);
                                    }
                                }
                            }
                        });

                // 设备固件更新
                romUpdateSubscription = RxBus2.getInstance().observeSticky(Boolean.class, "device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean value) {
                                // Stores the flag only; it takes effect the next time the battery
                                // icon is clicked.
                                romUpdating = value;
                            }
                        });

                // 新消息
                newMsgSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "relative_newmsg")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean hasNewMsg) {
                                // Example: with urgentMsgReceived already true, a new-message
                                // event carrying false still passes true to setNewMsg.
                                newMsgReceived = hasNewMsg;
                                messageItem.setNewMsg(newMsgReceived || urgentMsgReceived);
                            }
                        });

                // 接收到加急消息
                urgentMsgSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "receive_urgent_msg")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean aBoolean) {
                                // Mirrors the new-message handler: with newMsgReceived true, an
                                // urgent event carrying false still passes true to setUrgentMsg.
                                urgentMsgReceived = aBoolean;
                                messageItem.setUrgentMsg(newMsgReceived || urgentMsgReceived);
                            }
                        });

            }
        });

    }

}
