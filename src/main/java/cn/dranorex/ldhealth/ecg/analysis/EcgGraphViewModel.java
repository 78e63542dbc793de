/*
 * Drives an ECG graph panel: it listens on RxBus2 for realtime and history heart-rate, intensity
 * and abnormal-entry events, sorts abnormal entries into per-type lists, and turns them into
 * seek-bar progress, pointer position, time labels and a heart-rate readout. onViewAttached opens
 * the subscriptions, and nearly every method reads the view binding, so they run only while a view
 * is attached. ecgView.isHistoryMode decides which intensity buffer and which data source each
 * conversion uses. pointerIndex, currentAbnormalType, filterByType and isHighFrequencyMode are
 * shared by the count, high-frequency and next/previous paths, so stepping continues inside
 * whichever list the last entry event chose.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.EcgGraphBinding;
import cn.dranorex.ldhealth.dialog.TimeUtil;
import cn.dranorex.ldhealth.model.ecg.CurHourSet;
import cn.dranorex.ldhealth.model.ecg.EcgAnalysisBase;
import cn.dranorex.ldhealth.model.ecg.SportIntensityEcgAnalyser;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;
import cn.dranorex.ldhealth.view.widget.ecg.EcgParams;

import com.google.gson.Gson;

import io.galvafen.library.BaseApp;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Systems;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Bound to an EcgGraphBinding through BaseViewModel, with its layout given by getItemLayoutId.
 * Realtime streams are opened only when the constructor's canRefresh is true, while the history
 * and current-intensity streams are opened for any instance.
 */
public class EcgGraphViewModel extends BaseViewModel<ViewInterface<EcgGraphBinding>> {

    /**
     * Usable pixel width of the chart: screen width minus the dp_10 offset on both sides, e.g.
     * 1080 - 2 × 30 = 1020. updateTimeLabelByProgress scales bar progress across it to place the
     * pointer.
     */
    private int chartWidth;
    /**
     * Position inside the list being stepped through by next and previous; the count and
     * high-frequency entry paths set it back to 0.
     */
    private int pointerIndex;
    /**
     * Which per-type list next and previous read: 1, 2 or 3, the same type codes that sort entries
     * into the Pvc, Pac and Pnc lists.
     */
    private int currentAbnormalType;
    /**
     * True after a high-frequency entry event, so next and previous read highFrequencyList instead
     * of a per-type list.
     */
    private boolean isHighFrequencyMode;
    /**
     * Copied from each count click event's Boolean: true steps through the realtime lists, false
     * through the history lists.
     */
    private boolean filterByType;
    /**
     * Size of the realtime list captured when a count path starts with filtering on; next and
     * previous compare pointerIndex against it to show or hide the next button.
     */
    private int filteredCount;

    private ObservableField<String> headerText;
    private ObservableField<String> heartRateText;
    private ObservableBoolean heartRateMode;
    private ObservableInt gainValue;
    private ObservableInt paceValue;
    private ObservableBoolean loadingVisible;
    /**
     * Observable bar maximum and position for the layout; a maximum of 0 makes both label updaters
     * return at once.
     */
    private ObservableInt maxProgress = null;
    private ObservableInt progress = null;
    /**
     * Told onPrevious and onNext when the chart reaches an edge, and onHideNavigation by the
     * realtime button. It may be null, which only the edge callbacks check.
     */
    private GraphActionListener listener = null;
    /**
     * Handed to ecgView on attach and decides whether the realtime subscriptions are opened.
     */
    private boolean canRefresh = true;
    private ObservableField<String> currentHeartRateText;
    private ObservableField<String> currentTimeText;
    private ObservableField<String> selectedTimeText;
    private ObservableField<String> valueText;
    private ObservableBoolean hasHeartRateData;
    private ObservableBoolean hasTimeData;
    /**
     * True while a selected-time text is shown; setSelectedTime keeps the two in step.
     */
    private ObservableBoolean isBusy;
    /**
     * Set while the user drags the seek bar and cleared once a seek or jump finishes.
     */
    private ObservableBoolean progressLocked;
    /**
     * Set by switchDataMode; while false, the live heart-rate stream stops writing the current
     * time label.
     */
    private boolean isRefreshEnabled;
    /**
     * Set by switchDataMode; while true the heart-rate page is shown and updateHeartRate leaves
     * heartRateMode untouched.
     */
    private boolean isHeartRateShown;
    /**
     * Realtime buffer obtained from getInstance; the history buffer is created per instance and
     * refilled from each intensity set.
     */
    private EcgIntensityBuffer realtimeStatusSet;
    /**
     * Last history abnormal list received; its positions line up with historyKeys.
     */
    private List<LLViewDataRealAbnormalEcg> historyAbnormalList;
    private EcgIntensityBuffer historyStatusSet;
    /**
     * Per-type history lists. classifyHistoryAbnormal appends to them and showHistoryItem empties
     * them before a new item loads.
     */
    private List<LLViewDataRealAbnormalEcg> historyPvcList = new ArrayList<>();
    private List<LLViewDataRealAbnormalEcg> historyPncList = new ArrayList<>();
    private List<LLViewDataRealAbnormalEcg> historyPacList = new ArrayList<>();
    /**
     * Per-type realtime lists, filled by classifyRealtimeAbnormal and emptied by
     * clearAbnormalCache.
     */
    private List<LLViewDataRealAbnormalEcg> realPvcList = new ArrayList<>();
    private List<LLViewDataRealAbnormalEcg> realPncList = new ArrayList<>();
    private List<LLViewDataRealAbnormalEcg> realPacList = new ArrayList<>();
    /**
     * Each accepted realtime entry in arrival order; high-frequency lookups copy sublists from it
     * by position.
     */
    private List<LLViewDataRealAbnormalEcg> allAbnormalList = new ArrayList<>();
    /**
     * String form of each accepted realtime entry's original indexStart, added in step with
     * allAbnormalList so a key's position is also its entry's position. It rejects repeated
     * entries and locates high-frequency runs.
     */
    private List<String> abnormalKeys = new ArrayList<>();
    /**
     * indexEnd of each entry in historyAbnormalList, in the same order, rebuilt for each history
     * list.
     */
    private List<Integer> historyKeys = new ArrayList<>();
    /**
     * Copy of the run chosen by the last high-frequency event; next and previous walk through it.
     */
    private List<LLViewDataRealAbnormalEcg> highFrequencyList;
    /**
     * Current chart scale, toggled by the scale button and pushed to ecgRoot and ecgView.
     */
    private boolean isLargeScale = false;
    /**
     * Public hook told of each scale toggle; when null, nothing is told.
     */
    public ScaleChangeListener scaleListener = null;

    public EcgGraphViewModel(GraphActionListener graphListener, boolean canRefresh) {
        listener = graphListener;
        this.canRefresh = canRefresh;
        // Computed once here, so later screen size changes do not update the pointer scale.
        chartWidth = Systems.getScreenWidth(BaseApp.me()) - BaseApp.me().getResources().getDimensionPixelOffset(R.dimen.dp_10) * 2;
        // The history header starts with an empty date argument until showHistoryItem fills it.
        headerText = new ObservableField<>(getString(R.string.ecg_graph_des_his, ""));
        heartRateText = new ObservableField<>("0");
        heartRateMode = new ObservableBoolean(false);
        // The starting gain 10 and pace 25 are only formatted into getGainText and getPaceText
        // here.
        gainValue = new ObservableInt(10);
        paceValue = new ObservableInt(25);
        loadingVisible = new ObservableBoolean(false);
        maxProgress = new ObservableInt(0);
        progress = new ObservableInt(0);
        currentHeartRateText = new ObservableField<>("0");
        currentTimeText = new ObservableField<String>("");
        selectedTimeText = new ObservableField<String>("");
        valueText = new ObservableField<String>("");
        hasHeartRateData = new ObservableBoolean(false);
        hasTimeData = new ObservableBoolean(false);
        isBusy = new ObservableBoolean(false);
        progressLocked = new ObservableBoolean(false);

        // Realtime data goes to the buffer from getInstance, while history sets fill a buffer
        // private to this view model, so loading a history item does not touch the realtime one.
        realtimeStatusSet = EcgIntensityBuffer.getInstance();
        historyStatusSet = new EcgIntensityBuffer();
    }

    /**
     * History data belongs to ecgView; this view model only reads timestamps, times and heart
     * rates from it.
     */
    private CurHourSet getHistoryData() {
        return getView().getBinding().ecgView.getHistoryData();
    }

    /**
     * Maps a status index onto the bar's scale through TimeUtil, using the current buffer's last
     * merge index and the bar maximum. Callers divide the result by maxProgress to get a 0–1
     * fraction of elapsed time.
     */
    private float indexToPixel(int index) {
        return TimeUtil.calcWeightedAverage(index, getCurrentStatusSet().getLastMergeIndex(), getView().getBinding().progressBar.getMax());
    }

    /**
     * The reverse direction for chart scrolling: turns an offset within curDataCount points into a
     * bar progress through TimeUtil, with the same merge index and bar maximum.
     */
    private int deltaToProgress(int deltaIndex, int curDataCount) {
        return TimeUtil.calcRoundedScore(deltaIndex, curDataCount, getCurrentStatusSet().getLastMergeIndex(), getView().getBinding().progressBar.getMax());
    }

    /**
     * Accepts new realtime abnormal entries and files them by type. Each entry is rewritten in
     * place: indexEnd keeps the raw sample index, which later becomes a time on the bar, and
     * indexStart becomes a shifted, decimated index used to seek the chart.
     */
    private void classifyRealtimeAbnormal(ArrayList list) {
        // Sample rate and decimation factor are read from the analyser's config on each call.
        int sampleRate = SportIntensityEcgAnalyser.getInstance().ecgConfig.getSampleRate();
        int samplesIn1500Ms = EcgParams.countSamplesIn1500Ms(sampleRate);
        int decimationFactor = SportIntensityEcgAnalyser.getInstance().ecgConfig.getDecimationFactor();
        for (int i = 0; i < list.size(); i++) {
            // Entries are keyed on the raw indexStart as a string. An entry already seen is
            // skipped entirely, so a list delivered again adds nothing twice.
            if (!abnormalKeys.contains(((LLViewDataRealAbnormalEcg) list.get(i)).indexStart + "")) {
                abnormalKeys.add(((LLViewDataRealAbnormalEcg) list.get(i)).indexStart + "");
                ((LLViewDataRealAbnormalEcg) list.get(i)).indexEnd = ((LLViewDataRealAbnormalEcg) list.get(i)).indexStart;
                // Moves the start back by the 1500 ms window so the seek lands before the event.
                // Indexes at or below the window are kept, so the result stays non-negative. If
                // countSamplesIn1500Ms gave 375 and the decimation factor were 2, raw index 1000
                // becomes (1000 - 375) / 2 = 312, while 300 becomes 300 / 2 = 150.
                int indexStart=((LLViewDataRealAbnormalEcg) list.get(i)).indexStart;
                if(indexStart>samplesIn1500Ms){
                    indexStart=indexStart-samplesIn1500Ms;
                }
                ((LLViewDataRealAbnormalEcg) list.get(i)).indexStart =indexStart /decimationFactor;
                ((List) allAbnormalList).add(list.get(i));
                // Types 1, 2 and 3 go to realPvcList, realPacList and realPncList; any other type
                // is kept only in allAbnormalList.
                switch (((LLViewDataRealAbnormalEcg) list.get(i)).abnormalEcgType) {
                    case 1:
                        ((List) realPvcList).add(list.get(i));
                        break;
                    case 2:
                        ((List) realPacList).add(list.get(i));
                        break;
                    case 3:
                        ((List) realPncList).add(list.get(i));
                        break;
                    default:

                }
            }
        }
    }

    /**
     * History entries are used as given, with no shift or decimation. historyKeys is rebuilt, but
     * the type lists are appended to, so showHistoryItem clears them before each new item.
     */
    private void classifyHistoryAbnormal(ArrayList list) {
        historyAbnormalList = list;
        if (historyKeys.size() > 0) {
            historyKeys.clear();
        }
        for (int i = 0; i < historyAbnormalList.size(); i++) {
            // The key is the entry's indexEnd, so position i in historyKeys matches position i in
            // historyAbnormalList.
            historyKeys.add(historyAbnormalList.get(i).indexEnd);
            switch (historyAbnormalList.get(i).abnormalEcgType) {
                case 1:
                    historyPvcList.add(historyAbnormalList.get(i));
                    break;
                case 2:
                    historyPacList.add(historyAbnormalList.get(i));
                    break;
                case 3:
                    historyPncList.add(historyAbnormalList.get(i));
                    break;
                default:

            }
        }
        Log.d("initError", new Gson().toJson(historyPvcList));
    }

    /**
     * Moves the pointer and writes the selected time for a bar position. It returns without change
     * when the maximum is 0 or the index is past the intensity statuses. It also returns when the
     * pointer already sits at that x. At either end of the bar it clears the label instead.
     */
    private void updateTimeLabelByProgress(float curProgress, int maxProgress) {
        if (getMaxProgress().get() == 0) {
            return;
        }
        if (curProgress == 0 || curProgress == maxProgress) {
            setSelectedTime("");
            return;
        }
        // The fractional progress is truncated, e.g. 42.7 becomes 42, for the status lookup and
        // indexToPixel.
        int index = (int) curProgress;
        if (index > getView().getBinding().intensityView.getStatusSize()) {
            return;
        }
        // Centres the pointer on the position. With progress 50 of 100, chartWidth 1020, a 30 px
        // dp_10 offset and a 120 px end label, x = 0.5 × 1020 + 30 - 60 = 480.
        float x = curProgress / maxProgress * chartWidth + getResources().getDimensionPixelOffset(R.dimen.dp_10) - getView().getBinding().endTimeText.getWidth() / 2;
        RelativeLayout.LayoutParams pointerParams = (RelativeLayout.LayoutParams) getView().getBinding().pointerView.getLayoutParams();
        // The margin is compared before clamping; an equal margin skips the relayout and the label
        // update.
        if (pointerParams.leftMargin == (int) x) {
            return;
        }
        // Keeps the pointer clear of the time labels: at least the start label's width plus dp_15,
        // and at most the end label's x minus its width and dp_10.
        int minXOffset = getView().getBinding().startTimeText.getWidth() + getResources().getDimensionPixelOffset(R.dimen.dp_15);
        int maxXOffset = (int) getView().getBinding().endTimeText.getX() - getView().getBinding().endTimeText.getWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_10);

        x = x <= minXOffset ? minXOffset : x;
        x = x >= maxXOffset ? maxXOffset : x;
        pointerParams.setMargins((int) x, 0, 0, 0);
        getView().getBinding().pointerView.setLayoutParams(pointerParams);

        int statusPosition = getView().getBinding().intensityView.getStatus(index);
        // This local progress is a 0–1 fraction and shadows the observable field of the same name.
        float progress = indexToPixel(index) / maxProgress;
        // The label is the start time plus the same fraction of the elapsed time, then a line
        // break and the sport status name at that index. With 600000 ms elapsed and a fraction of
        // 0.25 it shows start + 150000 ms. History mode reads ecgView's history data, realtime the
        // analyser.
        String timeText = getView().getBinding().ecgView.isHistoryMode() ? EcgAnalysisBase.formatTime((long) (getHistoryData().getElapsedMillis() * progress) + getHistoryData().getStartTime().getTime()) + "\n" + EcgAnalysisBase.getSportStatusName(statusPosition) : EcgAnalysisBase.formatTime((long) (SportIntensityEcgAnalyser.getInstance().getElapsedMillis() * progress) + SportIntensityEcgAnalyser.getInstance().getStartTime().getTime()) + "\n" + EcgAnalysisBase.getSportStatusName(statusPosition);
        setSelectedTime(timeText);
    }

    /**
     * Runs the same checks and builds the same text as updateTimeLabelByProgress, but writes
     * valueText and leaves the pointer where it is.
     */
    private void updateValueLabelByProgress(float curProgress, int maxProgress) {
        if (getMaxProgress().get() == 0) {
            return;
        }
        if (curProgress == 0 || curProgress == maxProgress) {
            setValueText("");
            return;
        }
        int index = (int) curProgress;
        if (index > getView().getBinding().intensityView.getStatusSize()) {
            return;
        }
        int statusPosition = getView().getBinding().intensityView.getStatus(index);
        float progress = indexToPixel(index) / maxProgress;
        String timeText = getView().getBinding().ecgView.isHistoryMode() ? EcgAnalysisBase.formatTime((long) (getHistoryData().getElapsedMillis() * progress) + getHistoryData().getStartTime().getTime()) + "\n" + EcgAnalysisBase.getSportStatusName(statusPosition) : EcgAnalysisBase.formatTime((long) (SportIntensityEcgAnalyser.getInstance().getElapsedMillis() * progress) + SportIntensityEcgAnalyser.getInstance().getStartTime().getTime()) + "\n" + EcgAnalysisBase.getSportStatusName(statusPosition);
        setValueText(timeText);
    }

    /**
     * The realtime abnormal stream is bound to this view model's lifecycle. The intensity view is
     * repainted once at subscription and again before each list is classified.
     */
    private void subscribeRealtimeAbnormal() {
        RxBus2.getInstance()
                .observeEvent(List.class, "params_ecg_cur_abnormal_data")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<List>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        refreshStatusSet();
                    }
                })
                .subscribe(new Action1<List>() {
                    @Override
                    public void call(List list) {
                        refreshStatusSet();
                        Log.d("实时异常", new Gson().toJson(list));
                        // The list is cast to ArrayList and its entries are rewritten in place
                        // during classification.
                        classifyRealtimeAbnormal((ArrayList) list);
                        Log.d("实时异常", realPvcList.size() + "");
                    }
                });
    }

    /**
     * Opens two heart-rate streams. onBackpressureBuffer queues values when the main thread falls
     * behind instead of failing.
     */
    private void subscribeHeartRate() {
        RxBus2.getInstance().observeEvent(Short.class, "params_ecg_chart_hr")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Short>bindViewModel(this))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Short>() {
                    @Override
                    protected void onReceive(Short heartRate) {
                        // The start and end stamps only feed the timing logs.
                        long startTime = System.currentTimeMillis();
                        logger.d("onReceive: start at" + startTime);
                        // Each value stamps the analyser's end time with now, so its end-time text
                        // follows the live stream.
                        SportIntensityEcgAnalyser.getInstance().setEndTime(new Date(System.currentTimeMillis()));
                        // The analyser's start-time text goes through setCurrentHeartRateText,
                        // which also sets both has-data flags.
                        setCurrentHeartRateText(SportIntensityEcgAnalyser.getInstance().getStartTimeText());
                        if (isRefreshEnabled) {
                            setCurrentTime(SportIntensityEcgAnalyser.getInstance().getEndTimeText());
                        }
                        // The readout follows live values only while the chart is refreshing, so a
                        // paused or scrolled chart keeps the value for its own position.
                        if (getView().getBinding().ecgView.isRefreshing()) {
                            logger.d("onReceive:aShort:" + heartRate);
                            updateHeartRate(heartRate);
                        }
                        long endTime = System.currentTimeMillis();
                        logger.d("onReceive: end at" + endTime + " period " + (endTime - startTime));
                    }
                });
        // The history-fed stream stamps the end time and start text only; it changes neither the
        // readout nor the current time label.
        RxBus2.getInstance().observeEvent(Short.class, "params_ecg_chart_hr_from_history")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Short>bindViewModel(this))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Short>() {
                    @Override
                    protected void onReceive(Short heartRate) {
                        long startTime = System.currentTimeMillis();
                        logger.d("onReceive: start at" + startTime);
                        SportIntensityEcgAnalyser.getInstance().setEndTime(new Date(System.currentTimeMillis()));
                        setCurrentHeartRateText(SportIntensityEcgAnalyser.getInstance().getStartTimeText());
                        long endTime = System.currentTimeMillis();
                        logger.d("onReceive: end at" + endTime + " period " + (endTime - startTime));
                    }
                });
    }

    /**
     * The Integer payload is not read; each event only signals that realtimeStatusSet has new
     * content.
     */
    private void subscribeSportIntensity() {
        RxBus2.getInstance().observeEvent(Integer.class, "params_ecg_chart_sport_intensity")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .compose(RxVMLifecycle.<Integer>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Seeding at subscription is skipped while the analyser is not receiving.
                        if (!SportIntensityEcgAnalyser.getInstance().isReceiving()) {
                            logger.d("run here1");
                            return;
                        }
                        logger.d("run here2:" + realtimeStatusSet.getSportIntensity().size());
                        // Progress equal to the maximum puts the thumb at the right end, on the
                        // newest data. Copying the merge index to lastMergeIndex fixes the base
                        // that indexToPixel and deltaToProgress use for this drawing.
                        progress.set(realtimeStatusSet.getCount());
                        maxProgress.set(realtimeStatusSet.getCount());
                        realtimeStatusSet.setLastMergeIndex(realtimeStatusSet.getMergeIndex());
                        getView().getBinding().intensityView.setStatus(realtimeStatusSet.getSportIntensity());
                        SportIntensityEcgAnalyser.getInstance().setEndTime(new Date(System.currentTimeMillis()));
                        setCurrentHeartRateText(SportIntensityEcgAnalyser.getInstance().getStartTimeText());
                        setCurrentTime(SportIntensityEcgAnalyser.getInstance().getEndTimeText());
                    }
                })
                .subscribe(new EventSubscriber<Integer>() {
                    @Override
                    protected void onReceive(Integer integer) {
                        // The loading flag is raised on the first event even when the chart is
                        // paused.
                        if (!loadingVisible.get()) {
                            loadingVisible.set(true);
                        }
                        // While the chart is not refreshing, the bar and intensity view keep their
                        // paused or history state.
                        if (!getView().getBinding().ecgView.isRefreshing()) {
                            return;
                        }
                        progress.set(realtimeStatusSet.getCount());
                        maxProgress.set(realtimeStatusSet.getCount());
                        realtimeStatusSet.setLastMergeIndex(realtimeStatusSet.getMergeIndex());
                        getView().getBinding().intensityView.setStatus(realtimeStatusSet.getSportIntensity());
                        SportIntensityEcgAnalyser.getInstance().setEndTime(new Date(System.currentTimeMillis()));
                        setCurrentHeartRateText(SportIntensityEcgAnalyser.getInstance().getStartTimeText());
                        setCurrentTime(SportIntensityEcgAnalyser.getInstance().getEndTimeText());
                    }
                });

    }

    /**
     * The event name carries this view's ECG uuid, so only intensity sets for the shown item
     * arrive here. The stages run in order. On the main thread the bar is disabled. On io the
     * buffer is reset and every byte is added. Back on the main thread the UI is updated. Resetting
     * before filling keeps samples from an earlier item out of the buffer.
     */
    private void subscribeSetIntensity() {

        RxBus2.getInstance().observeEvent(byte[].class, "params_ecg_chart_sport_intensity_set" + getEcgUuid())
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<byte[]>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        // The bar stays disabled until the subscriber re-enables it, so it cannot
                        // be dragged while the buffer is being refilled.
                        getView().getBinding().progressBar.setEnabled(false);
                        if (!loadingVisible.get()) {
                            loadingVisible.set(true);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        historyStatusSet.reset();
                        for (byte b : bytes) {
                            historyStatusSet.addSample(b);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        // Without heart-rate timestamps the UI update is skipped, but the
                        // subscriber still re-enables the bar and hides the loading dialog.
                        if (getHistoryData().getHrTimestamps() == null) {
                            return;
                        }
                        // History starts with the thumb at the left end, while realtime places it
                        // at the right end.
                        progress.set(0);
                        maxProgress.set(historyStatusSet.getCount());
                        historyStatusSet.setLastMergeIndex(historyStatusSet.getMergeIndex());
                        getView().getBinding().intensityView.setStatus(historyStatusSet.getSportIntensity());
                        setCurrentHeartRateText(getHistoryData().getStartTimeText());
                        setCurrentTime(getHistoryData().getEndTimeText());
                        // The first readout is the heart rate at getSampleStep, one step into the
                        // data.
                        updateHeartRate(getHistoryData().getHrByIndex(getHistoryData().getSampleStep()));
                    }
                })
                .subscribe(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        getView().getBinding().progressBar.setEnabled(true);
                        LoadingHelper.hideMaterLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends this subscription, so later sets for this uuid are not
                        // received on it; the bar is left disabled.
                        getView().getBinding().progressBar.setEnabled(false);
                        LoadingHelper.hideMaterLoading();
                        RxActions.printThrowable();
                    }
                });

    }

    /**
     * The panel layout this view model is bound to.
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.include_ecg_graph;
    }

    /**
     * Implemented by the host to move between items and hide its navigation.
     */
    public interface GraphActionListener {
        void onPrevious();

        void onNext();

        void onHideNavigation();
    }

    /**
     * Told each time the scale button toggles the chart size.
     */
    public interface ScaleChangeListener {
        void onScaleChanged(boolean flag);
    }

    /**
     * Not bound through RxVMLifecycle. On error the method calls itself and opens a new
     * subscription, so hrView keeps receiving intensity values after a failure.
     */
    private void subscribeCurrentIntensity() {
        RxBus2.getInstance().observeEvent(Double.class, "current_exercise_intensity")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double aDouble) {
                        getView().getBinding().hrView.setExerciseIntensity(aDouble);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        subscribeCurrentIntensity();
                    }
                });
    }

    /**
     * Repaints from the realtime buffer only while the chart is live, leaving a paused or history
     * display as it is.
     */
    private void refreshStatusSet() {
        if (!getView().getBinding().ecgView.isRefreshing()) {
            return;
        }
        getView().getBinding().intensityView.setStatus(realtimeStatusSet.getSportIntensity());
    }

    /**
     * The null check lets this run while no view is attached.
     */
    private void setCurrentTimeVisibility(int visibility) {
        if (getView() != null) {
            getView().getBinding().currentTimeView.setVisibility(visibility);
        }
    }

    /**
     * The count handlers' entry: seeks to the first entry of the list, realtime when filtering and
     * history otherwise, and does nothing when that list is empty.
     */
    private void locateFirstErrorPoint(List<LLViewDataRealAbnormalEcg> source, String listenType) {
        if (!source.isEmpty()) {
            // The first entry's indexStart becomes the seek target and its indexEnd the sample
            // index turned into a bar position.
            locateErrorPoint(source.get(0).indexStart, source.get(0).indexEnd, listenType);
        }
    }

    /**
     * Moves the chart, bar, labels and navigation buttons to one abnormal entry. time2Align goes
     * to ecgView.seekToIndex and errorIndex is the sample index turned into a bar position. Next
     * and previous pass 0 for both and take the values from the active list at the updated
     * pointerIndex instead.
     */
    private void locateErrorPoint(long time2Align, long errorIndex, String listenType) {
        try {
            int sampleLocation = 0;
            switch (listenType) {
                // Each count path restarts stepping at the first entry, leaves high-frequency mode
                // and hides both buttons. It then shows next only when the chosen list holds more
                // than one entry, so previous stays hidden at position 0.
                case "click_pvc_count":
                    sampleLocation = (int) time2Align;
                    isHighFrequencyMode = false;
                    pointerIndex = 0;
                    hideNavigation();
                    currentAbnormalType = 1;
                    // With filtering on, the realtime list size is frozen into filteredCount for
                    // the following next and previous presses.
                    if (filterByType) {
                        filteredCount = realPvcList.size();
                        if (realPvcList.size() > 1) {
                            getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (historyPvcList.size() > 1) {
                            getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "click_pac_count":
                    sampleLocation = (int) time2Align;
                    isHighFrequencyMode = false;
                    pointerIndex = 0;
                    hideNavigation();
                    currentAbnormalType = 2;
                    if (filterByType) {
                        filteredCount = realPacList.size();
                        if (realPacList.size() > 1) {
                            getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (historyPacList.size() > 1) {
                            getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case "click_pnc_count":
                    sampleLocation = (int) time2Align;
                    isHighFrequencyMode = false;
                    pointerIndex = 0;
                    hideNavigation();
                    currentAbnormalType = 3;
                    if (filterByType) {
                        filteredCount = realPncList.size();
                        if (realPncList.size() > 1) {
                            getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (historyPncList.size() > 1) {
                            getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // The caller fills highFrequencyList before this path runs; stepping starts at its
                // first entry, with previous hidden and next shown.
                case "click_current_high_frequency_point":
                    sampleLocation = (int) time2Align;
                    pointerIndex = 0;
                    isHighFrequencyMode = true;
                    getView().getBinding().previousButton.setVisibility(View.GONE);
                    getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                    break;
                case "click_history_high_frequency_point":
                    sampleLocation = (int) time2Align;
                    pointerIndex = 0;
                    isHighFrequencyMode = true;
                    getView().getBinding().previousButton.setVisibility(View.GONE);
                    getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                    break;
                // Next advances the pointer and shows previous, then hides next once the pointer
                // reaches the last position of the active list. With three entries, two presses
                // move 0 → 1 → 2 and the second press hides next.
                case "click_next_data":
                    sampleLocation = (int) time2Align;
                    pointerIndex++;
                    if (pointerIndex != 0) {
                        getView().getBinding().previousButton.setVisibility(View.VISIBLE);
                    }
                    if (isHighFrequencyMode) {
                        if (pointerIndex == highFrequencyList.size() - 1) {
                            getView().getBinding().nextButton.setVisibility(View.GONE);
                        }
                        sampleLocation = highFrequencyList.get(pointerIndex).indexStart;
                        errorIndex = highFrequencyList.get(pointerIndex).indexEnd;
                    } else {
                        // The type picks the list and filterByType picks realtime or history. The
                        // realtime end is measured against filteredCount from entry time, the
                        // history end against the list's current size.
                        switch (currentAbnormalType) {
                            case 1:
                                if (filterByType) {
                                    if (pointerIndex == filteredCount - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.GONE);
                                    }
                                    sampleLocation = realPvcList.get(pointerIndex).indexStart;
                                    errorIndex = realPvcList.get(pointerIndex).indexEnd;
                                } else {
                                    if (pointerIndex == historyPvcList.size() - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.GONE);
                                    }
                                    sampleLocation = historyPvcList.get(pointerIndex).indexStart;
                                    errorIndex = historyPvcList.get(pointerIndex).indexEnd;
                                }
                                break;
                            case 2:
                                if (filterByType) {
                                    if (pointerIndex == filteredCount - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.GONE);
                                    }
                                    sampleLocation = realPacList.get(pointerIndex).indexStart;
                                    errorIndex = realPacList.get(pointerIndex).indexEnd;
                                } else {
                                    if (pointerIndex == historyPacList.size() - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.GONE);
                                    }
                                    sampleLocation = historyPacList.get(pointerIndex).indexStart;
                                    errorIndex = historyPacList.get(pointerIndex).indexEnd;
                                }
                                break;
                            case 3:
                                if (filterByType) {
                                    if (pointerIndex == filteredCount - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.GONE);
                                    }
                                    sampleLocation = realPncList.get(pointerIndex).indexStart;
                                    errorIndex = realPncList.get(pointerIndex).indexEnd;
                                } else {
                                    if (pointerIndex == historyPncList.size() - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.GONE);
                                    }
                                    sampleLocation = historyPncList.get(pointerIndex).indexStart;
                                    errorIndex = historyPncList.get(pointerIndex).indexEnd;
                                }
                                break;
                        }
                    }
                    break;
                // Previous steps back and hides previous at position 0, and it shows next again
                // whenever the pointer is before the last position.
                case "click_last_data":
                    sampleLocation = (int) time2Align;
                    pointerIndex--;
                    if (pointerIndex == 0) {
                        getView().getBinding().previousButton.setVisibility(View.GONE);
                    }
                    if (isHighFrequencyMode) {
                        if (pointerIndex < highFrequencyList.size() - 1) {
                            getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                        }
                        sampleLocation = highFrequencyList.get(pointerIndex).indexStart;
                        errorIndex = highFrequencyList.get(pointerIndex).indexEnd;
                    } else {
                        switch (currentAbnormalType) {
                            case 1:
                                if (filterByType) {
                                    if (pointerIndex < filteredCount - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                                    }
                                    sampleLocation = realPvcList.get(pointerIndex).indexStart;
                                    errorIndex = realPvcList.get(pointerIndex).indexEnd;
                                } else {
                                    if (pointerIndex < historyPvcList.size() - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                                    }
                                    sampleLocation = historyPvcList.get(pointerIndex).indexStart;
                                    errorIndex = historyPvcList.get(pointerIndex).indexEnd;
                                }
                                break;
                            case 2:
                                if (filterByType) {
                                    if (pointerIndex < filteredCount - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                                    }
                                    sampleLocation = realPacList.get(pointerIndex).indexStart;
                                    errorIndex = realPacList.get(pointerIndex).indexEnd;
                                } else {
                                    if (pointerIndex < historyPacList.size() - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                                    }
                                    sampleLocation = historyPacList.get(pointerIndex).indexStart;
                                    errorIndex = historyPacList.get(pointerIndex).indexEnd;
                                }
                                break;
                            case 3:
                                if (filterByType) {
                                    if (pointerIndex < filteredCount - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                                    }
                                    sampleLocation = realPncList.get(pointerIndex).indexStart;
                                    errorIndex = realPncList.get(pointerIndex).indexEnd;
                                } else {
                                    if (pointerIndex < historyPncList.size() - 1) {
                                        getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                                    }
                                    sampleLocation = historyPncList.get(pointerIndex).indexStart;
                                    errorIndex = historyPncList.get(pointerIndex).indexEnd;
                                }
                                break;
                        }
                    }
                    break;
            }
            // ecgView may settle on a different position than requested; the heart rate is read at
            // the position it returns.
            int actualPosition = getView().getBinding().ecgView.seekToIndex(sampleLocation);
            boolean historyMode = getView().getBinding().ecgView.isHistoryMode();
            if (historyMode) {
                updateHeartRate(getHistoryData().getHrByIndex(actualPosition));
            } else {
                // Realtime values are sampled with the last updated index minus one sample step as
                // the bound.
                int lastUpdatedIndex = getView().getBinding().ecgView.getLastUpdatedIndex() - SportIntensityEcgAnalyser.getInstance().getSampleStep();
                updateHeartRate(SportIntensityEcgAnalyser.getInstance().sampleWaveValue(actualPosition, lastUpdatedIndex));
            }
            // History uses the elapsed time of the chart's current point set as the bar's full
            // span.
            long duration = getView().getBinding().ecgView.getCurrentPointSet().getElapsedMillis();
            if (!historyMode) {
                // in realtime mode the shown start and end labels define the duration
                try {
                    // Each '' in this pattern is a literal quote, so labels look like 12:05'30''.
                    // From 12:00'00'' to 12:10'00'' the duration is 600000 ms. A label that does
                    // not match throws ParseException, which is logged, and the point-set duration
                    // is kept.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm''ss''''", Locale.US);
                    Date startTime = sdf.parse(getView().getBinding().startTimeText.getText().toString());
                    Date endTime = sdf.parse(getView().getBinding().endTimeText.getText().toString());
                    duration = endTime.getTime() - startTime.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The sample index becomes milliseconds, then a share of the bar. Index 2500 at a
            // sample rate of 250 gives 10000 ms; with a bar maximum of 1000 and a 60000 ms span,
            // pos = 1000 × 10000 / 60000 = 166 after long division.
            long ms = errorIndex * 1000L / getView().getBinding().ecgView.getCurrentPointSet().ecgConfig.getSampleRate();
            int pos=(int) (getView().getBinding().progressBar.getMax() * ms / duration);
            // Both the observable progress and the bar itself are set, the labels are computed for
            // the new position, and any lock left by a drag is released.
            progress.set(pos);
            updateTimeLabelByProgress(progress.get(), getMaxProgress().get());
            updateValueLabelByProgress(progress.get(), getMaxProgress().get());
            setProgressLocked(false);
            getView().getBinding().progressBar.setProgress(pos);
            // After the jump, the realtime count paths show next again when their list holds more
            // than one entry, and the current high-frequency path resets the buttons to their
            // first-entry state.
            switch (listenType) {
                case "click_pvc_count":
                    if (filterByType && realPvcList.size() > 1) {
                        getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case "click_pac_count":
                    if (filterByType && realPacList.size() > 1) {
                        getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case "click_pnc_count":
                    if (filterByType && realPncList.size() > 1) {
                        getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case "click_current_high_frequency_point":
                    getView().getBinding().previousButton.setVisibility(View.GONE);
                    getView().getBinding().nextButton.setVisibility(View.VISIBLE);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[findTheErrorPoint]", e.getLocalizedMessage());
        }

    }

    /**
     * Each call builds a new listener, but all of them share the seekCount field.
     */
    public SeekBar.OnSeekBarChangeListener getSeekBarListener() {

        return new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Labels follow the drag only when the chart is not live; live labels are driven
                // by the event streams.
                if (!getView().getBinding().ecgView.isRefreshing()) {
                    updateTimeLabelByProgress(progress, getMaxProgress().get());
                    updateValueLabelByProgress(progress, getMaxProgress().get());
                }
                Log.d("OnSeekBarChangeListener", "[onProgressChanged]");
                // Counts progress changes between touch start and stop, which is how a tap is told
                // apart from a drag.
                seekCount++;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("OnSeekBarChangeListener", "[onStartTrackingTouch]");
                seekCount = 0;
                // The lock holds while the finger is down, and navigation is hidden because
                // stepping no longer matches the bar.
                setProgressLocked(true);
                hideNavigation();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("OnSeekBarChangeListener", "[onStopTrackingTouch]");
                int position = seekBar.getProgress();
                boolean scaledProgress = false;
                // a tap without dragging snaps to the nearest status index
                if (seekCount <= 1) {
                    int index = getView().getBinding().intensityView.findNearestMarker(position);
                    // findNearestMarker returns -1 when there is no marker to snap to, and the raw
                    // position is kept.
                    if (index != -1) {
                        position = index;
                        scaledProgress = true;
                    }
                    seekCount = 0;
                }
                progress.set(position);
                // The position is mapped through indexToPixel; only a snapped position uses the
                // aligned seek on ecgView.
                float offset = indexToPixel(position);
                int progressMax = getView().getBinding().progressBar.getMax();
                int actualPosition = scaledProgress ? getView().getBinding().ecgView.seekToProgressAligned(offset, progressMax) : getView().getBinding().ecgView.seekToProgress(offset, progressMax);
                logger.d("index + HistoryHourSet.instance().getECGHelper().getFullScreenPoint() onStopTrackingTouch:" + actualPosition);
                // The heart rate is looked up the same way as after a jump: history by index,
                // realtime by sampling up to the last updated index.
                if (getView().getBinding().ecgView.isHistoryMode()) {
                    updateHeartRate(getHistoryData().getHrByIndex(actualPosition));
                } else {
                    int lastUpdatedIndex = getView().getBinding().ecgView.getLastUpdatedIndex() - SportIntensityEcgAnalyser.getInstance().getSampleStep();
                    updateHeartRate(SportIntensityEcgAnalyser.getInstance().sampleWaveValue(actualPosition, lastUpdatedIndex));
                }
                updateTimeLabelByProgress(position, getMaxProgress().get());
                updateValueLabelByProgress(position, getMaxProgress().get());
                setProgressLocked(false);
                // The bar is set to the final position, so after a snap the thumb sits on the
                // marker.
                seekBar.setProgress(position);
            }
        };
    }

    /**
     * Reset on touch start and after a tap, and increased on each progress change.
     */
    private int seekCount = 0;

    /**
     * Updates the readout text only when it changes, so observers are not told of repeats, and
     * passes the parsed value to hrView. Unless the heart-rate page is shown, heartRateMode
     * follows the value: "0" turns it off and any other value turns it on.
     */
    private void updateHeartRate(short heartRate) {
        if (heartRateText == null) {
            return;
        }
        String hrString = String.valueOf(heartRate);
        if (!Strings.isEquals(heartRateText.get(), hrString)) {
            heartRateText.set(String.valueOf(heartRate));
        }
        getView().getBinding().hrView.setHeartRate(Integer.parseInt(hrString));
        if (!isHeartRateShown) {
            if (Strings.isEquals(heartRateText.get(), "0") && heartRateMode.get()) {
                setHeartRateMode(false);
            } else if (!Strings.isEquals(heartRateText.get(), "0") && !heartRateMode.get()) {
                setHeartRateMode(true);
            }
        }
    }

    private String getEcgUuid() {
        return getView().getBinding().ecgView.getUUid();
    }

    public ObservableInt getMaxProgress() {
        return maxProgress;
    }

    /**
     * Flips the chart direction by setting overturn to the opposite of isBackward; a click with no
     * view attached does nothing.
     */
    public View.OnClickListener getOverturnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getView() == null) {
                    return;
                }
                ECGView ecgView = getView().getBinding().ecgView;
                ecgView.setOverturn(!ecgView.isBackward());
            }
        };
    }

    /**
     * Formats the pace value into its string resource; the value starts at 25 and nothing here
     * changes it.
     */
    public String getPaceText() {
        return getString(R.string.ecg_graph_pace, "" + paceValue.get());
    }

    public ObservableInt getProgressValue() {
        return progress;
    }

    /**
     * Switches a paused chart back to live data.
     */
    public View.OnClickListener getRealtimeClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while the analyser is idle or when the chart is already live.
                if (!SportIntensityEcgAnalyser.getInstance().isReceiving()) {
                    return;
                }
                if (getView().getBinding().ecgView.isRefreshing()) {
                    return;
                }
                listener.onHideNavigation();
                setSelectedTime("");
                setCurrentTimeVisibility(View.GONE);
                setHeaderText(getString(R.string.ecg_graph_des_real));
                // Shows the ECG page with both reset and refresh set, which makes the loading view
                // visible.
                switchDataMode(false, true, true);
            }
        };
    }

    public ObservableBoolean getBusy() {
        return isBusy;
    }

    public ObservableBoolean getProgressLocked() {
        return progressLocked;
    }

    public ObservableBoolean getHasTimeData() {
        return hasTimeData;
    }

    public ObservableBoolean getHeartRateMode() {
        return heartRateMode;
    }

    /**
     * History mode reads the per-instance buffer and realtime mode the shared one; indexToPixel
     * and deltaToProgress depend on this choice.
     */
    public EcgIntensityBuffer getCurrentStatusSet() {
        return getView().getBinding().ecgView.isHistoryMode() ? historyStatusSet : realtimeStatusSet;
    }

    public ObservableBoolean getHasHeartRateData() {
        return hasHeartRateData;
    }

    public ObservableField<String> getCurrentHeartRateText() {
        return currentHeartRateText;
    }

    /**
     * Hides both stepping buttons; the entry paths show them again as needed.
     */
    public void hideNavigation() {
        getView().getBinding().nextButton.setVisibility(View.GONE);
        getView().getBinding().previousButton.setVisibility(View.GONE);
    }

    /**
     * Loads the heart-rate zones from LDUser into hrView and shows the loading view. heartRateMode
     * stays off until updateHeartRate sees a non-zero value.
     */
    public void loadHrArea() {
        getView().getBinding().hrView.setHrAreaData(LDUser.sharedInstance().getHrAreaValues());
        getView().getBinding().loadingView.setVisibility(View.VISIBLE);
        setHeartRateMode(false);
    }

    public View.OnClickListener getLastClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zeros are placeholders; the previous path reads the entry from the active
                // list.
                locateErrorPoint(0, 0, "click_last_data");
            }
        };
    }

    public View.OnClickListener getNextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zeros are placeholders; the next path reads the entry from the active list.
                locateErrorPoint(0, 0, "click_next_data");
            }
        };
    }

    public View.OnClickListener getRefreshClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the realtime button, this switches to the live ECG page without checking
                // the analyser or the chart state.
                switchDataMode(false, true, true);
            }
        };
    }

    public View.OnClickListener getScaleClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle also chooses the button text, which names the scale the next press
                // will switch to.
                isLargeScale = !isLargeScale;
                if (isLargeScale) {
                    getView().getBinding().scaleButton.setText(getString(R.string.ecg_scale_small));
                } else {
                    getView().getBinding().scaleButton.setText(getString(R.string.ecg_scale_big));
                }
                // The flag is pushed before any height is read, since getChartHeight asks ecgRoot
                // for its ECG view height.
                getView().getBinding().ecgRoot.setmIsEcgViewLargeScale(isLargeScale);
                getView().getBinding().ecgView.setmIsEcgViewLargeScale(isLargeScale);
                if (null != scaleListener) {
                    scaleListener.onScaleChanged(isLargeScale);
                }
                // The same height is applied to four views, each followed by setLayoutParams so
                // the new size is requested.
                ViewGroup.LayoutParams layoutParams = getView().getBinding().graphContainer.getLayoutParams();
                layoutParams.height = getChartHeight();
                getView().getBinding().graphContainer.setLayoutParams(layoutParams);
                layoutParams = getView().getBinding().bottomLayout.getLayoutParams();
                layoutParams.height = getChartHeight();
                getView().getBinding().bottomLayout.setLayoutParams(layoutParams);
                getView().getBinding().ecgRoot.getLayoutParams().height = getChartHeight();
                getView().getBinding().ecgRoot.setLayoutParams(getView().getBinding().ecgRoot.getLayoutParams());
                getView().getBinding().ecgView.getLayoutParams().height = getChartHeight();
                getView().getBinding().ecgView.setLayoutParams(getView().getBinding().ecgView.getLayoutParams());
                // Invalidation redraws the chart at its new size.
                getView().getBinding().ecgRoot.invalidate();
                getView().getBinding().ecgView.invalidate();
            }
        };
    }

    public View.OnClickListener getResetClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the heart-rate page with reset and refresh flags set.
                switchDataMode(true, true, true);
            }
        };
    }

    /**
     * Returns the panel to live mode: it hides navigation, clears the selection and asks ecgView
     * to subscribe again.
     */
    public void resetToRealtime() {
        hideNavigation();
        selectedTimeText.set("");
        getView().getBinding().ecgView.onEventSubscribe();
        setCurrentTimeVisibility(View.GONE);
        setHeaderText(getString(R.string.ecg_graph_des_real));
    }

    /**
     * An empty text clears the busy flag and any other text sets it.
     */
    public void setSelectedTime(String selectedTime) {
        selectedTimeText.set(selectedTime);
        setBusy(Strings.isNotEmpty(selectedTime));
    }

    public void setValueText(String valueText) {
        this.valueText.set(valueText);
    }

    public void setHeaderText(String text) {
        headerText.set(text);
    }


    /**
     * Restarts live data on ecgView; the header and time label change only while the analyser is
     * receiving.
     */
    public void refreshCurrentData() {
        selectedTimeText.set("");
        getView().getBinding().ecgView.startRealtime();
        if (SportIntensityEcgAnalyser.getInstance().isReceiving()) {
            setCurrentTimeVisibility(View.GONE);
            setHeaderText(getString(R.string.ecg_graph_des_real));
        }
    }

    /**
     * An empty string clears both has-data flags and any other text sets them.
     */
    public void setCurrentTime(String currentTime) {
        currentTimeText.set(currentTime);
        setHasHeartRateData(Strings.isNotEmpty(currentTime));
        setHasTimeData(Strings.isNotEmpty(currentTime));
    }


    /**
     * Clears the history type lists first because classifyHistoryAbnormal appends to them; the
     * realtime lists are kept. While the analyser is receiving, the current time stays visible
     * beside the history item.
     */
    public void showHistoryItem(LLViewDataHistoryEcgItem item, ECGView.OnLoadCallback callback) {
        historyPvcList.clear();
        historyPncList.clear();
        historyPacList.clear();
        selectedTimeText.set("");
        getView().getBinding().ecgView.loadHistoryItem(item, callback);
        if (SportIntensityEcgAnalyser.getInstance().isReceiving()) {
            setCurrentTimeVisibility(View.VISIBLE);
        }

        if (SportIntensityEcgAnalyser.getInstance().isReceiving()) {
            setCurrentTimeVisibility(View.VISIBLE);
        }
        // The header shows the item's start date as yyyy-MM-dd, formatted with the US locale.
        setHeaderText(getString(R.string.ecg_graph_des_his, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(item.dateStart)));
        // Ends on the ECG page with reset but no refresh, so the loading view is hidden and the
        // live heart-rate stream no longer writes the current time.
        switchDataMode(false, true, false);
    }

    /**
     * Shows either the heart-rate page or the ECG page. isRefresh is kept for the heart-rate
     * stream and isHeartRate for updateHeartRate, and the choice is posted as "is_show_heart_rate"
     * for other listeners.
     */
    public void switchDataMode(boolean isHeartRate, boolean isResetData, boolean isRefresh) {
        hideNavigation();
        isRefreshEnabled = isRefresh;
        isHeartRateShown = isHeartRate;
        RxBus2.getInstance().post(isHeartRate, "is_show_heart_rate");
        if (isHeartRate) {
            // The heart-rate page shows the heart-rate views and hides gain, pace, the bottom bar,
            // the loading view and the hint.
            getView().getBinding().heartRateLabel.setVisibility(View.VISIBLE);
            getView().getBinding().hrView.setVisibility(View.VISIBLE);
            getView().getBinding().heartRateDetail.setVisibility(View.VISIBLE);
            getView().getBinding().gainView.setVisibility(View.GONE);
            getView().getBinding().bottomLayout.setVisibility(View.GONE);
            getView().getBinding().paceLayout.setVisibility(View.GONE);
            getView().getBinding().loadingView.setVisibility(View.GONE);
            getView().getBinding().unitText.setText(getContext().getResources().getString(R.string.unit_about_heart_rate));
            getView().getBinding().bottomHint.setVisibility(View.GONE);
        } else {
            getView().getBinding().heartRateLabel.setVisibility(View.GONE);
            getView().getBinding().hrView.setVisibility(View.GONE);
            // The loading view is shown only when both reset and refresh are requested.
            if (isResetData && isRefresh) {
                getView().getBinding().loadingView.setVisibility(View.VISIBLE);
            } else {
                getView().getBinding().loadingView.setVisibility(View.GONE);
            }
            // gainView is shown once a non-zero heart rate has been read; this branch does not
            // hide it.
            if (!Strings.isEquals(heartRateText.get(), "0")) {
                getView().getBinding().gainView.setVisibility(View.VISIBLE);
            }
            getView().getBinding().heartRateDetail.setVisibility(View.GONE);
            getView().getBinding().bottomLayout.setVisibility(View.VISIBLE);
            getView().getBinding().paceLayout.setVisibility(View.VISIBLE);
            // On the ECG page the unit label shows the gain text instead of the heart-rate unit.
            getView().getBinding().unitText.setText(getGainText());
            getView().getBinding().bottomHint.setVisibility(View.VISIBLE);
        }
    }

    public void setBusy(boolean busy) {
        isBusy.set(busy);
    }

    /**
     * Returns the panel and the shared analyser to an empty state: it clears the labels, progress,
     * loading flag, chart data and both buffers. updateHeartRate(0) also turns heartRateMode off
     * unless the heart-rate page is shown.
     */
    public void resetAll() {
        selectedTimeText.set("");
        setCurrentTime("");
        progress.set(0);
        maxProgress.set(0);
        loadingVisible.set(false);
        updateHeartRate((short) 0);
        getView().getBinding().ecgView.clearData();
        setCurrentTimeVisibility(View.GONE);
        setHeaderText("");
        if (historyStatusSet != null) {
            historyStatusSet.reset();
        }
        if (realtimeStatusSet != null) {
            realtimeStatusSet.reset();
        }
        // The analyser reset reaches beyond this panel, since other code reads the same instance
        // through getInstance.
        SportIntensityEcgAnalyser.getInstance().reset();
    }

    public void setProgressLocked(boolean locked) {
        progressLocked.set(locked);
    }

    @Override
    public void onDestroy() {
        // History and the chart's point thread are released only while a view is attached, since
        // the binding is needed.
        if (isAttach()) {
            getView().getBinding().ecgView.releaseHistory();
            getView().getBinding().ecgView.quitLooper();
        }
        // The base class's cleanup runs last, after the chart's history and looper are released.
        super.onDestroy();
    }

    /**
     * Opens the subscriptions each time a view attaches; they are bound to this view model through
     * RxVMLifecycle, except the current-intensity stream.
     */
    @Override
    public void onViewAttached(View view) {
        getView().getBinding().ecgView.setCanRefresh(canRefresh);
        setCurrentTimeVisibility(View.GONE);
        if (canRefresh) {
            // Only panels that can refresh listen for realtime abnormal, heart-rate and intensity
            // events.
            subscribeRealtimeAbnormal();
            subscribeHeartRate();
            subscribeSportIntensity();
        }
        subscribeSetIntensity();
        subscribeCurrentIntensity();
        RxBus2.getInstance()
                .observeEvent(Boolean.class, "click_pvc_count")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Boolean>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // filterByType is stored before locating, because the count paths and
                        // later next/previous presses read it.
                        filterByType = aBoolean;
                        locateFirstErrorPoint(filterByType ? realPvcList : historyPvcList, "click_pvc_count");
                    }
                });
        RxBus2.getInstance()
                .observeEvent(Boolean.class, "click_pac_count")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Boolean>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        filterByType = aBoolean;
                        locateFirstErrorPoint(filterByType ? realPacList : historyPacList, "click_pac_count");
                    }
                });
        RxBus2.getInstance()
                .observeEvent(Boolean.class, "click_pnc_count")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<Boolean>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        filterByType = aBoolean;
                        locateFirstErrorPoint(filterByType ? realPncList : historyPncList, "click_pnc_count");
                    }
                });
        // Each history abnormal list replaces historyAbnormalList and rebuilds historyKeys.
        RxBus2.getInstance()
                .observeEvent(ArrayList.class, "params_ecg_his_abnormal_data")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<ArrayList>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList list) {
                        classifyHistoryAbnormal(list);
                    }
                });
        RxBus2.getInstance()
                .observeEvent(ArrayList.class, "click_current_high_frequency_point")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<ArrayList>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList list) {
                        // The payload holds a start key and a count. If the key is at position 4
                        // and the count is 3, entries 4 to 6 are copied. A missing key gives -1,
                        // and a run past the end of the keys is ignored.
                        int indexStart = abnormalKeys.indexOf(String.valueOf((int) list.get(0)));
                        int endIndex = indexStart + (int) list.get(1);
                        if (indexStart < 0 || endIndex > abnormalKeys.size()) {
                            return;
                        }
                        // The run is copied, so later realtime entries added to allAbnormalList do
                        // not change the list being stepped through.
                        highFrequencyList = new ArrayList<>(allAbnormalList.subList(indexStart, endIndex));
                        locateErrorPoint(highFrequencyList.get(0).indexStart, highFrequencyList.get(0).indexEnd, "click_current_high_frequency_point");
                    }
                });
        RxBus2.getInstance()
                .observeEvent(ArrayList.class, "click_history_high_frequency_point")
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.<ArrayList>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList list) {
                        // Here the key is matched against historyKeys, which holds indexEnd
                        // values, and the run is taken from historyAbnormalList.
                        int indexStart = historyKeys.indexOf((int) list.get(0));
                        int endIndex = indexStart + (int) list.get(1);
                        if (indexStart < 0 || endIndex > historyKeys.size()) {
                            return;
                        }
                        highFrequencyList = new ArrayList<>(historyAbnormalList.subList(indexStart, endIndex));
                        locateErrorPoint(highFrequencyList.get(0).indexStart, highFrequencyList.get(0).indexEnd, "click_history_high_frequency_point");
                    }
                });
    }

    /**
     * Works only while attached. It stops the live chart and empties the realtime lists together
     * with abnormalKeys, so keys and entries stay aligned by position; the history lists are left
     * untouched.
     */
    public void clearAbnormalCache() {
        if (isAttach()) {
            getView().getBinding().ecgView.stopRefresh();
            realPvcList.clear();
            realPacList.clear();
            realPncList.clear();
            allAbnormalList.clear();
            abnormalKeys.clear();
            getView().getBinding().loadingView.setVisibility(View.GONE);
        }
    }

    public void setHasTimeData(boolean hasTimeData) {
        this.hasTimeData.set(hasTimeData);
    }

    public void setHeartRateMode(boolean heartRateMode) {
        this.heartRateMode.set(heartRateMode);
    }

    public ObservableField<String> getSelectedTimeText() {
        return selectedTimeText;
    }

    public void setHasHeartRateData(boolean hasHeartRateData) {
        this.hasHeartRateData.set(hasHeartRateData);
    }

    public ObservableField<String> getValueText() {
        return valueText;
    }

    /**
     * An empty text clears both has-data flags and any other text sets them, the same rule as
     * setCurrentTime.
     */
    public void setCurrentHeartRateText(String currentHeartRateText) {
        this.currentHeartRateText.set(currentHeartRateText);
        setHasHeartRateData(Strings.isNotEmpty(currentHeartRateText));
        setHasTimeData(Strings.isNotEmpty(currentHeartRateText));
    }

    /**
     * The ECG view height reported by ecgRoot is truncated to whole pixels.
     */
    public int getChartHeight() {
        return (int) getView().getBinding().ecgRoot.getECGViewHeight();
    }

    public ECGView.EcgViewListener getGraphListener() {
        return new ECGView.EcgViewListener() {
            @Override
            public void onReachEnd() {
                // Reaching the chart's end or start asks the host for the next or previous item
                // when a listener is set.
                if (listener != null) {
                    listener.onNext();
                }
            }

            @Override
            public void onReachStart() {
                if (listener != null) {
                    listener.onPrevious();
                }
            }

            @Override
            public void onRefreshStopped() {
                // When the live chart stops while data is still arriving, the panel shows the
                // current time, the back-to-realtime header and the ECG page without refresh.
                if (SportIntensityEcgAnalyser.getInstance().isReceiving()) {
                    setCurrentTimeVisibility(View.VISIBLE);
                    setHeaderText(getString(R.string.ecg_graph_des_real_back));
                    switchDataMode(false, true, false);
                }
            }

            @Override
            public void onGestureEnd() {
                hideNavigation();
            }

            @Override
            public void onMove(int seek, int length) {
                // An empty length returns before any heart-rate lookup or progress conversion.
                if (length == 0) {
                    return;
                }
                if (getView().getBinding().ecgView.isHistoryMode()) {
                    // The readout uses the point one sample step past the scroll offset.
                    updateHeartRate(getHistoryData().getHrByIndex(seek + getHistoryData().getSampleStep()));
                } else {
                    updateHeartRate(SportIntensityEcgAnalyser.getInstance().sampleWaveValue(seek + SportIntensityEcgAnalyser.getInstance().getSampleStep(), length));
                }
                int curProgress = getView().getBinding().progressBar.getProgress();
                // Progress is written only when the converted value differs from the bar's, so
                // repeated moves to the same spot notify nothing.
                int scaledProgress = deltaToProgress(seek, length);
                if (scaledProgress == curProgress) {
                    return;
                }
                progress.set(scaledProgress);
            }
        };
    }

    public ObservableBoolean getLoadingVisible() {
        return loadingVisible;
    }

    public ObservableField<String> getHeaderText() {
        return headerText;
    }

    public ObservableField<String> getCurrentTimeText() {
        return currentTimeText;
    }

    /**
     * Formats the gain value into its string resource; the value starts at 10 and nothing here
     * changes it.
     */
    public String getGainText() {
        return getString(R.string.ecg_graph_gain, "" + gainValue.get());
    }

    public ObservableField<String> getHeartRateText() {
        return heartRateText;
    }
}
