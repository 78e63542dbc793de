/*
 * Shows and edits heart-rate zone thresholds held in an LLViewDataHrAera record. The threshold
 * fields cannot be edited directly. Instead, the edit listener opens a bottom dialog with a picker
 * of anaerobic values from 100 to 160. Its confirm button saves through LDUser, posts update_zone
 * and reloads the stored record. The calibration mode decides, through the line drawable and the
 * text color, whether the thresholds look editable, and switching the mode saves at once.
 * Displayed values stay empty until setZoneData supplies a record.
 */
package cn.dranorex.ldhealth.analysis.report;

import cn.dranorex.ldhealth.BR;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model2.PickerViewModel;
import cn.dranorex.ldhealth.model2.TwoButtonViewModel;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.ZoneThresholdBinding;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class ZoneThresholdViewModel extends BaseViewModel<ViewInterface<ZoneThresholdBinding>> {

	private LLViewDataHrAera zoneData;
	/**
	 * Entry i holds the text of 100 + i, so the 61 entries cover 100 to 160.
	 */
	private String[] zoneOptions = new String[61];
	/**
	 * The value being picked; it is seeded when the dialog opens and read by confirm.
	 */
	private int selectedAnaerobic;

	public ZoneThresholdViewModel() {
		// Picker options 100..160
		for (int i = 100; i < 161; ++i) {
			zoneOptions[i - 100] = String.valueOf(i);
		}
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_alarm_threshold;
	}

	public Drawable getLineDrawable() {
		return isManualCalibration() ? getDrawable(R.drawable.shape_line_main) : null;
	}

	public boolean isManualCalibration() {
		// Manual means a record is loaded and auto calibration is off; with no record this returns
		// false.
		return zoneData != null && !zoneData.isAutoCal;
	}

	public int getTextColor() {
		return getColor(isManualCalibration() ? R.color.colorPrimary : R.color.font_95);
	}

	public View.OnClickListener getEditClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no record, or a stored value of 100 or less, the pick starts at 100, the
				// first picker entry.
				selectedAnaerobic = (zoneData != null && zoneData.anaerobic > 100) ? zoneData.anaerobic : 100;
				final BottomRecyclerDialog dialog = new BottomRecyclerDialog(getContext());
				dialog.getAdapter().add(new TwoButtonViewModel(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Writes into the held record before saving, so zoneData must be non-null
						// here.
						zoneData.anaerobic = selectedAnaerobic;
						logger.d("修改前 zone " +
								"\nanaerobic: " + zoneData.anaerobic +
								"\naerobicEnhance: " + zoneData.aerobicEnhance);
						// Observable.just receives an already computed result, so setHrAreaValues
						// runs here in the click handler while the chain is built; the schedulers
						// only move delivery of that result.
						Observable.just(LDUser.sharedInstance().setHrAreaValues(zoneData))
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.doOnNext(new Action1<Boolean>() {
									@Override
									public void call(Boolean saved) {
										// Only a successful save posts update_zone and reloads the
										// record from storage, and that reload also refreshes
										// every bound threshold property.
										if (saved) {
											RxBus2.getInstance().post(true, "update_zone");
											setZoneData(LDUser.sharedInstance().getHrAreaValues());
											logger.d("修改后 zone " +
													"\nanaerobic: " + zoneData.anaerobic +
													"\naerobicEnhance: " + zoneData.aerobicEnhance);
										}
									}
								})
								.subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
									@Override
									public void call() {
										// Runs on completion only; if the chain fails, the error
										// is printed and the dialog stays open.
										dialog.dismiss();
									}
								});
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}));
				// The initial index is the value minus 100, so 145 selects index 45, and no record
				// or a value of 100 or less selects index 0.
				dialog.getAdapter().add(new PickerViewModel(zoneOptions,
						(zoneData != null && zoneData.anaerobic > 100) ? zoneData.anaerobic - 100 : 0,
						new NumberPickerView.OnValueChangeListener() {
							@Override
							public void onValueChange(NumberPickerView numberPickerView, int oldIndex, int newIndex) {
								logger.d("new value " + (newIndex + 100));
								// Maps the index back to a value, so index 20 becomes 120.
								selectedAnaerobic = newIndex + 100;
							}
						}));
				dialog.show(true);
			}
		};
	}

	/**
	 * Notifies every bound property, thresholds included, because the whole record is replaced.
	 */
	public void setZoneData(LLViewDataHrAera zoneData) {
		this.zoneData = zoneData;
		notifyPropertyChanged(BR.isZoneChangeable);
		notifyPropertyChanged(BR.bottomLine);
		notifyPropertyChanged(BR.textColor);
		notifyPropertyChanged(BR.aerobicThreshold);
		notifyPropertyChanged(BR.anaerobicThreshold);
	}

	public void setAutoCalibration(boolean autoCalibration) {
		// Nothing happens when there is no record or the mode is unchanged.
		if (zoneData != null && zoneData.isAutoCal != autoCalibration) {
			zoneData.isAutoCal = autoCalibration;
			// The save runs synchronously. If it returns false, the in-memory flag stays changed
			// but no property is notified.
			if (LDUser.sharedInstance().setHrAreaValues(zoneData)) {
				// Reloads from storage and re-notifies only the properties that depend on
				// calibration, not the threshold values.
				zoneData = LDUser.sharedInstance().getHrAreaValues();
				notifyPropertyChanged(BR.isZoneChangeable);
				notifyPropertyChanged(BR.bottomLine);
				notifyPropertyChanged(BR.textColor);
			}
		}
	}

	@Override
	public void onViewAttached(View view) {
		// Consume touches so these views cannot be edited directly
		getView().getBinding().anaerobicInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		getView().getBinding().aerobicEnhanceInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	public String getAerobicEnhanceText() {
		return zoneData != null ? zoneData.aerobicEnhance + "" : "";
	}

	public String getAnaerobicText() {
		return zoneData != null ? zoneData.anaerobic + "" : "";
	}
}
