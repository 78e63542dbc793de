/*
 * Drives the analysis report screen. When its view attaches, it builds a header with a
 * battery/connection button and a settings button, then three report tabs on a view pager, and
 * then subscribes to bus events. Battery-level, device-connected and device-disconnected events
 * update the header button's image on the main thread. A firmware-update flag is stored so a click
 * on the battery button can pass it to the instrument screen. The four subscriptions are created
 * in a posted runnable after the view is built and are released together in onDestroy, while
 * selecting a tab posts a refresh event keyed to that tab's position.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.databinding.ImageViewBinding;
import cn.dranorex.ldhealth.databinding.ViewPagerBinding;
import cn.dranorex.ldhealth.model.TabIconViewModel;
import cn.dranorex.ldhealth.pager.TabPagerAdapter;
import cn.dranorex.ldhealth.view.activity.hr.HRAlarmActivity;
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

public class AnalysisReportViewModel extends BaseViewModel<ActivityInterface<ViewPagerBinding>> {
    /**
     * Set from the host in onViewAttached before buildTabs runs; buildTabs does nothing while it
     * is null.
     */
    private ViewModelActivity activity;

    /**
     * Held so onDestroy can release them; these stay null until the runnable posted in
     * onViewAttached has run.
     */
    private Subscription batterySub;
    private Subscription connectedSub;
    private Subscription disconnectedSub;
    private Subscription romSub;

    /**
     * Created in buildTitleBar and then used by the bus handlers, which switch its image between
     * the level-driven battery drawable and the offline icon.
     */
    private ImageViewModel batteryButton;

    /**
     * Last value received from the firmware-update event, false until one arrives; read each time
     * the battery button is clicked.
     */
    private boolean romUpdating = false;
    private TabPagerAdapter pageAdapter;

    /**
     * Supplied by the constructor and used only by buildTabs to create the page adapter.
     */
    private FragmentManager fragmentManager;

    public AnalysisReportViewModel(FragmentManager manager) {
        fragmentManager = manager;
    }

    /**
     * Reads getView().getBinding(), so it can only run once the view is attached; the battery
     * button goes first, the title in the content slot and the settings button in the footer slot.
     */
    private void buildTitleBar() {
        ImageViewModel.ImageViewModelBuilder builder =
                new ImageViewModel.ImageViewModelBuilder();
        builder.setWidth(R.dimen.dp_46);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setBackground(R.drawable.ripple_default);
        // The battery shape drawable is the one whose level the bus handlers set through setLevel.
        builder.setImageResId(R.drawable.shape_battery_level);
        builder.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isAttach check skips the launch if the click arrives after the view is
                // detached; the instrument screen receives romUpdating as it stands at click time.
                if (isAttach())
                    getView().getActivity().startActivity(EcgInstrumentActivity
                            .newIntent(getContext(), romUpdating));
            }
        });
        batteryButton = builder.build();
        // Replaces the battery shape at once, so the header shows the offline icon until a battery
        // or connect event arrives.
        batteryButton.setImageResId(R.drawable.ic_offline);

        FourLayoutBinding binding = getView().getBinding().header;

        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        headerBuilder.addHeaderModel(batteryButton);

        TextViewModel.TextViewModelBuilder textBuilder =
                new TextViewModel.TextViewModelBuilder();
        textBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        textBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        textBuilder.setGravity(Gravity.CENTER);
        textBuilder.setText(getString(R.string.analysis_title));
        textBuilder.setTextColor(R.color.white);
        textBuilder.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(textBuilder.build());

        ImageViewModel.ImageViewModelBuilder settingsBuilder =
                new ImageViewModel.ImageViewModelBuilder();
        settingsBuilder.setWidth(R.dimen.dp_46);
        settingsBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        settingsBuilder.setBackground(R.drawable.ripple_default);
        settingsBuilder.setImageResId(R.drawable.ic_config);
        settingsBuilder.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().startActivity(HRAlarmActivity.newIntent(getView().getActivity()));
            }
        });
        headerBuilder.addFooterModel(settingsBuilder.build());

        ViewModelHelper.bind(binding, headerBuilder.build());
    }

    /**
     * The three tab models use -1 as the icon and differ only in text; their order fixes positions
     * 0, 1 and 2, which the page listener maps to refresh keys.
     */
    private void buildTabs() {
        if (activity == null)
            return;

        pageAdapter = new TabPagerAdapter(getContext(),fragmentManager);

        TabLayoutViewModel.TabLayoutViewModelBuilder builder =
                new TabLayoutViewModel.TabLayoutViewModelBuilder(getContext());
        builder.setScrollable(true);
        builder.setTabHeight(R.dimen.dp_79);
        builder.setFillWidth(true);
        builder.setTextColor(R.color.white);
        builder.addModel(new TabIconViewModel(-1, getString(R.string.analysis_tab_hr_report)));
        builder.addModel(new TabIconViewModel(-1, getString(R.string.analysis_tab_time_report)));
        builder.addModel(new TabIconViewModel(-1, getString(R.string.analysis_tab_sport_report)));
        builder.setViewPager(getView().getBinding().viewPager);

        TabLayoutViewModel model = builder.build();

        // The adapter is set after the tab model has been given the same view pager, and before
        // the tab layout is bound.
        getView().getBinding().viewPager
                .setAdapter(pageAdapter);

        ViewModelHelper.bind(getView().getBinding().tabLayout, model);

        getView().getBinding().viewPager
                .addOnPageChangeListener(new OnPageChangeAdapter() {
                    @Override
                    public void onPageSelected(int position) {
                        // Only positions 0 to 2 post a refresh; any other position posts nothing.
                        super.onPageSelected(position);
                        // ask the selected report page to reload its data
                        if (position == 0) {
                            RxBus2.getInstance().post(true, "param_hr_report_refresh");
                        }else if (position ==1){
                            RxBus2.getInstance().post(true, "param_time_report_refresh");
                        }else if (position ==2){
                            RxBus2.getInstance().post(true, "param_sport_report_refresh");
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        // All four subscriptions are released in one call before the base class is torn down.
        RxBus2.unsubscribeAll(batterySub, connectedSub, disconnectedSub, romSub);
        super.onDestroy();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_analysis_report;
    }

    @Override
    public void onViewAttached(android.view.View view) {
        // The cast requires the host to be a ViewModelActivity, and a different host throws
        // ClassCastException here.
        activity = (ViewModelActivity) getView().getActivity();
        buildTitleBar();
        buildTabs();

        // Subscribing is deferred to the next main-loop pass, after the header and tabs have been
        // bound.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The integer from the event becomes the drawable level unchanged; for example, an
                // event carrying 60 results in setLevel(60).
                batterySub = RxBus2.getInstance()
                        .observeEvent(Integer.class,
                                "param_battery_info")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Integer>() {
                            @Override
                            protected void onReceive(Integer level) {
                                if (batteryButton != null) {
                                    // If the offline icon is showing, the battery shape is
                                    // restored first, so setLevel acts on the battery drawable and
                                    // not on the icon.
                                    if (batteryButton.getImageResId() != R.drawable.shape_battery_level)
                                        batteryButton.setImageResId(R.drawable.shape_battery_level);

                                    ImageViewBinding iBinding = batteryButton.getView().getBinding();

                                    // Reaches the bound ImageView through the button's own view
                                    // binding, so the button's view must already be attached.
                                    iBinding.image.getDrawable().setLevel(level);
                                }
                            }
                        });

                // A connect event shows the battery shape with its level taken from
                // device.electricQuantity.
                connectedSub = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class,
                                "device_connected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice device) {
                                if (batteryButton != null) {
                                    if (batteryButton.getImageResId() != R.drawable.shape_battery_level)
                                        batteryButton.setImageResId(R.drawable.shape_battery_level);

                                    ImageViewBinding iBinding = batteryButton.getView().getBinding();

                                    iBinding.image.getDrawable().setLevel(device.electricQuantity);
                                }
                            }
                        });

                // A disconnect event only swaps in the offline icon; the battery drawable's last
                // level is left as it was.
                disconnectedSub = RxBus2.getInstance()
                        .observeEvent(LLModelDevice.class,
                                "device_disconnected")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<LLModelDevice>() {
                            @Override
                            protected void onReceive(LLModelDevice device) {
                                if (batteryButton != null) {
                                    if (batteryButton.getImageResId() != R.drawable.ic_offline)
                                        batteryButton.setImageResId(R.drawable.ic_offline);
                                }
                            }
                        });

                // remembers whether a firmware update is running, passed on to the instrument screen
                romSub = RxBus2.getInstance()
                        .observeSticky(Boolean.class,
                                "device_update_rom")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber<Boolean>() {
                            @Override
                            protected void onReceive(Boolean status) {
                                // Assigned on the main thread, the same thread where the battery
                                // button's click handler reads it.
                                romUpdating = status;
                            }
                        });
            }
        });
    }
}
