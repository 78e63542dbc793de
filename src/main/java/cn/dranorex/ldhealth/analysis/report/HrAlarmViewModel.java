/*
 * Builds the heart-rate alarm settings screen as a recycler list under a header that has a back
 * button and a centred title. On attach the list is cleared and refilled with four rows in this
 * order: a section title, an auto-calibration switch, a divider and the zone threshold settings.
 * Each row is inserted one at a time on the main thread. After the last row, the loading view is
 * hidden, load-more is disabled and the stored heart-rate zone values are loaded into the settings
 * row and the switch. The switch and the settings row share state through the alarmSettings and
 * autoCalItem fields.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.ViewDataBinding;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HrAlarmViewModel extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>> {
    /**
     * alarmSettings is assigned by createSettings and autoCalItem inside the Observable.just
     * arguments, so both exist before the switch listener or loadAlarmConfig can run.
     */
    private ZoneThresholdViewModel alarmSettings;
    private SwitchItemViewModel autoCalItem;

    public HrAlarmViewModel() {
        LoggerFactory.getLogger(HrAlarmViewModel.class);
    }

    /**
     * Also keeps the instance in alarmSettings, so the switch listener and loadAlarmConfig update
     * the same row that is added to the list.
     */
    private ZoneThresholdViewModel createSettings() {
        alarmSettings = new ZoneThresholdViewModel();
        return alarmSettings;
    }

    private DividerViewModel createDivider() {
        DividerViewModel.DividerBuilder builder =
                DividerViewModel.newBuilder();
        builder.setBackgroundColor(R.color.bg_dc);
        builder.setColor(R.color.white);
        return builder.build();
    }

    /**
     * Observable.just evaluates getHrAreaValues immediately on the calling thread, not on the io
     * scheduler. A null result is filtered out and changes nothing; otherwise the zone data goes
     * to the settings row and isAutoCal to the switch.
     */
    private void loadAlarmConfig() {
        Observable.just(LDUser.sharedInstance().getHrAreaValues())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<LLViewDataHrAera, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHrAera aera) {
                        return aera != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataHrAera>() {
                    @Override
                    public void call(LLViewDataHrAera aera) {
                        alarmSettings.setZoneData(aera);
                        autoCalItem.setChecked(aera.isAutoCal);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    private SwitchItemViewModel createSwitch(String text, boolean isChecked,
                                             CompoundButton.OnCheckedChangeListener listener) {
        SwitchItemViewModel viewModel = new SwitchItemViewModel(text, isChecked, listener);
        return viewModel;
    }

    /**
     * Builds a left-aligned, vertically centred section label with 15dp left padding and 6dp top
     * and bottom padding.
     */
    private TextViewModel createTitle(String title) {
        TextViewModel.TextViewModelBuilder builder =
                new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setBackgroundColor(R.color.transparent);
        builder.setPaddingLeft(R.dimen.dp_15);
        builder.setPaddingTop(R.dimen.dp_6);
        builder.setPaddingBottom(R.dimen.dp_6);
        builder.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        builder.setText(title);
        builder.setTextSize(R.dimen.font_13);
        builder.setTextColor(R.color.font_95);
        return builder.build();
    }

    @Override
    public void onHeaderAttached(ViewGroup header) {
        super.onHeaderAttached(header);
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder backBuilder =
                new ImageViewModel.ImageViewModelBuilder();
        backBuilder.setWidth(R.dimen.dp_46);
        backBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backBuilder.setImageResId(R.drawable.ic_back);
        backBuilder.setBackground(R.drawable.ripple_default);
        backBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button closes the host activity.
                getView().getActivity().finish();
            }
        });
        builder.addHeaderModel(backBuilder.build());

        TextViewModel.TextViewModelBuilder textBuilder =
                new TextViewModel.TextViewModelBuilder();
        textBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        textBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        textBuilder.setGravity(Gravity.CENTER);
        textBuilder.setText(getString(R.string.hr_alarm_title));
        textBuilder.setTextColor(R.color.white);
        textBuilder.setTextSize(R.dimen.font_18);
        builder.addContentModel(textBuilder.build());

        ViewModelHelper.bind(header, this, builder.build());
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerView().setBackgroundResource(R.color.bg_f5);

        // Clears the old rows and reports the whole old range, so attaching again does not
        // duplicate rows; for example, with 4 earlier rows this calls notifyItemRangeRemoved(0,
        // 4).
        int removeSize = getAdapter().size();
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0, removeSize);

        LDUser.sharedInstance().getHrAlertConfig();

        // All four arguments are built eagerly and in order before anything is emitted, and the
        // emission order becomes the row order.
        Observable.just(createTitle(getString(R.string.hr_alarm_threshold)),
                autoCalItem = createSwitch(getString(R.string.hr_alarm_system_auto),
                        false, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // Forwards each toggle of the switch to the settings row.
                                alarmSettings.setAutoCalibration(b);
                            }
                        }), createDivider(), createSettings())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>>, Boolean>() {
                    @Override
                    public Boolean call(BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>> viewModel) {
                        return viewModel != null;
                    }
                })
                .doOnNext(new Action1<BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>>>() {
                    @Override
                    public void call(BaseViewModel<? extends ViewInterface<? extends ViewDataBinding>> viewModel) {
                        // Each row is appended at the end; for example, the divider arrives third,
                        // so start is 2 and notifyItemRangeInserted(2, 1) is called.
                        int start = getAdapter().size();
                        getAdapter().add(viewModel);
                        getAdapter().notifyItemRangeInserted(start, 1);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(),
                        new Action0() {
                            @Override
                            public void call() {
                                // Runs on completion, after the fourth row has been inserted, so
                                // the saved values are applied to rows that already exist.
                                getLoadingView().setVisibility(android.view.View.GONE);
                                getAdapter().disableLoadMore();
                                loadAlarmConfig();
                            }
                        });
    }
}
