/*
 * Builds a device management screen. On attach it appends a fixed run of spacer, title and divider
 * rows, a row for the connected device and a nested history list, then fills that list with each
 * non-null device from a device store. Bus subscriptions are posted to the view's message queue.
 * They rebuild the history when devices are added, deleted, updated or made default, and they swap
 * the connected-device row on connect or disconnect. A ROM-update flag sets the selected state of
 * the connected row and of history rows with the same MAC. The header offers back and add-device
 * buttons, and onDestroy releases the bus subscriptions.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.view.activity.me.AddDeviceActivity;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;
import cn.dranorex.ldhealth.bind.DeviceItemViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Screen with two sections: the currently connected device, and a history list held in a nested
 * RecyclerViewModel (historyListViewModel), which is the last row of the outer list.
 */
public class DeviceListViewModel extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>> {

    /**
     * Initial selected state given to the connected-device row once the initial rows are in place;
     * a later ROM-update event overrides it.
     */
    private boolean actionEnabled;

    /**
     * Row for the connected device, created once per attach; afterwards only its device and
     * selected state change.
     */
    private DeviceItemViewModel deviceItem;
    /**
     * Nested list holding history rows as pairs of device item then divider; reloadDevices empties
     * it and fills it again.
     */
    private RecyclerViewModel historyListViewModel;
    private Subscription deleteSubscription;
    private Subscription updatedSubscription;
    private Subscription addedSubscription;
    private Subscription defaultSubscription;
    private Subscription connectedSubscription;
    private Subscription disconnectedSubscription;
    /**
     * Connected device as last known here: read from the data manager on attach and on update
     * events, set from the event payload on connect, and null after disconnect. The ROM-update
     * handler uses its mac to find matching history rows.
     */
    private LLModelDevice device;
    private Subscription romUpdateSubscription;
    /**
     * Subscription of the latest reload run; it is cancelled at the start of the next run so two
     * runs don't append into the same list.
     */
    private Subscription reloadSubscription;

    public DeviceListViewModel(boolean actionEnabled) {
        LoggerFactory.getLogger(DeviceListViewModel.class);
        this.actionEnabled = actionEnabled;
    }

    private DividerViewModel createLineDivider(){
        DividerViewModel.DividerBuilder builder = DividerViewModel.newBuilder();
        builder.setBackgroundColor(R.color.bg_dc);
        builder.setColor(R.color.white);
        return builder.build();
    }

    /**
     * The width argument is a dimension resource id applied as start padding; the background is
     * transparent, so only blank space shows.
     */
    private DividerViewModel createSpaceDivider(int width){
        DividerViewModel.DividerBuilder builder = DividerViewModel.newBuilder();
        builder.setBackgroundColor(R.color.transparent);
        builder.setStartPadding(width);
        return builder.build();
    }

    /**
     * Section header row: white background, 46dp high, text aligned left and vertically centered
     * with 16dp left padding.
     */
    private TextViewModel createSectionTitle(String title){
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        builder.setHeight(R.dimen.dp_46);
        builder.setBackgroundColor(R.color.white);
        builder.setPaddingLeft(R.dimen.dp_16);
        builder.setText(title);
        builder.setTextColor(R.color.font_0a);
        builder.setTextSize(R.dimen.font_15);
        return builder.build();
    }


    @Override
    public void onViewAttached(View v) {
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        LDUser.sharedInstance().curLoginUser();
        // May be null when nothing is connected; it is handed to the new DeviceItemViewModel
        // unchanged.
        device = LDDeviceDataManager.sharedInstance().curLoginUserConnectedDevice();
        // The arguments are evaluated here, synchronously, so deviceItem and historyListViewModel
        // are assigned before any callback below runs. The emit order is the on-screen order,
        // because each item is appended at the end.
        Observable.just(
                //分割空白
                createSpaceDivider(R.dimen.dp_14),
                //设备列表标题
                createSectionTitle(getString(R.string.ecg_instrument_first)),
                //分割线
                createLineDivider(),
                //当前连接设备
                deviceItem = new DeviceItemViewModel(device),
                //分割空白
                createSpaceDivider(R.dimen.dp_14),
                //设备使用历史
                createSectionTitle(getString(R.string.ecg_instrument_used)),
                //分割线
                createLineDivider(),
                historyListViewModel = RecyclerViewModel.linerLayout(getContext(),RecyclerView.VERTICAL)).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<BaseViewModel>() {
            @Override
            public void call(BaseViewModel vm) {
                // The position is read before add so the notification covers exactly the new row;
                // with 3 rows present, the new row is inserted at index 3.
                int localIndex = getAdapter().size();
                getAdapter().add(vm);
                getAdapter().notifyItemRangeInserted(localIndex,1);
            }
        }).subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
            @Override
            public void call() {
                // Runs once, after all eight rows are added, so the history list exists before
                // reloadDevices fills it.
                getAdapter().disableLoadMore();
                getLoadingView().setVisibility(View.GONE);
                deviceItem.setSelected(actionEnabled);
                reloadDevices();
            }
        });
        // Bus subscriptions are registered after this method returns, on the main thread. The
        // handlers rely on deviceItem and historyListViewModel, which were already assigned above.
        v.post(new Runnable() {
            @Override
            public void run() {
                deleteSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class,"device_delete_success")
                        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<LLModelDevice>() {
                            @Override
                            public void call(LLModelDevice device) {
                                reloadDevices();
                            }
                        }).subscribe(Actions.empty(),RxActions.printThrowable());
                updatedSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class,"device_updated")
                        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<LLModelDevice>() {
                            @Override
                            public void call(LLModelDevice d) {
                                // The event payload is ignored; the connected device is read again
                                // from the data manager so the top row matches stored state, then
                                // the history is rebuilt.
                                device = LDDeviceDataManager.sharedInstance().curLoginUserConnectedDevice();
                                deviceItem.setDevice(device);
                                reloadDevices();
                            }
                        }).subscribe(Actions.empty(),RxActions.printThrowable());

                addedSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class,"device_added")
                        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<LLModelDevice>() {
                            @Override
                            public void call(LLModelDevice d) {
                                reloadDevices();
                            }
                        }).subscribe(Actions.empty(),RxActions.printThrowable());

                defaultSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class,"device_to_default")
                        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<LLModelDevice>() {
                            @Override
                            public void call(LLModelDevice d) {
                                reloadDevices();
                            }
                        }).subscribe(Actions.empty(),RxActions.printThrowable());

                connectedSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class,"device_connected")
                        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice o) {
                                // Connection changes only update the top row; the history list is
                                // not reloaded.
                                device = o;
                                deviceItem.setDevice(device);
                            }
                        });

                disconnectedSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class,"device_disconnected")
                        .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice o) {
                                device = null;
                                deviceItem.setDevice(device);
                            }
                        });
                // Unlike the other subscriptions, this one sets no schedulers, so its handler runs
                // on whatever thread the bus emits on.
                romUpdateSubscription = RxBus2.getInstance().observeSticky(Boolean.class,"device_update_rom")
                        .doOnNext(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // The top row always follows the flag; history rows follow it only
                                // while a device is connected, because matching needs its mac.
                                deviceItem.setSelected(aBoolean);
                                if(device == null)
                                    return;
                                // Scans every history row, dividers included; the instanceof check
                                // skips dividers. The mac comparison ignores case, so a history
                                // entry "aa:bb" matches a connected "AA:BB".
                                for(int i = 0; i < historyListViewModel.getAdapter().getItemCount();i++){
                                    if(historyListViewModel.getAdapter().get(i) instanceof DeviceItemViewModel){
                                        DeviceItemViewModel itemViewModel = (DeviceItemViewModel) historyListViewModel.getAdapter().get(i);
                                        if(itemViewModel.getDevice().mac.equalsIgnoreCase(device.mac)){
                                            itemViewModel.setSelected(aBoolean);
                                        }
                                    }
                                }
                            }
                        }).subscribe(Actions.empty(),RxActions.printThrowable());
            }
        });
    }

    /**
     * Header with a back button that finishes the activity, a centered title and an add button
     * that opens AddDeviceActivity, bound to the container together with this view model.
     */
    @Override
    public void onHeaderAttached(ViewGroup container) {
        super.onHeaderAttached(container);

        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder leftBtn = new ImageViewModel.ImageViewModelBuilder();
        leftBtn.setWidth(R.dimen.dp_46);
        leftBtn.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        leftBtn.setImageResId(R.drawable.ic_back);
        leftBtn.setBackground(R.drawable.ripple_default);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });
        builder.addHeaderModel(leftBtn.build());

        TextViewModel.TextViewModelBuilder tvTitle = new TextViewModel.TextViewModelBuilder();
        tvTitle.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(getString(R.string.ecg_instrument_title));
        tvTitle.setTextColor(R.color.white);
        tvTitle.setTextSize(R.dimen.font_18);
        builder.addContentModel(tvTitle.build());

        ImageViewModel.ImageViewModelBuilder addBtn = new ImageViewModel.ImageViewModelBuilder();
        addBtn.setWidth(R.dimen.dp_46);
        addBtn.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        addBtn.setImageResId(R.drawable.ic_add);
        addBtn.setBackground(R.drawable.ripple_default);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().startActivity(AddDeviceActivity.newIntent(getView().getActivity()));
            }
        });
        builder.addFooterModel(addBtn.build());
        ViewModelHelper.bind(container,this,builder.build());

    }

    /**
     * Rebuilds the history list. It cancels any earlier reload, removes all rows with one range
     * notification, then adds each device from a new LDDeviceStore on the main thread, skipping
     * nulls.
     */
    private void reloadDevices(){
        LDDeviceStore deviceStore = new LDDeviceStore();
        RxBus2.unsubscribeAll(reloadSubscription);
        //清空历史连接设备的列表
        int itemCount = historyListViewModel.getAdapter().getItemCount();
        if(itemCount > 0){
            historyListViewModel.getAdapter().clear();
            historyListViewModel.getAdapter().notifyItemRangeRemoved(0,itemCount);
        }
        //处理数据
        reloadSubscription = Observable.from(deviceStore.getDevices()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<LLModelDevice, Boolean>() {
                    @Override
                    public Boolean call(LLModelDevice d) {
                        return d != null;
                    }
                }).doOnNext(new Action1<LLModelDevice>() {
            @Override
            public void call(LLModelDevice d) {
                // Each device adds two rows, item then divider, so three devices give rows 0 to 5,
                // inserted at 0, 2 and 4.
                int itemCount = historyListViewModel.getAdapter().size();
                historyListViewModel.getAdapter().
                        add(new DeviceItemViewModel(d));
                historyListViewModel.getAdapter().add(createLineDivider());
                historyListViewModel.getAdapter().notifyItemRangeInserted(itemCount,2);
            }
        }).subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
            @Override
            public void call() {
                // Marks loading on the nested list as finished once all devices are added.
                historyListViewModel.getAdapter().onFinishLoadMore(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the seven bus subscriptions before the base teardown so their handlers stop
        // receiving events for this screen.
        RxBus2.unsubscribeAll(addedSubscription,deleteSubscription,updatedSubscription,
                defaultSubscription,romUpdateSubscription,connectedSubscription,disconnectedSubscription);
        super.onDestroy();
    }
}
