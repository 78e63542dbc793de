/*
 * Drives a device detail screen: a title bar with back, title and delete icons, then read-only
 * info rows for the given device, then optional firmware-update and set-as-main buttons. Each
 * button opens a dialog whose confirm handler calls the device layer and then removes that
 * button's row. The rows are found through updateIndex and defaultIndex, which start at -1 and
 * must stay in step when a row above them is removed. Event-bus subscriptions for device deletion
 * and device updates are created after each view attach and released in onDestroy.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgUpdateCallback;
import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceStore;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.dialog2.DeleteDeviceDialog;
import cn.dranorex.ldhealth.dialog2.DevSetDialog;
import cn.dranorex.ldhealth.dialog2.FirmwareUpdateDialog;
import cn.dranorex.ldhealth.dialog2.NoCancelDialog;
import cn.dranorex.ldhealth.view.activity.me.ChangeInfoActivity;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class DeviceDetailViewModel extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>> {
    /**
     * Subscriptions to the device_delete and device_updated events; both are replaced on each view
     * attach and released together in onDestroy.
     */
    private Subscription updatedSubscription;
    private Subscription deleteSubscription;

    /**
     * The device shown on the page; it may be null, in which case the rows show empty text or 0%,
     * and it is replaced whenever a device_updated event arrives.
     */
    private LLModelDevice device;

    /**
     * Kept in a field so the device_updated handler can refresh its subtitle without rebuilding
     * the list.
     */
    private PersonInfoViewModel nameItem;
    private TextViewModel updateItem;
    /**
     * Kept so the set-main confirm handler can hide the delete icon once the device becomes the
     * default one.
     */
    private ImageViewModel trashItem;

    /**
     * Decides whether onViewAttached adds the firmware-update button row.
     */
    private boolean showUpdate;

    /**
     * Adapter position of the update button, or -1 when it was never added or has been removed;
     * the update success handler removes the row at this position.
     */
    private int updateIndex;
    /**
     * Adapter position of the set-main button, or -1. It sits right after the update button, so
     * removing the update row must lower this value by one.
     */
    private int defaultIndex;


    /**
     * Both positions start at -1 and are set only when onViewAttached adds the matching button.
     */
    public DeviceDetailViewModel(LLModelDevice device, boolean showUpdate) {
        LoggerFactory.getLogger(DeviceDetailViewModel.class);
        this.device = device;
        this.showUpdate = showUpdate;
        updateIndex = -1;
        defaultIndex = -1;
    }

    private DividerViewModel dividerItem() {
        DividerViewModel.DividerBuilder builder = DividerViewModel.newBuilder();
        builder.setBackgroundColor(R.color.bg_ee);
        builder.setColor(R.color.white);
        return builder.build();
    }

    /**
     * Transparent divider used as a gap; the dimension resource id passed in becomes its start
     * padding, and onViewAttached uses dp_14 before the first row.
     */
    private DividerViewModel spacerItem(int height) {
        DividerViewModel.DividerBuilder builder = DividerViewModel.newBuilder();
        builder.setBackgroundColor(R.color.transparent);
        builder.setStartPadding(height);
        return builder.build();
    }

    /**
     * Builds a tappable white ripple row with primary-colored text, used for both the update and
     * set-main actions.
     */
    private TextViewModel buttonItem(String text, View.OnClickListener listener) {
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(R.dimen.dp_47);
        builder.setBackgroundColor(R.drawable.ripple_bg_white);
        builder.setMarginTop(R.dimen.dp_12);
        builder.setText(text);
        builder.setTextSize(R.dimen.font_15);
        builder.setTextColor(R.color.colorPrimary);
        builder.setOnClickListener(listener);
        return builder.build();
    }

    @Override
    public void onHeaderAttached(ViewGroup headerContainer) {
        super.onHeaderAttached(headerContainer);
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();

        ImageViewModel.ImageViewModelBuilder backBuilder = new ImageViewModel.ImageViewModelBuilder();
        backBuilder.setWidth(R.dimen.dp_46);
        backBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backBuilder.setImageResId(R.drawable.ic_back);
        backBuilder.setBackground(R.drawable.ripple_default);
        backBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });
        builder.addHeaderModel(backBuilder.build());

        TextViewModel.TextViewModelBuilder textBuilder = new TextViewModel.TextViewModelBuilder();
        textBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        textBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        textBuilder.setGravity(Gravity.CENTER);
        textBuilder.setText(getString(R.string.device_detail_title));
        textBuilder.setTextColor(R.color.white);
        textBuilder.setTextSize(R.dimen.font_18);
        builder.addContentModel(textBuilder.build());

        ImageViewModel.ImageViewModelBuilder trashBuilder = new ImageViewModel.ImageViewModelBuilder();
        trashBuilder.setWidth(R.dimen.dp_46);
        trashBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        trashBuilder.setImageResId(R.drawable.ic_dusbin);
        trashBuilder.setBackground(R.drawable.ripple_default);
        trashBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteDeviceDialog(v.getContext()).show();
            }
        });
        // The delete icon shows only for a non-null device that is not the default; the set-main
        // handler hides it later through trashItem.
        trashBuilder.setVisible(null != device && !device.isDefault);

        trashItem = trashBuilder.build();
        builder.addFooterModel(trashItem);

        ViewModelHelper.bind(headerContainer, this, builder.build());
    }

    @Override
    public void onDestroy() {
        // Releases both bus subscriptions before the base teardown, so the event handlers stop
        // running once the view model is destroyed.
        RxBus2.unsubscribeAll(deleteSubscription, updatedSubscription);
        super.onDestroy();
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        // The size is read before clearing so the adapter is told how many rows went away; a
        // repeated attach then rebuilds the list instead of adding a second copy.
        int oldSize = getAdapter().size();
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, oldSize);


        // The name row is the only clickable info row; tapping it opens ChangeInfoActivity with
        // this device.
        nameItem = new PersonInfoViewModel(getString(R.string.device_detail_petname), null == device ? "" : device.name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().startActivity(ChangeInfoActivity.newIntentWithDevice(getView().getActivity(), 7, device));
            }
        }, true);
        //Build name item view model
        getAdapter().add(spacerItem(R.dimen.dp_14));
        getAdapter().add(nameItem);

        getAdapter().add(dividerItem());

        //Build type item view model
        getAdapter().add(new PersonInfoViewModel(getString(R.string.device_detail_type), null == device ? "" : device.type, false));

        getAdapter().add(dividerItem());

        //Build mac item view model
        getAdapter().add(new PersonInfoViewModel(getString(R.string.device_detail_mac), null == device ? "" : "" + device.mac, false));

        getAdapter().add(dividerItem());

        //Build battery item view model
        getAdapter().add(new PersonInfoViewModel(getString(R.string.device_detail_battery), (null == device ? "0" : device.electricQuantity) + "%", false));

        getAdapter().add(dividerItem());

        //Build firmware item view model
        getAdapter().add(new PersonInfoViewModel(getString(R.string.device_detail_firmware), null == device ? "" : device.fwVersionMajor + "-" + device.fwVersionMinor + "-" + device.fwVersionTest, false));

        getAdapter().add(dividerItem());

        //Build hardware item view model
        getAdapter().add(new PersonInfoViewModel(getString(R.string.device_detail_hardware), null == device ? "" : device.hdVersionMajor + "-" + device.hdVersionMinor, false));

        getAdapter().add(dividerItem());

        //Build serial number item view model
        getAdapter().add(new PersonInfoViewModel(getString(R.string.device_detail_serialnum), null == device ? "" : "" + device.serialnum, false));

        getAdapter().add(dividerItem());

        if (showUpdate) {
            // The stored position is the size before the add, which is the button's index once
            // added. On the emptied adapter the fifteen rows above (spacer, seven info rows, seven
            // dividers) put the update button at 15, and the set-main button then gets 16.
            updateIndex = getAdapter().size();
            updateItem = buttonItem(getString(R.string.device_detail_update), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The version is shown first, and the confirm listener is bound only when
                    // hasFirmware is true; otherwise the dialog opens with no confirm handler set
                    // here.
                    final FirmwareUpdateDialog dialog = new FirmwareUpdateDialog(getContext(), device);
                    dialog.showFirmwareVersion();
                    //Bind firmware update listener.
                    if (dialog.hasFirmware())
                        dialog.getViewModel().setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final NoCancelDialog hintDialog = new NoCancelDialog(getContext());
                                // The firmware target comes from curLoginUserConnectedDevice(),
                                // not from the device field of this page.
                                LDDeviceDataManager.sharedInstance().updateCurConnectDeviceFirmware(LDDeviceDataManager.sharedInstance().curLoginUserConnectedDevice(),
                                        new LDDeviceEcgUpdateCallback() {
                                            @Override
                                            public void success() {
                                                super.success();
                                                // UI changes are posted to the binding root so that
                                                // they run on the main thread.
                                                getView().getBinding().getRoot().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastHelper.showMessage(getContext(), getString(R.string.device_update_success));
                                                        hintDialog.dismiss();
                                                        // The check stops a second success call from
                                                        // removing another row once the button is already
                                                        // gone. Example: update at 15 and set-main at 16;
                                                        // after the removal defaultIndex becomes 15 and
                                                        // updateIndex becomes -1.
                                                        if (updateIndex >= 0) {
                                                            getAdapter().remove(updateIndex);
                                                            getAdapter().notifyItemRemoved(updateIndex);
                                                            // The set-main button sits after the update button and moves up one row
                                                            if (defaultIndex > updateIndex) {
                                                                defaultIndex--;
                                                            }
                                                            updateIndex = -1;
                                                        }
                                                    }
                                                });
                                                // Posted outside the Runnable, so the sticky false
                                                // on device_update_rom goes out at once on the
                                                // callback's own thread.
                                                RxBus2.getInstance().postSticky(false, "device_update_rom");
                                            }

                                            @Override
                                            public void failure() {
                                                super.failure();
                                                getView().getBinding().getRoot().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastHelper.showMessage(getContext(), getString(R.string.device_update_failure));
                                                        hintDialog.dismiss();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void updateProgress(int progress) {
                                                super.updateProgress(progress);
                                                // Progress is passed straight to the dialog without
                                                // posting, unlike the success and failure paths.
                                                hintDialog.getViewModel().setProgress(progress);
                                            }
                                        });
                                // Right after the update starts, the progress dialog opens and the
                                // version dialog closes; both the success and failure paths
                                // dismiss hintDialog.
                                hintDialog.show();
                                dialog.dismiss();
                            }
                        });
                    dialog.show();
                }
            });
            getAdapter().add(updateItem);
        }
        // The set-main button is added only for a non-null device that is not already the default.
        if (null != device && !device.isDefault) {
            defaultIndex = getAdapter().size();
            getAdapter().add(buttonItem(getString(R.string.device_detail_set_main), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DevSetDialog dialog = new DevSetDialog(getContext());
                    dialog.getViewModel().setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The event is posted, the delete icon hidden and the row removed only
                            // when setDeviceDefault returns true; the dialog is dismissed either
                            // way.
                            if (new LDDeviceStore().setDeviceDefault(device)) {
                                RxBus2.getInstance().post(device, "device_to_default");
                                trashItem.setVisible(false);
                                // defaultIndex already reflects any earlier removal of the update
                                // row, so this removes the set-main row itself.
                                getAdapter().remove(defaultIndex);
                                getAdapter().notifyItemRemoved(defaultIndex);
                                defaultIndex = -1;
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }));
        }
        // The whole list is built synchronously above, so the loading view is hidden and paging is
        // turned off.
        getLoadingView().setVisibility(View.GONE);
        getAdapter().disableLoadMore();

        // The subscriptions are set up in a later main-thread message. Any earlier pair is
        // unsubscribed first, so repeated attaches do not stack handlers.
        view.post(new Runnable() {
            @Override
            public void run() {
                RxBus2.unsubscribeAll(deleteSubscription, updatedSubscription);
                // A true value starts deletion with the loading view shown. On failure the view is
                // hidden and the message shown in a toast. On success device_delete_success is
                // posted and the activity closes. False is ignored. The work runs in doOnNext, and
                // subscribe only supplies an empty onNext and an error printer; under RxJava an
                // error ends the stream.
                deleteSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "device_delete")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (!aBoolean)
                                    return;
                                getLoadingView().setVisibility(View.VISIBLE);
                                new LDDeviceStore().deleteDevice(device, new LDDeviceStore.DeleteDeviceRes() {
                                    @Override
                                    public void onFailure(int code, String msg) {
                                        super.onFailure(code, msg);
                                        getLoadingView().setVisibility(View.GONE);
                                        ToastHelper.showMessage(getView().getActivity(), msg);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        super.onSuccess();
                                        RxBus2.getInstance().post(device, "device_delete_success");
                                        getLoadingView().setVisibility(View.GONE);
                                        getView().getActivity().finish();
                                    }
                                });

                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());

                // A device_updated event replaces the device field and refreshes only the name
                // subtitle; the other rows keep their old text until the next attach rebuilds
                // them.
                updatedSubscription = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_updated")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<LLModelDevice>() {
                            @Override
                            public void call(LLModelDevice d) {
                                device = d;
                                if (null != nameItem)
                                    nameItem.setSubtitle(device.name);
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable());
            }
        });

    }
}
