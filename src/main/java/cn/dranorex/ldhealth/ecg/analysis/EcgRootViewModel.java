/*
 * Runs the ECG root screen. When the device is enabled it builds a toolbar with a device/battery
 * button, a server-status cloud button, a title and a calendar button, and it always binds an
 * EcgAnalysisViewModel into the header. Device events from RxBus2 update the battery drawable and
 * its level, the offline icon, a ROM-updating flag and the title text. These subscriptions are
 * made in a posted runnable and only when the device is enabled. The server-connection
 * subscription is made in every case and drives the cloud button. onDestroy unsubscribes them all.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.FooterBinding;
import cn.dranorex.ldhealth.databinding.HeaderFooterBinding;
import cn.dranorex.ldhealth.databinding.ImageViewBinding;
import cn.dranorex.ldhealth.dialog2.EmptyContentDialog;
import cn.dranorex.ldhealth.view.activity.ecg.ChooseDateActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.AppManager;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Networks;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EcgRootViewModel extends BaseViewModel<ActivityInterface<HeaderFooterBinding>> {

    private ImageViewModel batteryButton;
    private ImageViewModel cloudButton;
    /**
     * Filled by onViewAttached and its posted runnable. When the device is disabled, every one
     * except serverSubscription stays null.
     */
    private Subscription batterySubscription, connectedSubscription, disconnectedSubscription, serverSubscription;
    private Subscription romSubscription;
    private Subscription heartRateSubscription;

    /**
     * Latest value of the device_update_rom event. It is passed to the instrument screen when the
     * device button is tapped.
     */
    private boolean romUpdating=false;

    /**
     * When false, setupActions builds nothing and no device events are subscribed, so
     * batteryButton, cloudButton and titleView stay null.
     */
    private boolean deviceEnabled;

    public EcgRootViewModel(boolean deviceEnabled) {
        this.deviceEnabled = deviceEnabled;
    }

    /**
     * 配置功能按钮
     */
    private void setupActions() {
        // 如果设备被禁用，则不构建任何功能和View
        if (!deviceEnabled)
            return;
        // 设备按钮
        ImageViewModel.ImageViewModelBuilder ivb = new ImageViewModel.ImageViewModelBuilder();
        ivb.setWidth(R.dimen.dp_46);
        ivb.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ivb.setBackground(R.drawable.ripple_default);
        ivb.setImageResId(R.drawable.shape_battery_level);
        ivb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive after the view has detached, and getView would then have no
                // activity to start from.
                if (isAttach()) {
                    getView().getActivity().startActivity(EcgInstrumentActivity.newIntent(getContext(), romUpdating));
                }
            }
        });
        batteryButton = ivb.build();

        // 服务端连接状态按钮
        ImageViewModel.ImageViewModelBuilder cvb = new ImageViewModel.ImageViewModelBuilder();
        cvb.setWidth(R.dimen.dp_46);
        cvb.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cvb.setImageResId(R.drawable.ic_cloud_off);
        cvb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cloud button, which is only visible while the server is
                // disconnected, offers to exit the app.
                showExitDialog();
            }
        });
        cloudButton = cvb.build();
        if (Networks.isConnected(getContext())) {
            // 如果已处于联网状态下，须等待服务端通知
            cloudButton.setVisible(false);
        }
        // The button starts with the offline icon. A battery or device-connected event switches it
        // to the level drawable.
        batteryButton.setImageResId(R.drawable.ic_offline);
        TextViewModel.TextViewModelBuilder tvb = new TextViewModel.TextViewModelBuilder();
        tvb.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvb.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvb.setGravity(Gravity.CENTER);
        tvb.setText(getString(R.string.ecg_title));
        tvb.setTextColor(R.color.white);
        tvb.setTextSize(R.dimen.font_18);
        // Kept in a field so the is_show_heart_rate subscription can change its text later.
        titleView = tvb.build();
        // 构建当前工具条
        FooterBinding toolbar = getView().getBinding().toolbar;
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        builder.addHeaderModel(batteryButton);
        builder.addHeaderModel(cloudButton);
        builder.addContentModel(titleView);
        // 增加日历功能按钮
        ImageViewModel.ImageViewModelBuilder calendarBuilder = new ImageViewModel.ImageViewModelBuilder();
        calendarBuilder.setWidth(R.dimen.dp_46);
        calendarBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        calendarBuilder.setBackground(R.drawable.ripple_default);
        calendarBuilder.setImageResId(R.drawable.ic_calander);
        calendarBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().startActivity(ChooseDateActivity.newIntent(getView().getActivity()));
            }
        });
        // The calendar button opens the date picker screen handled by ChooseDateViewModel.
        builder.addFooterModel(calendarBuilder.build());
        ViewModelHelper.bind(toolbar, builder.build());


    }

    /**
     * 退出应用确认弹窗
     */
    private void showExitDialog() {
        final EmptyContentDialog dialog = new EmptyContentDialog(getContext());
        dialog.getViewModel().setMessage(getString(R.string.dialog_socket_exit));
        dialog.getViewModel().setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirm dismisses the dialog before exiting the whole app.
                AppManager.exitApp();
            }
        });
        dialog.getViewModel().setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Not cancelable, so only the two buttons close the dialog and the back key does not.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_ecg_root;
    }

    @Override
    public void onDestroy() {
        // heartRateSubscription is handled on its own, with a null check, because it is only
        // assigned when the posted runnable runs with the device enabled.
        RxBus2.unsubscribeAll(batterySubscription, connectedSubscription, disconnectedSubscription,romSubscription, serverSubscription);
        if (heartRateSubscription != null) {
            heartRateSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    TextViewModel titleView;

    @Override
    public void onViewAttached(View view) {
        setupActions();
        EcgAnalysisViewModel analysisViewModel = new EcgAnalysisViewModel();
        // The header binding receives both this model and a newly created EcgAnalysisViewModel.
        ViewModelHelper.bind(getView().getBinding().header, this, analysisViewModel);
        // Posting the runnable delays the device subscriptions until the UI thread runs it after
        // onViewAttached returns.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Checked again here so that a disabled device gets none of the device
                // subscriptions.
                if (!deviceEnabled)
                    return;
                // 设备电量变更
                batterySubscription = RxBus2.getInstance()
                        .observeEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {
                            @Override
                            protected void onReceive(Integer integer) {
                                if (batteryButton != null) {
                                    // The level drawable is put back only when another image
                                    // replaced it, for example after a disconnect event. Its level
                                    // is then set to the event value as given.
                                    if (batteryButton.getImageResId() != R.drawable.shape_battery_level)
                                        batteryButton.setImageResId(R.drawable.shape_battery_level);
                                    ImageViewBinding binding = batteryButton.getView().getBinding();
                                    binding.image.getDrawable().setLevel(integer);
                                }
                            }
                        });
                // 设备已连接，显示其电量
                connectedSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice model) {
                                if (batteryButton != null) {
                                    if (batteryButton.getImageResId() != R.drawable.shape_battery_level)
                                        batteryButton.setImageResId(R.drawable.shape_battery_level);
                                    ImageViewBinding binding = batteryButton.getView().getBinding();
                                    // A connect event brings its own electricQuantity, so the
                                    // level shows without waiting for a separate battery event.
                                    binding.image.getDrawable().setLevel(model.electricQuantity);
                                }
                            }
                        });
                // 设备断开连接
                disconnectedSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class, "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice model) {
                                if (batteryButton != null) {
                                    // A disconnect swaps in the offline icon, and the next connect
                                    // or battery event restores the level drawable.
                                    if (batteryButton.getImageResId() != R.drawable.ic_offline)
                                        batteryButton.setImageResId(R.drawable.ic_offline);
                                }
                            }
                        });
                romSubscription=RxBus2.getInstance()
                        .observeSticky(Boolean.class,"device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean aBoolean) {
                                // Stored for later use in the device button's click handler, not
                                // shown anywhere.
                                romUpdating=aBoolean;
                            }
                        });
                // 在心率与心电标题之间切换
                heartRateSubscription=RxBus2.getInstance()
                        .observeSticky(Boolean.class, "is_show_heart_rate")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {

                            @Override
                            protected void onReceive(Boolean aBoolean) {
                                // true shows the heart-rate title and false the ECG title.
                                titleView.setText(aBoolean ? getContext().getResources().getString(R.string.hr_title) : getResources().getString(R.string.ecg_title));
                            }
                        });
            }
        });
        // Made whether or not the device is enabled, which is why the handler checks cloudButton
        // for null.
        serverSubscription = RxBus2.getInstance()
                .observeSticky(Boolean.class, "params_server_connect")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Log.d("TAG", "AnalyseServer:" + aBoolean);
                        if (cloudButton != null) {
                            cloudButton.setImageResId(aBoolean ? R.drawable.ic_cloud_on : R.drawable.ic_cloud_off);
                            // The cloud button is visible only while the server is disconnected.
                            // true gives ic_cloud_on and hides it, and false shows ic_cloud_off.
                            cloudButton.setVisible(!aBoolean);
                        }
                    }
                });
    }
}
