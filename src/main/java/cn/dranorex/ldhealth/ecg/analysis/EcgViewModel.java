/*
 * Drives the ECG screen: it fills the toolbar, builds three tabs over a view pager, and keeps a
 * battery button in step with device events from RxBus2. onViewAttached runs the steps in a fixed
 * order. It stores the host activity, builds the toolbar, builds the tabs from that activity's
 * fragment manager, then posts a runnable that opens four bus subscriptions. The toolbar and the
 * subscriptions are skipped when ECG support is off, so the battery button stays null and the
 * event handlers check for that. onDestroy releases all four subscriptions together, and the last
 * ROM-update flag is handed to the instrument screen when the battery button is tapped.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.pager.HomePagerAdapter;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.FooterBinding;
import cn.dranorex.ldhealth.databinding.PagerBinding;
import cn.dranorex.ldhealth.model.TabIconViewModel;
import cn.dranorex.ldhealth.view.activity.ecg.ChooseDateActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TabLayoutViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.core.event.extend.OnPageChangeAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EcgViewModel extends BaseViewModel<ActivityInterface<PagerBinding>> {

    /**
     * Set at the start of onViewAttached; setupTabs builds nothing while it is null.
     */
    private ViewModelActivity activity;

    private HomePagerAdapter pagerAdapter;
    /**
     * Stays null when ECG support is off, because setupToolbar returns before creating it; every
     * event handler checks it before use.
     */
    private ImageViewModel batteryButton;


    /**
     * All four subscriptions are created only inside the runnable posted from onViewAttached, and
     * only when ECG support is on.
     */
    private Subscription batteryLevelSubscription;
    private Subscription deviceConnectedSubscription, deviceDisconnectedSubscription, romUpdateSubscription;

    private FragmentManager fragmentManager;

    /**
     * Holds the latest value seen on the "device_update_rom" channel and is passed to
     * EcgInstrumentActivity when the battery button is tapped.
     */
    private boolean romUpdated;

    private boolean isEcgSupported;

    public EcgViewModel(boolean isEcgSupported) {
        this.isEcgSupported = isEcgSupported;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_ecg;
    }


    /**
     * With ECG support off this returns before anything is built, so the toolbar binding is never
     * bound and no calendar button appears either.
     */
    private void setupToolbar() {
        if (!isEcgSupported) {
            return;
        }
        //电池按钮
        ImageViewModel.ImageViewModelBuilder btnBuilder = new ImageViewModel.ImageViewModelBuilder();
        btnBuilder.setWidth(R.dimen.dp_46);
        btnBuilder.setHeight(WRAP_CONTENT);
        btnBuilder.setBackground(R.drawable.ripple_default);
        btnBuilder.setImageResId(R.drawable.shape_battery_level);
        btnBuilder.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The instrument screen opens only while the view model is attached, and
                        // it receives the ROM flag as it stands at the moment of the tap.
                        if (isAttach()) {
                            getView().getActivity().startActivity(EcgInstrumentActivity.newIntent(getContext(), romUpdated));
                        }
                    }
                });
        batteryButton = btnBuilder.build();
        // The button is built with the battery shape but switched to the offline icon at once, so
        // the toolbar shows offline until a battery or connect event arrives.
        batteryButton.setImageResId(R.drawable.ic_offline);


        FooterBinding toolbarBinding = getView().getBinding().toolbar;

        HeaderViewModel.Builder toolbarBuilder = new HeaderViewModel.Builder();
        // The battery button goes into the header slot, the title into the content slot and the
        // calendar button into the footer slot.
        toolbarBuilder.addHeaderModel(batteryButton);

        {//标题
            TextViewModel.TextViewModelBuilder tvBuilder = new TextViewModel.TextViewModelBuilder();
            tvBuilder.setWidth(WRAP_CONTENT);
            tvBuilder.setHeight(WRAP_CONTENT);
            tvBuilder.setGravity(Gravity.CENTER);
            tvBuilder.setText(getString(R.string.ecg_title));
            tvBuilder.setTextColor(R.color.white);
            tvBuilder.setTextSize(R.dimen.font_18);
            toolbarBuilder.addContentModel(tvBuilder.build());
        }


        //日历按钮
        ImageViewModel.ImageViewModelBuilder rightBtnBuilder = new ImageViewModel.ImageViewModelBuilder();
        rightBtnBuilder.setWidth(R.dimen.dp_46);
        rightBtnBuilder.setHeight(WRAP_CONTENT);
        rightBtnBuilder.setBackground(R.drawable.ripple_default);
        rightBtnBuilder.setImageResId(R.drawable.ic_calander);
        rightBtnBuilder.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().getActivity().startActivity(ChooseDateActivity.newIntent(getView().getActivity()));
                    }
                });
        toolbarBuilder.addFooterModel(rightBtnBuilder.build());

        // Binding happens once, after all three models are added, so any model added after this
        // line would not appear.
        ViewModelHelper.bind(toolbarBinding, toolbarBuilder.build());
    }

    /**
     * Tabs are built only when onViewAttached captured an activity. The adapter gets that
     * activity's fragment manager.
     */
    private void setupTabs() {
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
            pagerAdapter = new HomePagerAdapter(getContext(), fragmentManager);
            TabLayoutViewModel.TabLayoutViewModelBuilder tabBuilder = new TabLayoutViewModel.TabLayoutViewModelBuilder<>(getContext());
            tabBuilder.setScrollable(true);
            tabBuilder.setTabHeight(R.dimen.dp_79);
            tabBuilder.setFillWidth(true);
            tabBuilder.setIndicatorColor(R.color.white);
            tabBuilder.addModel(new TabIconViewModel(-1, getString(R.string.ecg_tab_analysis)));
            tabBuilder.addModel(new TabIconViewModel(-1, getString(R.string.ecg_tab_time_report)));
            tabBuilder.addModel(new TabIconViewModel(-1, getString(R.string.ecg_tab_sport_report)));

            tabBuilder.setViewPager(getView().getBinding().viewPager);
            TabLayoutViewModel tabLayoutModel = tabBuilder.build();

            // The adapter is set on the same pager the tab model was given, so tabs and pages stay
            // in step.
            getView().getBinding().viewPager.setAdapter(pagerAdapter);
            ViewModelHelper.bind(getView().getBinding().tabs, tabLayoutModel);
            getView().getBinding().viewPager.addOnPageChangeListener(new OnPageChangeAdapter() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    logger.d("position: " + position);
                    // Pages are indexed in the order the tabs were added: 0 analysis, 1 time
                    // report, 2 sport report. Selecting page 1 or 2 posts true on that report's
                    // refresh channel each time it is selected; page 0 posts nothing.
                    if (position == 1) {
                        RxBus2.getInstance().post(true, "param_time_report_refresh");
                    } else if (position == 2) {
                        RxBus2.getInstance().post(true, "param_sport_report_refresh");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases the subscriptions before the base class tears down, so no event handler runs
        // against a destroyed view.
        RxBus2.unsubscribeAll(batteryLevelSubscription, deviceConnectedSubscription, deviceDisconnectedSubscription, romUpdateSubscription);
        super.onDestroy();
    }

    @Override
    public void onViewAttached(View view) {
        // Must come before setupTabs, which reads this field to get the fragment manager.
        activity = (ViewModelActivity) getView().getActivity();
        setupToolbar();
        setupTabs();
        // The subscriptions are opened from a runnable queued on the view, so they start only
        // after the current attach work has finished.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!isEcgSupported) {
                    return;
                }
                // An integer on "param_battery_info" becomes the drawable level of the battery
                // image.
                batteryLevelSubscription = RxBus2.getInstance()
                        .observeEvent(Integer.class, "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {
                            @Override
                            protected void onReceive(Integer integer) {
                                if (batteryButton != null) {
                                    // The level is applied to whatever drawable the image holds,
                                    // so the offline icon is swapped back to the battery shape
                                    // first; the check skips re-setting the resource when the
                                    // shape is already shown.
                                    if (batteryButton.getImageResId() != R.drawable.shape_battery_level) {
                                        batteryButton.setImageResId(R.drawable.shape_battery_level);
                                    }
                                    batteryButton.getView().getBinding().image.getDrawable().setLevel(integer);
                                }
                            }
                        });
                deviceConnectedSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class, "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice device) {
                                if (batteryButton != null) {
                                    if (batteryButton.getImageResId() != R.drawable.shape_battery_level) {
                                        batteryButton.setImageResId(R.drawable.shape_battery_level);
                                    }
                                    // On connect, the device's electricQuantity is used as the
                                    // level, following the same icon swap as the battery event.
                                    batteryButton.getView().getBinding().image.getDrawable().setLevel(device.electricQuantity);
                                }
                            }
                        });
                deviceDisconnectedSubscription = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class, "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice device) {
                                // Disconnect only swaps in the offline icon; no level is set.
                                if (batteryButton != null && batteryButton.getImageResId() != R.drawable.ic_offline) {
                                    batteryButton.setImageResId(R.drawable.ic_offline);
                                }
                            }
                        });
                // Unlike the other three, this uses the bus's sticky observation and subscribes on
                // the io scheduler; results still arrive on the main thread.
                romUpdateSubscription = RxBus2.getInstance()
                        .observeSticky(Boolean.class, "device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean aBoolean) {
                                romUpdated = aBoolean;
                            }
                        });
            }
        });

    }
}
