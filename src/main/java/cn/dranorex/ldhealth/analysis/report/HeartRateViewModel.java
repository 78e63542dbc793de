/*
 * Builds the heart-rate screen: a header with a battery/connection icon, a title and an
 * alarm-settings button, plus a four-tab pager where two of the tabs post refresh events.
 * Everything is set up in onViewAttached. It first reads the host activity and its fragment
 * manager, then builds the header, then the tabs, and finally posts a task that subscribes to bus
 * events. Device connect, disconnect and battery events update the shared battery icon model. A
 * ROM-update flag is cached for the battery icon's click. All four subscriptions are released in
 * onDestroy.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.pager.ReportPagerAdapter;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TabLayoutViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.databinding.HeartRateFragmentBinding;
import cn.dranorex.ldhealth.model.TabIconViewModel;
import cn.dranorex.ldhealth.view.activity.hr.HRAlarmActivity;
import cn.dranorex.ldhealth.view.activity.me.EcgInstrumentActivity;

import io.galvafen.library.core.event.extend.OnPageChangeAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelActivity;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HeartRateViewModel extends BaseViewModel<ActivityInterface<HeartRateFragmentBinding>> {
	/**
	 * Set in onViewAttached. setupTabs does nothing while it is null, so it must be assigned
	 * first.
	 */
	private ViewModelActivity hostActivity;
	/**
	 * Stays null when batterySupported is false, so every bus handler checks it before use.
	 */
	private ImageViewModel batteryIconButton;
	private ReportPagerAdapter tabAdapter;
	private androidx.fragment.app.FragmentManager fragmentManager;
	private Subscription batteryLevelSubscription, connectedSubscription, disconnectedSubscription;
	private Subscription romUpdateSubscription;
	/**
	 * Holds the last value from the device_update_rom event and is passed to EcgInstrumentActivity
	 * when the battery icon is tapped.
	 */
	private boolean romUpdating;
	/**
	 * Fixed at construction. When it is false, neither the header nor any bus subscription is set
	 * up.
	 */
	private boolean batterySupported;

	public HeartRateViewModel(boolean batterySupported) {
		this.batterySupported = batterySupported;
	}

	private void setupTabs() {
		if (hostActivity == null) {
			return;
		}
		// The adapter needs the fragment manager captured in onViewAttached, so this runs only
		// after it is set.
		tabAdapter = new ReportPagerAdapter(getContext(), fragmentManager);
		TabLayoutViewModel.TabLayoutViewModelBuilder<TabIconViewModel> tabBuilder = new TabLayoutViewModel.TabLayoutViewModelBuilder<>(getContext());
		tabBuilder.setScrollable(true);
		tabBuilder.setTabHeight(R.dimen.dp_79);
		tabBuilder.setFillWidth(true);
		tabBuilder.setTextColor(R.color.white);
		// The order of these four models sets the pager positions used below: graph 0, energy 1,
		// recover 2, pressure 3.
		tabBuilder.addModel(new TabIconViewModel(-1, getString(R.string.hr_tab_hrgraph)));
		tabBuilder.addModel(new TabIconViewModel(-1, getString(R.string.hr_tab_energy)));
		tabBuilder.addModel(new TabIconViewModel(-1, getString(R.string.hr_tab_recover)));
		tabBuilder.addModel(new TabIconViewModel(-1, getString(R.string.hr_tab_pressure)));
		tabBuilder.setViewPager(getView().getBinding().viewPager);
		TabLayoutViewModel tabLayoutModel = tabBuilder.build();
		getView().getBinding().viewPager.setAdapter(tabAdapter);
		ViewModelHelper.bind(getView().getBinding().tabLayout, tabLayoutModel);
		getView().getBinding().viewPager.addOnPageChangeListener(new OnPageChangeAdapter() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Only the recover tab (2) and the pressure tab (3) are told to reload when
				// selected; selecting tab 0 or 1 posts nothing.
				if (position == 2) {
					RxBus2.getInstance().post(Boolean.TRUE, "param_recuperability_refresh");

				} else if (position == 3) {
					RxBus2.getInstance().post(Boolean.TRUE, "param_pressure_refresh");
				}
			}
		});
	}

	private void setupTitleBar() {
		// Returning here skips the whole header, so the title and the alarm-settings button are
		// not bound either.
		if (!batterySupported) {
			return;
		}
		final ImageViewModel.ImageViewModelBuilder batteryIconModelBuilder = new ImageViewModel.ImageViewModelBuilder();
		batteryIconModelBuilder.setWidth(R.dimen.dp_46);
		batteryIconModelBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		batteryIconModelBuilder.setBackground(R.drawable.ripple_default);
		batteryIconModelBuilder.setImageResId(R.drawable.shape_battery_level);
		batteryIconModelBuilder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap may arrive after the view is detached, and then there is no activity to
				// start the screen from.
				if (isAttach()) {
					getView().getActivity().startActivity(EcgInstrumentActivity.newIntent(getContext(), romUpdating));
				}
			}
		});
		batteryIconButton =
				batteryIconModelBuilder.build();
		// Replaces the battery shape set above, so the icon shows offline until a connect or
		// battery event arrives.
		batteryIconButton.setImageResId(R.drawable.ic_offline);
		FourLayoutBinding titleBinding = getView().getBinding().header;
		HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
		headerBuilder.addHeaderModel(batteryIconButton);

		TextViewModel.TextViewModelBuilder titleBuilder = new TextViewModel.TextViewModelBuilder();
		titleBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		titleBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		titleBuilder.setGravity(Gravity.CENTER);
		titleBuilder.setText(getString(R.string.hr_title));
		titleBuilder.setTextColor(R.color.white);
		titleBuilder.setTextSize(R.dimen.font_18);
		headerBuilder.addContentModel(titleBuilder.build());

		final ImageViewModel.ImageViewModelBuilder imageModelBuilder = new ImageViewModel.ImageViewModelBuilder();
		imageModelBuilder.setWidth(R.dimen.dp_46);
		imageModelBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		imageModelBuilder.setBackground(R.drawable.ripple_default);
		imageModelBuilder.setImageResId(R.drawable.ic_config);
		imageModelBuilder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getView().getActivity().startActivity(HRAlarmActivity.newIntent(getView().getActivity()));
			}
		});
		headerBuilder.addFooterModel(imageModelBuilder.build());
		ViewModelHelper.bind(titleBinding, headerBuilder.build());
	}

	@Override
	public void onDestroy() {
		// Releases all four bus subscriptions before the base teardown, so no handler touches the
		// icon model afterwards.
		RxBus2.unsubscribeAll(batteryLevelSubscription, connectedSubscription, disconnectedSubscription, romUpdateSubscription);
		super.onDestroy();
	}

	@Override
	public void onViewAttached(View view) {
		Log.i("HeartRateViewModel", "[onViewAttached]");
		// The cast assumes the host is a ViewModelActivity. The fragment manager taken from it
		// feeds the tab adapter.
		hostActivity = (ViewModelActivity) getView().getActivity();
		fragmentManager = hostActivity.getSupportFragmentManager();
		// Builds the title bar before the tabs; both read the binding of the attached view.
		setupTitleBar();
		setupTabs();
		// The subscriptions are deferred to a task posted on the view, so they start after the
		// current main-thread work has finished.
		view.post(new Runnable() {
			@Override
			public void run() {
				if (!batterySupported) {
					return;
				}
				batteryLevelSubscription =
						RxBus2.getInstance().observeEvent(Integer.class, "param_battery_info")
								.subscribeOn(Schedulers.computation())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new EventSubscriber<Integer>() {
									@Override
									protected void onReceive(Integer electricQuantity) {
										if (batteryIconButton != null) {
											// After a disconnect the icon shows the offline image,
											// so it must be swapped back to the level shape before
											// setLevel can show anything.
											if (batteryIconButton.getImageResId() != R.drawable.shape_battery_level) {
												batteryIconButton.setImageResId(R.drawable.shape_battery_level);
											}
											// The integer goes straight to Drawable.setLevel,
											// which accepts 0 to 10000, so the drawable itself
											// decides how a value maps to a picture.
											batteryIconButton.getView().getBinding().image.getDrawable().setLevel(electricQuantity);
										}
									}
								});

				connectedSubscription = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_connected")
						.subscribeOn(Schedulers.computation())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new EventSubscriber<LLModelDevice>() {
							@Override
							protected void onReceive(LLModelDevice device) {
								if (batteryIconButton != null) {
									if (batteryIconButton.getImageResId() != R.drawable.shape_battery_level) {
										batteryIconButton.setImageResId(R.drawable.shape_battery_level);
									}
									// Same update as for the battery event, but the level comes
									// from the connected device's electricQuantity.
									batteryIconButton.getView().getBinding().image.getDrawable().setLevel(device.electricQuantity);
								}
							}
						});
				disconnectedSubscription = RxBus2.getInstance().observeEvent(LLModelDevice.class, "device_disconnected")
						.subscribeOn(Schedulers.computation())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new EventSubscriber<LLModelDevice>() {
							@Override
							protected void onReceive(LLModelDevice device) {
								if (batteryIconButton != null) {
									// A disconnect only switches to the offline image and leaves
									// the drawable level as it was.
									if (batteryIconButton.getImageResId() != R.drawable.ic_offline) {
										batteryIconButton.setImageResId(R.drawable.ic_offline);
									}
								}
							}
						});
				romUpdateSubscription = RxBus2.getInstance().observeSticky(Boolean.class, "device_update_rom")
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new EventSubscriber<Boolean>() {
							@Override
							protected void onReceive(Boolean updatingRom) {
								// The cached flag only changes what a tap on the battery icon
								// passes on; nothing on screen is redrawn.
								romUpdating = updatingRom;
							}
						});
			}
		});
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.fragment_rate;
	}
}
