/*
 * Builds the heart-rate alarm settings list. It reads the user's alert config once, copies its
 * four device vibration counts into fields, and then fills the recycler. The rows are group and
 * times pickers for the anaerobic and aerobic-enhance modes, followed by the phone sound and
 * vibration switches. onViewAttached starts the load, and loadSettingItems runs when that read
 * completes on the main thread. Each picker row opens a bottom dialog: its change listener writes
 * pickedValue, and its confirm callback copies that value into alertConfig, saves the whole config
 * through LDUser and updates the row subtitle. Each switch row writes its flag into the same
 * alertConfig object and saves it at once.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.model2.PickerViewModel;
import cn.dranorex.ldhealth.model2.TwoButtonViewModel;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.LinearTextViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;
import cn.dranorex.ldhealth.viewmodel.me.PersonInfoViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HrAlarmSettingsModel extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>> {


    private Logger logger = LoggerFactory.getLogger(HrAlarmSettingsModel.class);

    /**
     * Edited in place by every picker confirm and every switch listener, and saved whole each
     * time. It is assigned only when the stored config is non-null; rows are built either way.
     */
    private LLModelHrAlertConfig alertConfig;

    /**
     * Scratch value shared by all four picker dialogs. createPickerDialog seeds it with the row's
     * current count, the picker listener overwrites it on each change, and the confirm callback
     * reads it.
     */
    private int pickedValue;

    /**
     * Counts shown in the row subtitles and used as the picker's starting value. They start at
     * zero and stay zero when the config is absent or holds a value of zero or less.
     */
    private int aerobicGroupCount = 0;
    private int aerobicTimesCount = 0;
    private int anaerobicGroupCount = 0;
    private int anaerobicTimesCount = 0;

    /**
     * Four labels for the counts 0 to 3, with the same group suffix the group subtitles use.
     */
    private String[] groupOptions = {
            "0组", "1组", "2组", "3组"
    };

    /**
     * The same 0 to 3 range, with the times suffix the times subtitles use.
     */
    private String[] timesOptions = {
            "0次", "1次", "2次", "3次"
    };

    /**
     * Divider with the bg_dc background and a white line; it separates the phone anaerobic
     * switches from the phone aerobic switches.
     */
    private DividerViewModel createDividerItem() {
        DividerViewModel.DividerBuilder builder = DividerViewModel.newBuilder();
        builder.setBackgroundColor(R.color.bg_dc);
        builder.setColor(R.color.white);
        return builder.build();
    }

    /**
     * Section title row: wraps its content, has a white background and left padding, and aligns
     * its text left and centred vertically.
     */
    private TextViewModel createHeaderItem(String text) {
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setBackgroundColor(R.color.white);
        builder.setPaddingLeft(R.dimen.dp_15);
        builder.setPaddingTop(R.dimen.dp_10);
        builder.setPaddingBottom(R.dimen.dp_10);
        builder.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        builder.setText(text);
        builder.setTextSize(R.dimen.font_15);
        builder.setTextColor(R.color.font_0a);
        return builder.build();
    }

    /**
     * Fills its parent and draws line shapes on its right and top; it is used for the device-set
     * and phone-set captions.
     */
    private LinearTextViewModel createActionItem(String text) {
        LinearTextViewModel.LinearTextViewModelBuilder builder = new LinearTextViewModel.LinearTextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setPaddingRight(R.dimen.dp_10);
        builder.setPaddingBottom(R.dimen.dp_10);
        builder.setDrawableRight(R.drawable.shape_line_main);
        builder.setDrawableTop(R.drawable.shape_line_main);
        builder.setDrawablePadding(R.dimen.dp_4);
        builder.setBackgroundColor(R.color.transparent);
        builder.setText(text);
        builder.setTextSize(R.dimen.font_14);
        builder.setTextColor(R.color.colorPrimary);
        return builder.build();
    }

    /**
     * Run by a picker dialog's confirm button before the dialog is dismissed.
     */
    private interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Kept as fields so the confirm callbacks can change their subtitles after a save.
     */
    private PersonInfoViewModel anaerobicGroupsItem; //每半分钟多少组
    private PersonInfoViewModel anaerobicTimesItem; //每组多少次数

    private PersonInfoViewModel aerobicGroupsItem; //每分钟多少组
    private PersonInfoViewModel aerobicTimesItem; //每组多少次数

    /**
     * Observable.just evaluates getHrAlertConfig on the calling thread when the chain is built;
     * only the filter and the field copying run on the computation scheduler.
     */
    private void subscribeAlertConfig() {

        Observable.just(LDUser.sharedInstance().getHrAlertConfig())
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .filter(new Func1<LLModelHrAlertConfig, Boolean>() {
                    @Override
                    public Boolean call(LLModelHrAlertConfig config) {
                        // A null config emits nothing, yet onCompleted still fires, so the list is
                        // still built with zero counts and all switches off.
                        return config != null;
                    }
                })
                .doOnNext(new Action1<LLModelHrAlertConfig>() {
                    @Override
                    public void call(LLModelHrAlertConfig config) {
                        alertConfig = config;

                        if (alertConfig != null) {

                            // A stored value of zero or less becomes 0 and a positive one is
                            // copied unchanged: -1 gives 0, 2 gives 2.
                            anaerobicGroupCount = alertConfig.deviceShakeGroupPerHalfMinAnaerobic > 0 ? alertConfig.deviceShakeGroupPerHalfMinAnaerobic : 0;
                            anaerobicTimesCount = alertConfig.deviceShakeTimesPerGroupAnaerobic > 0 ? alertConfig.deviceShakeTimesPerGroupAnaerobic : 0;
                            aerobicGroupCount = alertConfig.deviceShakeGroupPerMinAerobicEnhance > 0 ? alertConfig.deviceShakeGroupPerMinAerobicEnhance : 0;
                            aerobicTimesCount = alertConfig.deviceShakeTimesPerGroupAerobicEnhance > 0 ? alertConfig.deviceShakeTimesPerGroupAerobicEnhance : 0;
                        }


                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Actions.empty(),
                        RxActions.<Throwable>printThrowable(),
                        new Action0() {
                            @Override
                            public void call() {
                                // Rows are built in onCompleted, after the switch to the main
                                // thread, so adapter changes happen on the UI thread and after the
                                // counts are set. With an empty onNext and printThrowable as the
                                // error handler, a failure only logs and builds no rows.
                                loadSettingItems();
                            }
                        });
    }

    /**
     * Builds but does not show a bottom dialog with a confirm/cancel button row above a number
     * picker. Reseeding pickedValue means a confirm without scrolling saves the current value
     * again: with anaerobicGroupCount 2, pickedValue becomes 2 and a plain confirm stores 2.
     */
    private BottomRecyclerDialog createPickerDialog(String[] options, int defaultSelectValue, final ConfirmCallback callback, NumberPickerView.OnValueChangeListener listener) {

        final BottomRecyclerDialog dialog = new BottomRecyclerDialog(getContext());
        pickedValue = defaultSelectValue;

        dialog.getAdapter().add(new TwoButtonViewModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, confirm only dismisses the dialog, just as cancel does.
                if (callback != null) {
                    callback.onConfirm();
                }

                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves alertConfig untouched; any scrolled value in pickedValue is
                // replaced when the next dialog seeds it.
                dialog.dismiss();
            }
        }));

        dialog.getAdapter().add(new PickerViewModel(options, defaultSelectValue, listener));
        return dialog;
    }


    /**
     * Appends every settings row in a single pass. It is bracketed by onFinishLoadMore(false) at
     * the start and by hiding the spinner, onFinishLoadMore(true) and disableLoadMore at the end.
     */
    private void loadSettingItems() {

        getAdapter().onFinishLoadMore(false);

        /************************无氧*********************************/
        getAdapter().add(createActionItem(getString(R.string.hr_alarm_style_device_set)));

        getAdapter().add(createHeaderItem(getString(R.string.hr_alarm_style_anaerobic)));//无氧运动 标题
        // The four picker rows are built here but added further down, so their place in the list
        // comes from the add calls, not from this construction order.
        anaerobicGroupsItem = new PersonInfoViewModel(getString(R.string.vibration_per_minute),
                anaerobicGroupCount + "组", new View.OnClickListener() { //每半分钟多少组
            @Override
            public void onClick(View v) {

                // A new dialog is built on every click, preselecting the current count.
                createPickerDialog(groupOptions, anaerobicGroupCount,
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // Copy the picked value in and persist the whole config first,
                                // then mirror the field into the count so the next open
                                // preselects it, and refresh the row subtitle.
                                alertConfig.deviceShakeGroupPerHalfMinAnaerobic = pickedValue;
                                LDUser.sharedInstance().setHrAlertConfig(alertConfig);
                                anaerobicGroupCount = alertConfig.deviceShakeGroupPerHalfMinAnaerobic;
                                anaerobicGroupsItem.setSubtitle(alertConfig.deviceShakeGroupPerHalfMinAnaerobic + "组");
                            }
                        }, new NumberPickerView.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPickerView view, int index, int deviceShakeGroupPerHalfMinAnaerobic) {

                                // Logs the value the picker reports before it is stored.
                                logger.d("无氧振动每分钟多少组 value: " + deviceShakeGroupPerHalfMinAnaerobic);

                                // Each scrolled value is held in pickedValue; the confirm callback
                                // copies it into alertConfig and calls setHrAlertConfig.
                                pickedValue = deviceShakeGroupPerHalfMinAnaerobic;

                            }
                        })
                        .show(true);
            }
        });

        anaerobicTimesItem = new PersonInfoViewModel(getString(R.string.vibration_per_group),
                anaerobicTimesCount + "次", new View.OnClickListener() { //每组多少次
            @Override
            public void onClick(View v) {

                createPickerDialog(timesOptions, anaerobicTimesCount,
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                                // Follows the same order as the group picker: store, save, then
                                // mirror the value into the count and the subtitle.
                                alertConfig.deviceShakeTimesPerGroupAnaerobic = pickedValue;
                                LDUser.sharedInstance().setHrAlertConfig(alertConfig);

                                anaerobicTimesCount = alertConfig.deviceShakeTimesPerGroupAnaerobic;
                                anaerobicTimesItem.setSubtitle(anaerobicTimesCount + "次");

                            }
                        }, new NumberPickerView.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPickerView view, int index, int deviceShakeTimesPerGroupAnaerobic) {
                                logger.d("无氧振动每组多少次 value: " + deviceShakeTimesPerGroupAnaerobic);

                                pickedValue = deviceShakeTimesPerGroupAnaerobic;
                            }
                        })
                        .show(true);
            }
        });

        /************************有氧*********************************/

        aerobicGroupsItem = new PersonInfoViewModel(getString(R.string.vibration_per_minute),
                aerobicGroupCount + "组", new View.OnClickListener() { //每分钟多少组
            @Override
            public void onClick(View v) {

                createPickerDialog(groupOptions, aerobicGroupCount,
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                                // The aerobic rows edit the AerobicEnhance fields, leaving the
                                // anaerobic fields alone.
                                alertConfig.deviceShakeGroupPerMinAerobicEnhance = pickedValue;
                                LDUser.sharedInstance().setHrAlertConfig(alertConfig);

                                aerobicGroupCount = alertConfig.deviceShakeGroupPerMinAerobicEnhance;
                                aerobicGroupsItem.setSubtitle(aerobicGroupCount + "组");
                            }
                        }, new NumberPickerView.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPickerView view, int index, int deviceShakeGroupPerMinAerobicEnhance) {
                                logger.d("有氧增强振动每分钟多少组 value: " + deviceShakeGroupPerMinAerobicEnhance);

                                pickedValue = deviceShakeGroupPerMinAerobicEnhance;
                            }
                        })
                        .show(true);
            }
        });

        aerobicTimesItem = new PersonInfoViewModel(getString(R.string.vibration_per_group),
                aerobicTimesCount + "次", new View.OnClickListener() { //每组多少次
            @Override
            public void onClick(View v) {

                createPickerDialog(timesOptions, aerobicTimesCount,
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                                alertConfig.deviceShakeTimesPerGroupAerobicEnhance = pickedValue;
                                LDUser.sharedInstance().setHrAlertConfig(alertConfig);

                                aerobicTimesCount = alertConfig.deviceShakeTimesPerGroupAerobicEnhance;
                                aerobicTimesItem.setSubtitle(aerobicTimesCount + "次");
                            }
                        }, new NumberPickerView.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPickerView view, int index, int deviceShakeTimesPerGroupAerobicEnhance) {
                                logger.d("有氧增强振动每组振动多少次 value: " + deviceShakeTimesPerGroupAerobicEnhance);

                                pickedValue = deviceShakeTimesPerGroupAerobicEnhance;
                            }
                        })
                        .show(true);
            }
        });

        // Final order: anaerobic group and times rows, aerobic header and rows, then the phone-set
        // caption with its two switch sections.
        getAdapter().add(anaerobicGroupsItem);
        getAdapter().add(anaerobicTimesItem);
        getAdapter().add(createHeaderItem(getString(R.string.hr_alarm_style_aerobic)));//有氧运动 标题
        getAdapter().add(aerobicGroupsItem);
        getAdapter().add(aerobicTimesItem);
        getAdapter().add(createActionItem(getString(R.string.hr_alarm_style_phone_set)));


        getAdapter().add(createHeaderItem(getString(R.string.hr_alarm_style_anaerobic)));//无氧运动 标题
        // Each switch starts from its stored flag, or off when there is no config, and every
        // toggle saves the whole config at once.
        getAdapter().add(new SwitchItemViewModel(getString(R.string.sound), alertConfig != null ? alertConfig.phoneSoundAnaerobic : false, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alertConfig.phoneSoundAnaerobic = isChecked;
                LDUser.sharedInstance().setHrAlertConfig(alertConfig);
            }
        }, R.color.font_95));

        getAdapter().add(new SwitchItemViewModel(getString(R.string.vibration_sync_device), alertConfig != null ? alertConfig.phoneShakeAnaerobic : false, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alertConfig.phoneShakeAnaerobic = isChecked;
                LDUser.sharedInstance().setHrAlertConfig(alertConfig);
            }
        }, R.color.font_95));

        getAdapter().add(createDividerItem());

        getAdapter().add(createHeaderItem(getString(R.string.hr_alarm_style_aerobic))); //有氧运动 标题
        getAdapter().add(new SwitchItemViewModel(getString(R.string.sound), alertConfig != null ? alertConfig.phoneSoundAerobicEnhance : false , new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alertConfig.phoneSoundAerobicEnhance = isChecked;
                LDUser.sharedInstance().setHrAlertConfig(alertConfig);
            }
        }, R.color.font_95));
        getAdapter().add(new SwitchItemViewModel(getString(R.string.vibration_sync_device), alertConfig != null ? alertConfig.phoneShakeAerobicEnhance : false, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alertConfig.phoneShakeAerobicEnhance = isChecked;
                LDUser.sharedInstance().setHrAlertConfig(alertConfig);
            }
        }, R.color.font_95));

        // A transparent spacer with 30dp start padding closes the list.
        DividerViewModel.DividerBuilder footerBuilder = DividerViewModel.newBuilder();
        footerBuilder.setBackgroundColor(R.color.transparent);
        footerBuilder.setStartPadding(R.dimen.dp_30);
        getAdapter().add(footerBuilder.build());


        // The list is complete, so the spinner is hidden, the load is reported finished and
        // further load-more requests are turned off.
        getLoadingView().setVisibility(View.GONE);
        getAdapter().onFinishLoadMore(true);
        getAdapter().disableLoadMore();
    }


    /**
     * 绑定headerView
     *
     * @param viewGroup
     */
    @Override
    public void onHeaderAttached(ViewGroup viewGroup) {
        // The header has a back icon that finishes the hosting activity and a centred white title.
        super.onHeaderAttached(viewGroup);
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();

        //添加-图标
        ImageViewModel.ImageViewModelBuilder leftBuilder = new ImageViewModel.ImageViewModelBuilder();
        leftBuilder.setWidth(R.dimen.dp_46);
        leftBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //返回
        leftBuilder.setImageResId(R.drawable.ic_back);
        leftBuilder.setBackground(R.drawable.ripple_default);
        leftBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole activity, not only this list.
                getView().getActivity().finish();
            }
        });

        builder.addHeaderModel(leftBuilder.build());

        //标题
        TextViewModel.TextViewModelBuilder titleModel = new TextViewModel.TextViewModelBuilder();
        titleModel.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleModel.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        titleModel.setGravity(Gravity.CENTER);
        titleModel.setText(getString(R.string.hr_alarm_style_title));
        titleModel.setTextColor(R.color.white);
        titleModel.setTextSize(R.dimen.font_18);

        builder.addContentModel(titleModel.build());


        ViewModelHelper.bind(viewGroup, this, builder.build());
    }

    @Override
    public void onViewAttached(View view) {
        // The background is set before the config is read; each attach then starts a fresh read
        // and build of the rows.
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        subscribeAlertConfig();
    }
}
