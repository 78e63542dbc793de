/*
 * Drives the device search page. It walks the user through location permission, Bluetooth and
 * location-service prompts, starts the scan, and lists each newly discovered device under a title
 * row. Discovery, connection, Bluetooth-status and scan-request events arrive over RxBus2
 * subscriptions created after the view is attached, and each new discovery rebuilds the adapter
 * through refreshDeviceList. Tapping a row either saves the device (page mode 2) or connects to
 * it. updateDeviceState then marks that row and, depending on the mode, shows a selection dialog
 * or closes the page. The load-complete action dereferences checkViewModel, which onEmptyAttached
 * creates.
 */
package cn.dranorex.ldhealth.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableInt;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.dialog2.BluetoothSettingsDialog;
import cn.dranorex.ldhealth.dialog2.EmptyContentDialog;
import cn.dranorex.ldhealth.dialog2.PermissionDialog;
import cn.dranorex.ldhealth.dialog2.SelectionDialog;
import cn.dranorex.ldhealth.service.BlueToothCheckerService;
import cn.dranorex.ldhealth.ui.fragment.profile.DeviceConnectFragment;
import cn.dranorex.ldhealth.view.activity.login.LoginActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.AppManager;
import io.galvafen.library.core.container.ActivityResult;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import platform.app.lifecycle.state.core.ApplicationLifecycleListener;
import platform.app.lifecycle.state.core.Platform;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用于扫描设备
 */
public class DeviceScanViewModel extends HeaderFooterRecyclerViewModel<ActivityInterface<RecyclerPageBinding2>>
        implements ApplicationLifecycleListener {
    private static final String TAG = "i";
    /**
     * 用于标记页面的模式
     * 1. 连接后显示选择对话框
     * 2. 扫描新增
     * 3. 连接后关闭页面
     */
    private ObservableInt pageMode;

    /**
     * Set once the location-service dialog has been offered, so startLoading shows it at most once
     * per page.
     */
    private boolean locationSettingsDialogShown = false;

    //是否检测过蓝牙状态
    private boolean bleDialogShown = false;
    //是否显示过定位权限对话框
    private boolean locationDialogShown = false;

    /**
     * Last Bluetooth state from the "bluetooth_status" event: true for any status other than 0 and
     * -1.
     */
    private boolean bleEnabled;

    /**
     * Devices found on this page, in arrival order; the discovery filter uses containsDevice, so
     * each MAC appears once.
     */
    private List<LLModelDevice> devices = new ArrayList<>();
    /**
     * These bus subscriptions are created in the runnable posted by onViewAttached and released
     * together in onDestroy.
     */
    private Subscription deviceDiscoverSub;
    private Subscription deviceConnectedSub;

    private Subscription bleStatusSub;

    private Subscription scanRequestSub;

    //当前选中项
    private int selectedIndex;

    private Logger logger = LoggerFactory.getLogger(DeviceConnectFragment.class);

    /**
     * Set only when the host is a ViewModelActivity; otherwise it stays null for the
     * Bluetooth-enable request and the status handler.
     */
    private ViewModelActivity activity;

    /**
     * Created in onEmptyAttached; the load-complete action uses it to show the not-found warning.
     */
    private DeviceCheckViewModel checkViewModel;

    public DeviceScanViewModel(int pageMode) {
        super();
        this.pageMode = new ObservableInt(pageMode);
        // -1 means no row is selected; device rows start at adapter position 1 because position 0
        // is the list title.
        this.selectedIndex = -1;
    }

    private void saveDevice(final LLModelDevice device) {
        // Observable.just evaluates addDevice immediately on the calling thread; only the
        // follow-up step runs on the computation scheduler.
        Observable.just(new LDDeviceStore().addDevice(device))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Runs only when the store reports success: the "device_added" event is
                        // posted first, then the tapped row is updated, the current connection is
                        // dropped and the device becomes the default.
                        if (aBoolean) {
                            RxBus2.getInstance().post(device, "device_added");
                            updateDeviceState(device);
                            LDDeviceDataManager.sharedInstance().disconnectDevice();
                            new LDDeviceStore().setDeviceDefault(device);
                        }
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());
    }

    private boolean containsDevice(LLModelDevice device) {
        // A null list is replaced with an empty one so later adds work, and it counts as not
        // containing the device.
        if (devices == null) {
            devices = new ArrayList<>();
            return false;
        }
        for (LLModelDevice d : devices) {
            // Identity is the MAC address alone, so a rediscovered device with the same MAC is
            // skipped even if its other fields differ.
            if (Strings.isEquals(device.mac, d.mac)) {
                return true;
            }
        }
        return false;
    }

    private void connectDevice(LLModelDevice device) {
        LDDeviceDataManager.sharedInstance().connectDevice(device);
    }

    private boolean isLocationEnabled() {
        // From KitKat on, the single LOCATION_MODE setting tells whether location is on; older
        // systems are checked through the allowed-providers string instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                int mode = Settings.Secure.getInt(this.getView().getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (mode == Settings.Secure.LOCATION_MODE_OFF) {
                    return false;
                } else {
                    return true;
                }
            } catch (Settings.SettingNotFoundException e) {
                // A missing setting counts as location off, which makes startLoading offer the
                // location-service dialog.
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(this.getView().getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // An empty or null providers string means no provider is allowed.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private List<LLModelDevice> getDevices() {
        return devices;
    }

    private Action0 createLoadCompleteAction() {
        return new Action0() {
            @Override
            public void call() {
                // Completion can arrive after the page is detached; this check keeps the adapter
                // and the empty view from being touched then.
                if (!isAttach()) {
                    return;
                }

                // Reached on every completion of refreshDeviceList, including when its filter
                // dropped an empty list, so an empty result always ends here with the warning.
                if (devices == null || devices.size() <= 0) {
                    //显示找不到设备
                    checkViewModel.setWarning(true);
                } else {
                    updateEmptyState();
                }
                // Whatever the outcome, the load-more state is finished, the loading view hidden
                // and load-more turned off, since results arrive by event rather than by paging.
                getAdapter().onFinishLoadMore(true);
                getLoadingView().setVisibility(View.GONE);
                getAdapter().disableLoadMore();
            }
        };
    }

    private void updateDeviceState(LLModelDevice device) {
        // Acts on the row recorded by the last tap, not on the device passed in; an index outside
        // the adapter, such as the initial -1, does nothing.
        if (selectedIndex >= 0 && selectedIndex < getAdapter().getItemCount()) {
            DeviceItemViewModel selected = (DeviceItemViewModel) getAdapter().get(selectedIndex);
            if (selected == null) {
                return;
            }
            // Mode 2 marks the row with state 3; other modes use state 2. After that, mode 1 shows
            // the selection dialog and mode 3 closes the page, while mode 2 stays open.
            if (pageMode.get() == 2) {
                //新绑定
                selected.setState(3);
            } else {
                selected.setState(2);
            }

            if (pageMode.get() == 1) {
                SelectionDialog selectionDialog = new SelectionDialog(getView().getContext(), false);
                selectionDialog.show();
            } else if (pageMode.get() == 3) {
                getView().getActivity().finish();
            }
        }

    }

    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 102 marks the return from the location settings screen; startLoading uses
        // 100 and 101 for the permission and Bluetooth requests.
        getView().getActivity().startActivityForResult(intent, 102);
    }

    private void refreshDeviceList() {
        // Emits the shared devices list itself, so the count used for the insert notification
        // below matches the rows added.
        Observable.just(getDevices())
                .delay(0, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(DeviceScanViewModel.this))
                .doOnNext(new Action1<List<LLModelDevice>>() {
                    @Override
                    public void call(List<LLModelDevice> list) {
                        // The adapter is emptied on every refresh, before the empty check, so the
                        // list is rebuilt from scratch rather than appended to.
                        getAdapter().onFinishLoadMore(true);
                        getAdapter().clear();
                        getAdapter().notifyDataSetChanged();
                    }
                })
                .filter(new Func1<List<LLModelDevice>, Boolean>() {
                    @Override
                    public Boolean call(List<LLModelDevice> list) {
                        // Empty lists stop here, but completion still fires, so
                        // createLoadCompleteAction handles the not-found case.
                        return list != null && list.size() > 0;
                    }
                })
                .doOnNext(new Action1<List<LLModelDevice>>() {
                    @Override
                    public void call(List<LLModelDevice> list) {
                        // Taken after the clear above, so the inserted range starts where the
                        // title row goes.
                        int insertStart = getAdapter().size();
                        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
                        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        builder.setHeight(R.dimen.dp_36);
                        builder.setText(getString(R.string.device_connect_list_title));
                        builder.setTextColor(R.color.font_grey_af);
                        builder.setTextSize(R.dimen.font_15);
                        getAdapter().add(builder.build());

                        // 第 0 项为列表标题，设备项从 1 开始
                        int i = 0;
                        while (i < list.size()) {
                            // The pre-increment gives each row its adapter position: three devices
                            // at list indexes 0, 1 and 2 get positions 1, 2 and 3, after the title
                            // at 0.
                            final int position = ++i;
                            DeviceItemViewModel model = new DeviceItemViewModel(list.get(i - 1), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (pageMode == null) {
                                        return;
                                    }
                                    DeviceItemViewModel clicked = (DeviceItemViewModel) getAdapter().get(position);
                                    // A tap is ignored while the previous row is still connecting
                                    // (state 1) or when the same row is tapped again; otherwise
                                    // the old row is reset to state 0.
                                    if (selectedIndex >= 0 && selectedIndex < getAdapter().getItemCount()) {
                                        DeviceItemViewModel selected = (DeviceItemViewModel) getAdapter().get(selectedIndex);
                                        if (selected != null) {
                                            if (selected.getState() == 1 || selected == clicked) {
                                                //正在连接或重复点击
                                                return;
                                            }
                                            selected.setState(0);
                                        }
                                    }
                                    // State 1 marks connecting. selectedIndex is recorded before
                                    // the save or connect call, so updateDeviceState finds this
                                    // row when the result comes back.
                                    clicked.setState(1);
                                    selectedIndex = position;
                                    if (pageMode.get() == 2) {
                                        //保存设备
                                        saveDevice(clicked.getDevice());
                                    } else {
                                        connectDevice(clicked.getDevice());
                                    }
                                }
                            });

                            getAdapter().add(model);
                        }
                        // The count is the title row plus one per device: with three devices, four
                        // rows are reported from insertStart.
                        getAdapter().notifyItemRangeInserted(insertStart, devices.size() + 1);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), createLoadCompleteAction());
    }

    private void showLocationServiceDialog() {
        // The confirm button opens the system location settings; cancel has no extra action.
        EmptyContentDialog dialog = new EmptyContentDialog(getContext());
        dialog.getViewModel().setMessage(getString(R.string.dialog_location_service_enable));
        dialog.getViewModel().setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationSettings();
                dialog.dismiss();
            }
        });
        dialog.getViewModel().setCancelListener(null);
        dialog.show();
    }

    /**
     * Each call passes through at most one gate, in this order: location permission, then
     * Bluetooth, then location service; only when no gate needs showing does it start the scan.
     * Each gate is offered once per page, so later calls, from the retry button or the
     * "param_device_scan_request_result" event, skip gates already shown. For example, with
     * permission and Bluetooth both off, the first call shows the permission dialog, the second
     * asks to enable Bluetooth, and the third scans if location service is on.
     */
    private void startLoading(boolean notifyChange) {
        Log.i(TAG, "[startLoading]");
        // Only the first call, from onViewAttached, refreshes the empty state; retries leave the
        // empty area as their caller set it.
        if (notifyChange) {
            updateEmptyState();
        }

        if (!locationDialogShown && !LDDeviceDataManager.sharedInstance().isLocationEnabledForScanning()) {
            locationDialogShown = true;
            PermissionDialog dialog = new PermissionDialog(getContext());
            dialog.getViewModel().setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 100 marks the result of this location request.
                    LDDeviceDataManager.sharedInstance().turnOnLocation(getView().getActivity(), 100);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (!bleDialogShown && !LDDeviceDataManager.sharedInstance().isBleEnable()) {
            bleDialogShown = true;
            // The activity-result subscription only logs the returned codes, and it exists only
            // when the host is a ViewModelActivity.
            if (activity != null) {
                activity.getActivityResultSubject().subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof ActivityResult) {
                            ActivityResult result = (ActivityResult) o;
                            Log.i("[onActivityResult]", result.getFirst() + " " + result.getSecond());
                        }
                    }
                });
            }
            // Request code 101 marks the Bluetooth-enable result.
            LDDeviceDataManager.sharedInstance().enableBle(activity, 101);
        } else if (!locationSettingsDialogShown && !isLocationEnabled()) {
            locationSettingsDialogShown = true;
            showLocationServiceDialog();
        } else {
            // Reached once every gate has passed or already been shown, so scanning starts even if
            // a gate's condition is still unmet.
            LDDeviceDataManager.sharedInstance().startScanDevice();
        }
    }

    @Override
    public void onHeaderAttached(ViewGroup headerArea) {
        super.onHeaderAttached(headerArea);
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();

        TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
        titleBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBuilder.setGravity(Gravity.CENTER);
        // Mode 2 gets the add-device title; the other modes share the connect title.
        titleBuilder.setText(pageMode.get() == 2 ? getString(R.string.add_device_title) : getString(R.string.device_connect_title));
        titleBuilder.setTextColor(R.color.white);
        titleBuilder.setTextSize(R.dimen.font_18);
        builder.addContentModel(titleBuilder.build());

        // Mode 3 puts a logout footer in place of the back button.
        if (pageMode.get() == 3) {
            TextViewModel.TextViewModelBuilder logoutBuilder = new TextViewModel.TextViewModelBuilder();
            logoutBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            logoutBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            logoutBuilder.setPaddingLeft(R.dimen.dp_14);
            logoutBuilder.setPaddingRight(R.dimen.dp_14);
            logoutBuilder.setText(getString(R.string.logout));
            logoutBuilder.setBackgroundColor(R.drawable.ripple_default);
            logoutBuilder.setTextColor(R.color.white);
            logoutBuilder.setTextSize(R.dimen.dp_14);
            logoutBuilder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user is logged out before the app's screens are closed and the login
                    // screen is opened.
                    LDUser.sharedInstance().logout();
                    // every screen beneath closes too, as in the app's other logouts
                    AppManager.exitApp();
                    // After exitApp, the login screen is started from this activity, and then this
                    // activity finishes.
                    getView().getActivity().startActivity(LoginActivity.newIntent(getView().getActivity()));
                    getView().getActivity().finish();
                }
            });
            builder.addFooterModel(logoutBuilder.build());

        } else {

            ImageViewModel.ImageViewModelBuilder imageBuilder = new ImageViewModel.ImageViewModelBuilder();
            imageBuilder.setWidth(R.dimen.dp_46);
            imageBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            imageBuilder.setImageResId(R.drawable.ic_back);
            imageBuilder.setBackground(R.drawable.ripple_default);
            imageBuilder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().getActivity().finish();
                }
            });
            builder.addHeaderModel(imageBuilder.build());
        }
        ViewModelHelper.bind(headerArea, builder.build());
    }

    @Override
    public void onApplicationEnterForeground(Activity activity) {
        // Returning to the foreground restarts the scan directly, without the gates of
        // startLoading.
        LDDeviceDataManager.sharedInstance().startScanDevice();
    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "[onDestroy]");
        Platform.unregisterApplicationLifecycleListener(this);
        // The scan is stopped here only when a device is connected.
        if (LDDeviceDataManager.sharedInstance().isDeviceConnected()) {
            LDDeviceDataManager.sharedInstance().stopScanDevice();
        }
        // Releases the four bus subscriptions created in onViewAttached's posted runnable.
        RxBus2.unsubscribeAll(deviceDiscoverSub, deviceConnectedSub, bleStatusSub, scanRequestSub);
        super.onDestroy();
    }

    @Override
    public void onViewAttached(View view) {
        Log.i(TAG, "[onViewAttached]");
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerViewModel().isOverScroll(false);

        // Cached for the Bluetooth-enable request and the status handler; other hosts leave it
        // null.
        if (getView().getActivity() instanceof ViewModelActivity) {
            activity = (ViewModelActivity) getView().getActivity();
        }

        // Registered here and unregistered in onDestroy, so foreground events restart scanning
        // only while this page exists.
        Platform.registerApplicationLifecycleListener(this);

        // The gate checks run before the bus subscriptions below exist, because those are set up
        // in a posted runnable.
        startLoading(true);

        // The subscriptions are created on a later main-thread turn, after the view is attached.
        view.post(new Runnable() {
            @Override
            public void run() {
                deviceDiscoverSub = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class, "device_discover")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new Func1<LLModelDevice, Boolean>() {
                            @Override
                            public Boolean call(LLModelDevice device) {
                                return !containsDevice(device);
                            }
                        })
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice device) {
                                // Only new devices reach here, and each one triggers a full
                                // rebuild of the list.
                                devices.add(device);
                                refreshDeviceList();
                            }
                        });

                deviceConnectedSub = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice device) {
                                // Connection results update the row chosen by the last tap.
                                updateDeviceState(device);
                            }
                        });

                bleStatusSub = RxBus2.getInstance()
                        .observeEvent(Integer.class, "bluetooth_status")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {
                            @Override
                            protected void onReceive(Integer bluetoothStatus) {
                                logger.d("receive ble status: " + bluetoothStatus);
                                int status = bluetoothStatus;
                                // -1 means the phone has no Bluetooth: a toast says so and the
                                // page closes. 0 means Bluetooth is off and opens the Bluetooth
                                // settings dialog; any other value counts as on.
                                if (status != -1) {
                                    if (status != 0) {
                                        bleEnabled = true;
                                    } else {
                                        bleEnabled = false;
                                        new BluetoothSettingsDialog(activity).show();
                                    }
                                } else {
                                    ToastHelper.showMessage(activity, "该设备不支持蓝牙");
                                    activity.finish();
                                }
                            }
                        });
                // Started only after the status subscription exists, so status events it posts can
                // be received.
                getView().getActivity().startService(new Intent(getView().getActivity(), BlueToothCheckerService.class));

                scanRequestSub = RxBus2.getInstance()
                        .observeEvent(Map.class, "param_device_scan_request_result")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Map>() {
                            // Any result map starts another pass through startLoading; its
                            // contents are not read.
                            @Override
                            protected void onReceive(Map o) {
                                //开始扫描
                                startLoading(false);
                            }
                        });

            }
        });
    }

    @Override
    public void onEmptyAttached(ViewGroup emptyArea) {
        super.onEmptyAttached(emptyArea);

        // The retry button hides the warning and runs startLoading again; gates already shown are
        // not repeated.
        checkViewModel = new DeviceCheckViewModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkViewModel.setWarning(false);
                startLoading(false);
            }
        });
        ViewModelHelper.bind(emptyArea, checkViewModel);
    }
}
