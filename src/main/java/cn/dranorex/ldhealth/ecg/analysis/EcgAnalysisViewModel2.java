/*
 * Backs one row of an ECG analysis list through data binding: bindItem copies the analysis result
 * of an LLViewDataHistoryEcgItem into fields, and BR notifications make the item_ecg_analysis
 * layout re-read the getters. A realtime row also subscribes to three RxBus2 topics. Heart-rate
 * samples are fed into EcgDataManager, device ECG states change the status description, and
 * sport-intensity ticks refresh the elapsed time and rebind the item. A timer animates trailing
 * dots on the status. Clicks on arrhythmia counts, the report icon and the request button go
 * through queryReport, which may ask for confirmation before passing the request to the
 * AnalysisCallback. onDestroy stops the dots timer, drops the subscriptions and, for a realtime
 * row, releases EcgDataManager.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import cn.dranorex.ldhealth.BR;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItemResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;
import cn.nortevex.ldnet.bean.Entity;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.EcgAnalysisItemBinding;
import cn.dranorex.ldhealth.dialog.TimeUtil;
import cn.dranorex.ldhealth.dialog2.EmptyContentDialog;
import cn.dranorex.ldhealth.model.ecg.SportIntensityEcgAnalyser;
import cn.dranorex.ldhealth.model.hr.EcgDataManager;
import cn.dranorex.ldhealth.view.activity.ecg.ShowTheReportActivity;

import app.api.EcgApiClient;

import io.galvafen.library.ui.adapter.v7.holder.BaseViewHolder;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.AdapterInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.date.BaseDate;
import io.galvafen.utils.util.date.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EcgAnalysisViewModel2 extends BaseViewModel<AdapterInterface<EcgAnalysisItemBinding>> {
    public static final String TAG = "j";
    private int heartRateMean;
    private int breathMeanType;//0 正常，1-偏快，2-偏慢
    private int heartRateType;//0 正常，1-过快，2-过慢
    public int maxHeartRate;
    public int minHeartRate;
    /**
     * Only description gets an initial value; statusText stays null until the constructor calls
     * setStatusText. description is the base text to which the dots timer appends dotsSuffix.
     */
    private String statusText,description = "正在检测";
    private String dotsSuffix = "";
    /**
     * Auto-dismiss timers for the confirmation dialogs opened by queryReport and by the delete
     * long-press; each new dialog cancels the previous timer first.
     */
    private Timer clickTimer;
    private Timer longClickTimer;
    private Timer dotsTimer;
    private Subscription realtimeHrSubscription, ecgStateSubscription, sportIntensitySubscription;

    private int alertLevel;
    private boolean hasArrhythmia;
    private boolean arrhythmiaFound;
    private String checkTimeText;
    private String arrhythmiaSummary;
    private String doctorResultText = "未解读";
    private LLViewDataHistoryEcgItem item;
    /**
     * The high-frequency arrhythmia count and its start and end sample indexes, as copied from the
     * result in bindItem; bindArrhythmiaSpans turns the indexes into clock times.
     */
    private int highFreqCount;
    private int highFreqStartIndex;
    private int highFreqEndIndex;
    private int pvcCount = 0;
    private int pacCount = 0;
    private int pncCount = 0;

    /**
     * True once a doctor-review request has been handed to the callback. It turns span clicks into
     * bus posts instead of new requests, blocks the report and request buttons, and colours the
     * background blue.
     */
    private boolean requesting = false;

    private boolean expanded = false;

    private String dateStartText;
    private AnalysisCallback callback = null;

    private boolean realtime = false;

    /**
     * Milliseconds per sample index. A high-frequency index is multiplied by this and added to
     * dateStart to get a wall-clock time, so index 2500 lands 10,000 ms after the start.
     */
    private int sampleIntervalMs = 4;

    /**
     * realtime and readOnly must be assigned before bindItem, because bindItem branches on both.
     * The readOnly field initializer runs before this body even though it is declared further
     * down.
     */
    public EcgAnalysisViewModel2(final LLViewDataHistoryEcgItem item, AnalysisCallback callback, boolean isRealtime, boolean readOnly) {
        this.item = item;
        this.callback = callback;
        this.realtime = isRealtime;
        this.readOnly = readOnly;
        this.dateStartText = DateTime.formatFor(new BaseDate(item.dateStart));
        this.checkTimeText = TimeUtil.formatElapsed(item.dateStart, item.dateEnd);
        setExpanded(false);
        bindItem(item);

        // A realtime row starts with the live "detecting" text; a history row shows the item's
        // stored description, which is the same text bindItem has just set.
        setStatusText(description = (isRealtime ? "正在检测" : item.des));

        // Only a live measurement listens to the device. History rows never subscribe, so
        // onDestroy unsubscribes null references for them.
        if (isRealtime) {
            observeSportIntensity();
            observeEcgState();
            startDotsTimer();

            observeRealtimeHr();
        }
    }

    private void observeRealtimeHr() {
        // doOnNext sits before the hop to the main thread, so every sample reaches EcgDataManager
        // with the current wall-clock time as its timestamp without waiting for the UI thread.
        // onBackpressureBuffer queues samples that arrive faster than they are consumed.
        realtimeHrSubscription = RxBus2.getInstance().observeEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .doOnNext(new Action1<LLViewDataRealtimeHr>() {
                    @Override
                    public void call(LLViewDataRealtimeHr llViewDataRealtimeHr) {
                        EcgDataManager.getInstance().addSample(
                                llViewDataRealtimeHr.rri,
                                llViewDataRealtimeHr.hr,
                                llViewDataRealtimeHr.sportIntensity,
                                System.currentTimeMillis());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<LLViewDataRealtimeHr>() {
                    // The main-thread subscriber has nothing to do; the subscription exists for
                    // the doOnNext side effect above.
                    @Override
                    protected void onReceive(LLViewDataRealtimeHr llViewDataRealtimeHr) {
                    }

                    @Override
                    public void onCompleted() {
                        // On completion or error, the row subscribes again so samples keep
                        // flowing. The new subscription replaces the stored reference, so
                        // onDestroy unsubscribes the latest one.
                        observeRealtimeHr();
                    }

                    @Override
                    public void onError(Throwable e) {
                        observeRealtimeHr();
                    }
                });
    }

    /**
     * Ticks once per second after a one-second delay. Each tick grows dotsSuffix by one dot until
     * it holds six; the next tick empties it. The status cycles through description plus zero to
     * six dots, seven ticks per cycle.
     */
    private void startDotsTimer() {
        // Cancelling first ensures that calling this twice cannot leave an older timer running and
        // unreachable.
        cancelDotsTimer();
        dotsTimer = new Timer();
        dotsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(dotsSuffix.length() > 5){
                    dotsSuffix = "";
                }else{
                    dotsSuffix += ".";
                }
                // Rebuilt from description on each tick, so a state change from observeEcgState
                // shows up with the current dots at the next tick.
                setStatusText(description + dotsSuffix);
            }
        },1000,1000);
    }

    private void cancelDotsTimer(){
        if(dotsTimer != null) {
            dotsTimer.cancel();
            dotsTimer = null;
        }
    }

    private void observeEcgState() {
        // The filter lets events through only for a realtime row. ECG_ONLY, RECONNECTING and
        // ECG_SYNC each replace description and status text; any other state leaves both
        // unchanged.
        ecgStateSubscription = RxBus2.getInstance().observeEvent(LDDeviceDataManagerCallback.EcgRealtimeStatus.class, "params_ecg_state")
                .filter(new Func1<LDDeviceDataManagerCallback.EcgRealtimeStatus, Boolean>() {
                    @Override
                    public Boolean call(LDDeviceDataManagerCallback.EcgRealtimeStatus ecgRealtimeStatus) {
                        return EcgAnalysisViewModel2.this.realtime;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<LDDeviceDataManagerCallback.EcgRealtimeStatus>() {
                    @Override
                    protected void onReceive(LDDeviceDataManagerCallback.EcgRealtimeStatus ecgRealtimeStatus) {
                        if(ecgRealtimeStatus == LDDeviceDataManagerCallback.EcgRealtimeStatus.ECG_ONLY){
                            description = "正在检测";
                            setStatusText(description);
                        }else if(ecgRealtimeStatus == LDDeviceDataManagerCallback.EcgRealtimeStatus.RECONNECTING){
                            description = "正在重连";
                            setStatusText(description);
                        }else if(ecgRealtimeStatus == LDDeviceDataManagerCallback.EcgRealtimeStatus.ECG_SYNC){
                            description = "正在同步";
                            setStatusText(description);
                        }
                    }
                });
    }

    private void observeSportIntensity() {
        // The Integer payload is not read; each event just marks that live analysis has advanced.
        sportIntensitySubscription = RxBus2.getInstance().observeEvent(Integer.class, "params_ecg_chart_sport_intensity")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Integer>() {
                    @Override
                    protected void onReceive(Integer integer) {
                        Date dateEnd = new Date(System.currentTimeMillis());
                        // Elapsed time is measured from the analyser's start time, not from
                        // item.dateStart, up to now.
                        checkTimeText = TimeUtil.formatElapsed(
                                SportIntensityEcgAnalyser.getInstance().getStartTime(),
                                dateEnd);
                        // Writes the new end time into the shared item object, so anyone holding
                        // the same item sees it too. bindItem then republishes the result values
                        // that the live analysis has updated.
                        item.dateEnd = dateEnd;

                        notifyPropertyChanged(BR.checkTime);

                        bindItem(item);
                    }
                });
    }

    private boolean readOnly = false;

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public void onDestroy() {

        // Stops the one-second timer first, so it cannot push status updates into a model that is
        // being torn down.
        cancelDotsTimer();
        RxBus2.unsubscribeAll(realtimeHrSubscription, ecgStateSubscription, sportIntensitySubscription);
        // Only the realtime row fills the EcgDataManager singleton, so only it clears it.
        if (realtime) {
            EcgDataManager.getInstance().release();
        }
        super.onDestroy();
    }

    /**
     * Copies counts, indexes and the summary from the result into fields, then calls setters that
     * raise the BR properties. Order matters at the end. The realtime and history branches decide
     * the report and doctor state, and the readOnly check runs last so it always hides the doctor
     * button. A null historyEcgItemResult would throw at the first field access.
     */
    private void bindItem(LLViewDataHistoryEcgItem item) {
        LLViewDataHistoryEcgItemResult result = item.historyEcgItemResult;
        highFreqCount = result.highFreqArrhythmiaCount;
        highFreqStartIndex = result.highFreqArrhythmiaIndexStart;
        highFreqEndIndex = result.highFreqArrhythmiaIndexEnd;
        arrhythmiaSummary = result.arrhythmiaSumup;
        String myocardialIschemiaSumup = result.myocardialIschemiaSumup;
        pvcCount = result.pvcCount;
        pacCount = result.pacCount;
        pncCount = result.pncCount;
        float stDownMinRatePerHour = result.stDownMinRatePerHour;
        float stUpMinRatePerHour = result.stUpMinRatePerHour;
        // arrhythmiaFound drives the urgent flag, while hasArrhythmia, set from the same value
        // below, drives the found/not-found text, colour and detail bindings.
        setArrhythmiaFound(result.isArrhythmiaFound);
        setAlertLevel(result.alertLevel);
        setHeartRateMean(result.hrMean);
        setBreathMean(result.breathMean);
        setBreathMeanType(result.breathMeanType);
        setHeartRateType(result.hrMeanType);
        setHasArrhythmia(result.isArrhythmiaFound);
        notifyIschemiaChanged(result.isMyocardialIschemiaFound);
        setMaxHeartRate(result.maxHr);
        setMinHeartRate(result.minHr);

        // A live row has no finished analysis to show: it hides the doctor button and leaves the
        // report icon off.
        if(realtime){
            setDoctorReportPending(false);
            setAnalysisReady(false);
        }else {
            setAnalysisReady(true);
            // History rows show the doctor icon only when a doctor result exists, and offer the
            // doctor button only when it does not.
            notifyDoctorResultVisible(!TextUtils.isEmpty(result.doctorResult));

            setDoctorReportPending(TextUtils.isEmpty(result.doctorResult));
            notifyOrdinaryChanged("心律失常".equals(item.des) || "正常".equals(item.des));
            setStatusText(description = item.des);
            // Any non-empty doctor result other than the in-progress marker counts as interpreted.
            // With the marker, or with no result, doctorResultText keeps its current value
            // (initially "未解读").
            if (!TextUtils.isEmpty(result.doctorResult) && !"解读中".equals(result.doctorResult)) {
                setDoctorResult("已解读");
            }
        }
        // Only the exact value 1 counts as uploaded; 0, 2 or anything else shows as not uploaded.
        setUploaded(result.isUpload == 1);

        if(readOnly){
            setDoctorReportPending(false);
        }

    }

    /**
     * Replaces the row's item and rebinds all result-driven properties. dateStartText and
     * checkTimeText, computed in the constructor, are not recomputed here.
     */
    public void setItem(LLViewDataHistoryEcgItem item) {
        this.item = item;
        bindItem(item);
    }

    /**
     * Raises the three breathing bindings so the layout re-reads them; the breathing type itself
     * is set by setBreathMeanType.
     */
    public void setBreathMean(int breathMean) {
        notifyPropertyChanged(BR.breatheRate);
        notifyPropertyChanged(BR.breatheStatus);
        notifyPropertyChanged(BR.breatheStatusVisible);
    }

    private void setBreathMeanType(int breathMeanType) {
        this.breathMeanType = breathMeanType;
        notifyPropertyChanged(BR.breatheStatus);
        notifyPropertyChanged(BR.breatheStatusVisible);
    }

    /**
     * Only the abnormal types 1 (faster) and 2 (slower) show the breathing badge; 0 or any
     * unexpected value hides it.
     */
    public int getBreathMeanTypeVisibility(){
        if(breathMeanType == 1 || breathMeanType == 2){
            return View.VISIBLE;
        }else{
            return View.GONE;
        }
    }

    /**
     * Unknown type values fall through the switch and return an empty string.
     */
    public String getBreathMeanTypeText(){
        switch (breathMeanType){
            case 0:
                return "正常";
            case 1:
                return "偏快";
            case 2:
                return "偏慢";
        }

        return "";
    }

    private void setHeartRateType(int heartRateType) {
        this.heartRateType = heartRateType;
        notifyPropertyChanged(BR.avgStatus);
        notifyPropertyChanged(BR.avgStatusVisible);
    }

    /**
     * Same rule as the breathing badge: only 1 (too fast) and 2 (too slow) are visible.
     */
    public int getHeartRateTypeVisibility(){
        if(heartRateType == 1 || heartRateType == 2){
            return View.VISIBLE;
        }else{
            return View.GONE;
        }
    }

    /**
     * Unknown type values fall through the switch and return an empty string.
     */
    public String getHeartRateTypeText(){
        switch (heartRateType){

            case 0:
                return "正常";
            case 1:
                return "过快";
            case 2:
                return "过慢";

        }

        return "";
    }

    private void setArrhythmiaFound(boolean arrhythmiaFound) {
        this.arrhythmiaFound = arrhythmiaFound;
        notifyPropertyChanged(BR.isUrgent);
    }

    public boolean isArrhythmiaFound() {
        return arrhythmiaFound;
    }

    public String getArrhythmiaFoundText() {
        if (hasArrhythmia) {
            return getString(R.string.ecg_found_arythmia);
        } else {
            return getString(R.string.ecg_not_found_arythmia);
        }
    }

    public int getArrhythmiaColor() {
        return getColor(hasArrhythmia ? R.color.colorPrimary : R.color.font_0a);
    }

    private void setAlertLevel(int alert) {
        this.alertLevel = alert;
        notifyPropertyChanged(BR.alertSrc);
    }

    /**
     * Returns the same serious-alert icon whatever the value of alertLevel.
     */
    public int getAlertIconRes() {
        return R.drawable.ic_ecg_alert_serious;
    }

    /**
     * Returns a colour resource id, not a resolved colour: blue while a request is pending, white
     * otherwise.
     */
    public int getRequestingColor() {
        return isRequesting() ? R.color.blue_0 : R.color.white;
    }

    /**
     * The number is passed as a string into the format resource, so a mean of 72 is inserted as
     * "72".
     */
    public String getAvgHeartRateText() {
        return getString(R.string.ecg_avg_heart_rate, heartRateMean + "");
    }

    public String getMaxHeartRateText() {
        return getString(R.string.ecg_max_heart_rate, maxHeartRate + "");
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;

        notifyPropertyChanged(BR.maxHr);
    }

    public String getMinHeartRateText() {
        return getString(R.string.ecg_min_heart_rate, minHeartRate + "");
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;

        notifyPropertyChanged(BR.minHr);
    }

    public void setHasArrhythmia(boolean hasArrhythmia) {
        this.hasArrhythmia = hasArrhythmia;
        notifyPropertyChanged(BR.arythmia);
        notifyPropertyChanged(BR.arythmiaColor);
        notifyPropertyChanged(BR.arythmiaDesVisible);
        notifyPropertyChanged(BR.arythmiaDes);
        notifyPropertyChanged(BR.arrhythmiaDetailDes);
    }

    /**
     * The + "" turns a null checkTimeText into the text "null" instead of failing.
     */
    public String getCheckTimeText() {
        return getString(R.string.ecg_check_time, checkTimeText + "");
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyPropertyChanged(BR.isExpanded);
        notifyPropertyChanged(BR.showDraw);
        notifyPropertyChanged(BR.showContent);
    }

    public String getArrhythmiaSummary() {
        return arrhythmiaSummary;
    }

    /**
     * An empty status shows the AI-report prefix with "未解读". Any status that contains the
     * detecting text, with or without dots such as "正在检测...", is shown as is. Any other status is
     * shown after the prefix.
     */
    public String getAiReportText() {
        if(TextUtils.isEmpty(statusText)){
            return getString(R.string.text_ai_report) + "未解读";
        }
        if(statusText.contains("正在检测")){
            return statusText;
        }
        return getString(R.string.text_ai_report) + statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
        notifyPropertyChanged(BR.status);
    }

    public void notifyIschemiaChanged(boolean isMyocardialIschemiaFound) {
        notifyPropertyChanged(BR.myocardialIschemiaDes);
        notifyPropertyChanged(BR.myocardialIschemia);
        notifyPropertyChanged(BR.myocardialIschemiaColor);
        notifyPropertyChanged(BR.myocardialIschemiaDesVisibile);
    }

    /**
     * Builds one clickable TextView segment each for PVC, PAC and PNC counts, plus a
     * high-frequency sentence, and hides each segment whose count is zero. A segment that follows
     * a visible earlier one starts with a full-width comma, and its span starts at index 1 to skip
     * that comma. For example, with pvc 3 and pac 2, the PAC text is "，2…" and the span begins at
     * 1.
     */
    private void bindArrhythmiaSpans() {
        if (pvcCount > 0) {
            getView().getBinding().pvcCountText.setVisibility(View.VISIBLE);
            String lastPvcText = pvcCount + getString(R.string.ecg_arrhythmia_time) + getString(R.string.ecg_arrhythmia_pvc);
            SpannableString spannableString = new SpannableString(lastPvcText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // While a request is already pending, the click is only broadcast on the bus
                    // with the realtime flag. Otherwise it starts a report query of type 1 keyed
                    // by the clicked label.
                    if(requesting){
                        RxBus2.getInstance().post(realtime, "click_pvc_count");
                    }else{
                        queryReport(1, null, "click_pvc_count", realtime);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(true);
                }
            };
            int start = 0;
            // The span runs from the count to five characters before the end, so the trailing five
            // characters stay plain text.
            spannableString.setSpan(clickableSpan, start, spannableString.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().getBinding().pvcCountText.setMovementMethod(LinkMovementMethod.getInstance());
            getView().getBinding().pvcCountText.setText(spannableString);

        } else {
            getView().getBinding().pvcCountText.setVisibility(View.GONE);
        }

        if (pacCount > 0) {
            getView().getBinding().pacCountText.setVisibility(View.VISIBLE);
            String lastPacText = (pvcCount > 0 ? "，" : "") + pacCount + getString(R.string.ecg_arrhythmia_time) + getString(R.string.ecg_arrhythmia_pac);
            SpannableString spannableString = new SpannableString(lastPacText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(requesting){
                        RxBus2.getInstance().post(realtime, "click_pac_count");
                    }else{
                        queryReport(1, null, "click_pac_count", realtime);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(true);
                }
            };
            int start = 0;
            if (pvcCount > 0) {start = 1;
            }
            spannableString.setSpan(clickableSpan, start, spannableString.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().getBinding().pacCountText.setMovementMethod(LinkMovementMethod.getInstance());
            getView().getBinding().pacCountText.setText(spannableString);
        } else {
            getView().getBinding().pacCountText.setVisibility(View.GONE);
        }

        if (pncCount > 0) {
            getView().getBinding().pncCountText.setVisibility(View.VISIBLE);
            String lastPncText = (pvcCount + pacCount > 0 ? "，" : "") + pncCount + getString(R.string.ecg_arrhythmia_time) + getString(R.string.ecg_arrhythmia_pnc);
            SpannableString spannableString = new SpannableString(lastPncText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(requesting){
                        RxBus2.getInstance().post(realtime, "click_pnc_count");
                    }else{
                        queryReport(1, null, "click_pnc_count", realtime);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(true);
                }
            };
            int start = pvcCount + pacCount > 0 ? 1 : 0;
            spannableString.setSpan(clickableSpan, start, spannableString.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().getBinding().pncCountText.setMovementMethod(LinkMovementMethod.getInstance());
            getView().getBinding().pncCountText.setText(spannableString);
        } else {
            getView().getBinding().pncCountText.setVisibility(View.GONE);
        }

        // The sentence appears only for alert levels above 1 that have at least one high-frequency
        // event.
        if (alertLevel > 1 && highFreqCount > 0) {
            getView().getBinding().highFreqText.setVisibility(View.VISIBLE);
            // Converts the sample indexes to clock times: dateStart + index × 4 ms. For example,
            // start index 1500 gives dateStart plus 6 seconds.
            String startTimeText = DateTime.formatForhms(new BaseDate(item.dateStart.getTime() + highFreqStartIndex * sampleIntervalMs));
            String endTimeText = DateTime.formatForhms(new BaseDate(item.dateStart.getTime() + highFreqEndIndex * sampleIntervalMs));
            String lastDoctorText = "其中在" + startTimeText + "-" + endTimeText + "发生了" + highFreqCount + "次心律失常";
            SpannableString spannableString = new SpannableString(lastDoctorText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // One shared list is cleared and refilled on each click with the start index
                    // followed by the count, then either posted on the bus or passed to
                    // queryReport.
                    highFreqIndexes.clear();
                    highFreqIndexes.add(highFreqStartIndex);
                    highFreqIndexes.add(highFreqCount);
                    // The bus key tells listeners whether the click came from the live row or from
                    // a history row.
                    String postParam = realtime ? "click_current_high_frequency_point" : "click_history_high_frequency_point";

                    if(requesting){
                        RxBus2.getInstance().post(highFreqIndexes, postParam);
                    }else{
                        queryReport(1, highFreqIndexes, postParam, realtime);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getContext().getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(true);
                }
            };
            // The span starts where the count digits begin and ends five characters before the
            // end, which is the length of the literal "次心律失常". With a count of 12, only "12" is
            // underlined.
            spannableString.setSpan(clickableSpan, lastDoctorText.length() - (highFreqCount + "次心律失常").length(), spannableString.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().getBinding().highFreqText.setMovementMethod(LinkMovementMethod.getInstance());
            getView().getBinding().highFreqText.setText(spannableString);

        } else {
            getView().getBinding().highFreqText.setVisibility(View.GONE);
        }
    }

    private List<Integer> highFreqIndexes = new ArrayList<>();

    /**
     * orderType is 0 from the request button, 1 from span clicks and 2 from the report icon.
     * Realtime, read-only, missing-callback or unavailable-callback cases skip the dialog; they
     * forward directly only when a callback exists and the view is attached. Otherwise type 2
     * forwards immediately, and other types ask for confirmation first.
     */
    private void queryReport(final int orderType, final List<Integer> arrhythmiaIndexes, final String key, final boolean isNow) {
        if(isNow || readOnly || callback == null || !callback.isAvailable()) {
            if(callback != null) {
                // requesting is set even when the view is not attached and nothing is forwarded.
                setRequesting(true);
                if(isAttach()) {
                    callback.requestDoctorReview(getView().getViewHolder(), orderType, arrhythmiaIndexes, key, isNow);
                }
            }
            return;
        };
        if(orderType == 2){
            setRequesting(true);
            callback.requestDoctorReview(getView().getViewHolder(), orderType, arrhythmiaIndexes, key, isNow);
            return;
        }

        // The confirmation dialog marks the row as requesting and forwards only when the user
        // confirms. If the user does nothing, the dialog closes after 5 seconds.
        final EmptyContentDialog dialog = new EmptyContentDialog(getContext());
        dialog.getViewModel().setMessage(getString(R.string.dialog_query_ecg_confirm));
        dialog.getViewModel().setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setRequesting(true);

                if(isAttach()) {
                    callback.requestDoctorReview(getView().getViewHolder(), orderType, arrhythmiaIndexes, key, isNow);
                }
            }
        });
        dialog.show();
        // Cancels the timer of any earlier dialog, so only the newest dialog has an auto-dismiss
        // pending.
        if (null != clickTimer) {
            clickTimer.cancel();
            clickTimer = null;
        }
        clickTimer = new Timer();
        clickTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 5 * 1000);
    }

    /**
     * Called as a binding getter, but it also rebuilds the clickable count spans on the view each
     * time it is read, so it needs an attached view. It returns an empty string when all three
     * counts are zero.
     */
    public String getArrhythmiaDetail() {
        bindArrhythmiaSpans();
        if (pvcCount + pacCount + pncCount == 0) {
            return "";
        }
        Log.d("getArrhythmiaDetailDes", "pvc_count ==" + pvcCount + "   pac_count ==" + pacCount + "    pnc_count ==" +
                pncCount);
        return getString(R.string.ecg_arrhythmia_found);
    }

    public int getFoundVisibility() {
        return hasArrhythmia ? View.VISIBLE : View.GONE;
    }

    public Drawable getExpandDrawable() {
        return getDrawable(expanded ? R.drawable.ic_up : R.drawable.ic_down);
    }

    public String getExpandText() {
        return expanded ? getString(R.string.fold) : getString(R.string.detail);
    }

    /**
     * Changing the flag re-evaluates the row background, whose colour comes from
     * getRequestingColor.
     */
    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
        notifyPropertyChanged(BR.background);
    }

    public boolean isRequesting() {
        return requesting;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isRealtime() {
        return realtime;
    }

    public LLViewDataHistoryEcgItem getItem() {
        return item;
    }

    public LLViewDataHistoryEcgItem getHistoryEcgItem() {
        return item;
    }

    /**
     * 长按删除记录
     */
    public View.OnLongClickListener getDeleteLongClickListener() {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Live and read-only rows return false, so the long-press is not consumed and no
                // delete dialog opens.
                if (readOnly || realtime) return false;

                Log.i("[onLongClickListener]", "position " + getView().getViewHolder().getAdapterPosition());
                final EmptyContentDialog dialog = new EmptyContentDialog(getContext());
                dialog.getViewModel().setMessage(getString(R.string.dialog_delete_ecg_content));
                // Deletion is delegated to the callback with this row's view holder; the dialog
                // closes whether or not a callback is set.
                dialog.getViewModel().setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.deleteItem(getView().getViewHolder());
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                if (null != longClickTimer) {
                    longClickTimer.cancel();
                    longClickTimer = null;
                }
                // Same 5-second auto-dismiss as the query dialog, with its own timer so the two do
                // not cancel each other.
                longClickTimer = new Timer();
                longClickTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 5 * 1000);
                return true;
            }
        };
    }

    /**
     * 点击查看报告
     */
    public View.OnClickListener getReportClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen always opens; a type-2 query is also started unless one is
                // already pending.
                ShowTheReportActivity.start(getContext(), item, realtime);

                if (!isRequesting()) {
                    queryReport(2, null, null, realtime);
                }
            }
        };
    }

    /**
     * 请求解读
     */
    public View.OnClickListener getRequestClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a type-0 query, which goes through the confirmation dialog on an
                // available history row; repeated taps while requesting are ignored.
                if (!isRequesting()) {
                    queryReport(0, null, null, realtime);
                }
            }
        };
    }

    /**
     * 专家解读
     */
    public View.OnClickListener getDoctorClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown while building or subscribing to the request are printed
                // instead of reaching the click handler; errors from the network stream go to the
                // subscriber's error action.
                try {
                    requestDoctorReport();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Sends the item's dataItemId with the logged-in user's access token. The call runs on the IO
     * scheduler, and the result is handled on the main thread.
     */
    private void requestDoctorReport() {
        String token = LDUser.sharedInstance().curLoginUserAccessToken();
        EcgApiClient.expertAnalyse(item.dataItemId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Entity>() {
                    @Override
                    public void call(Entity entity) {
                        if (entity.isSuccess()) {
                            ToastHelper.showLongMessage(getContext(), "申请专家解读成功");
                            // Marks the doctor status as in progress and writes the same marker
                            // into the item's result, so a later bindItem finds a non-empty
                            // result. It then hides the doctor button and keeps the status from
                            // turning into "已解读".
                            setDoctorResult("解读中");
                            item.historyEcgItemResult.doctorResult = "解读中";
                        } else {
                            // A response without success shows the server's error message and
                            // leaves the row state unchanged.
                            ToastHelper.showLongMessage(getContext(), entity.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing failures show the exception message and are logged
                        // with the stack trace.
                        ToastHelper.showLongMessage(getContext(), throwable.getMessage());
                        Log.e(TAG, "call: ", throwable);
                    }
                });
    }

    public View.OnClickListener getExpandClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        };
    }

    /**
     * Sets the text shown after the doctor-report prefix in getDoctorReportText.
     */
    public void setDoctorResult(String doctorResult) {
        this.doctorResultText = doctorResult;
        notifyPropertyChanged(BR.doctorStatus);
    }

    public void setHeartRateMean(int heartRateMean) {
        this.heartRateMean = heartRateMean;
        notifyPropertyChanged(BR.avgHeartRate);
        notifyPropertyChanged(BR.avgStatus);
        notifyPropertyChanged(BR.avgStatusVisible);
    }

    /**
     * analysisReady acts as a latch: once it is true, setAnalysisReady ignores every later call,
     * including calls with false.
     */
    private boolean analysisReady = false;
    private boolean doctorReportPending = false;

    public boolean isDoctorReportPending() {
        return doctorReportPending;
    }

    /**
     * The first switch to true on a realtime row asks the callback to refresh the list. A realtime
     * row with a null callback would throw at that point.
     */
    public void setAnalysisReady(boolean analysisReady) {
        if(this.analysisReady){
            return;
        }
        this.analysisReady = analysisReady;
        // Raised on every accepted call, including one that keeps the value false.
        notifyPropertyChanged(BR.isShowReportIcon);

        if(realtime && this.analysisReady){
            callback.refresh();
        }
    }

    /**
     * Only raises showAIIcon; the binding reads the current state itself, and the argument is not
     * stored.
     */
    public void notifyOrdinaryChanged(boolean b) {
        notifyPropertyChanged(BR.showAIIcon);
    }

    public void setDoctorReportPending(boolean doctorReportPending) {
        this.doctorReportPending = doctorReportPending;
        notifyPropertyChanged(BR.showDoctorBtn);
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
        notifyPropertyChanged(BR.showUpload);
    }

    private boolean uploaded = false;

    public String getDoctorReportText() {
        return getString(R.string.text_doc_report) + doctorResultText;
    }

    public String getDateStartText() {
        return dateStartText;
    }

    /**
     * Implemented by the list owner, which performs the deletion, refresh and doctor-review
     * requests on behalf of this row.
     */
    public interface AnalysisCallback {

        /**
         * 删除选中的Item
         */
        void deleteItem(BaseViewHolder viewHolder);

        /**
         * 刷新状态
         */
        void refresh();

        /**
         * 请求诊断
         * @param key 点击哪个标签
         * @param isNow 是否实时
         */
        void requestDoctorReview(BaseViewHolder viewHolder, int orderType, List<Integer> arrhythmiaIndexes, String key, boolean isNow);

        /**
         * When this returns false, queryReport skips the confirmation dialog and forwards the
         * request at once.
         */
        boolean isAvailable();
    }

    /**
     * Only raises showDoctorIcon so the layout re-evaluates it; the argument is not stored.
     */
    public void notifyDoctorResultVisible(boolean b) {
        notifyPropertyChanged(BR.showDoctorIcon);
    }

    /**
     * Layout inflated for each row backed by this model; its binding class is
     * EcgAnalysisItemBinding.
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.item_ecg_analysis;
    }
}
