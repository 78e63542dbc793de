package cn.dranorex.ldhealth.ecg.analysis;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDDoctor;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.AbnormalType;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldnet.bean.Entity;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bean.SomeItem;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;
import cn.dranorex.ldhealth.databinding.ListSummaryBinding;
import cn.dranorex.ldhealth.dialog.DurationFormatter;
import cn.dranorex.ldhealth.model.AxisRangeAdjuster;
import cn.dranorex.ldhealth.model.hr.CustomHistoryPeriod;
import cn.dranorex.ldhealth.model.hr.EcgDataManager;
import cn.dranorex.ldhealth.model.hr.EcgDataSource;
import cn.dranorex.ldhealth.model.hr.EcgDataWindow;
import cn.dranorex.ldhealth.view.widget.HRZoneView;
import cn.dranorex.ldhealth.view.widget.ReportSeekBarView;
import cn.dranorex.ldhealth.view.widget.chart.AvoidClipXAxisRenderer;
import cn.dranorex.ldhealth.view.widget.chart.CubicLineChartRenderer;
import cn.dranorex.ldhealth.view.widget.chart.DateAxisFormatter;
import cn.dranorex.ldhealth.view.widget.chart.LeftYAxisRenderer;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import app.api.DoctorApiClient;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.Tasks;
import io.galvafen.utils.util.date.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 单条心电记录的报告页
 */
public class ShowTheReportViewModel extends BaseViewModel<FragmentActivityInterface<ListSummaryBinding>> {

    // 报告中依次显示的条目类型
    private final int itemTypes[] = {0, 11, 24, 12, 13, 15, 17, 18, 19, 20, 21, 22, 23};
    /**
     * Report rows in display order, one per entry of itemTypes except where a case skips its row;
     * created and filled by buildReportItems on the io thread, then handed to ReportAdapter in
     * showReport, which reads it on the main thread. The adapter keeps its own reference to this
     * same list, so replacing the field later would not change what is shown.
     */
    private List<SomeItem> items;
    /**
     * The record being reported, fixed in the constructor. Its dateStart and dateEnd drive the
     * duration, the subhealth lookup, the history HR load and the header title, and its
     * historyEcgItemResult supplies the values copied into every row.
     */
    private LLViewDataHistoryEcgItem historyItem;
    /**
     * Selects the heart-rate source: true reads the shared EcgDataManager window both for the zone
     * histogram and for the chart, false loads the record's own time range into ecgDataBuffer and
     * plots that buffer instead.
     */
    private boolean isLive;
    /**
     * Record length in minutes, computed in buildReportItems from dateEnd minus dateStart;
     * compared against 5 to decide whether subhealth scores are looked up, and copied into
     * summaryItem when one is created.
     */
    private double durationMinutes;
    /**
     * Subtitle text built during buildReportItems: it starts with the suspected string and gets
     * one finding label plus a '、' separator appended for each positive result, so it holds one
     * trailing separator that showReport strips before display.
     */
    private StringBuffer arrhythmiaLabels;
    /**
     * Colours written into chart entries by the append and shift methods; 0 until initDataSets
     * reads them from resources, which happens at the start of each applyWindow before any sample
     * is written.
     */
    private int normalColor = 0;
    private int sportColor = 0;

    private CustomHistoryPeriod ecgDataBuffer = new CustomHistoryPeriod(); // 要显示的心率源

    /**
     * Number of chart slots written since the last applyWindow reset it to 0; appendSample writes
     * at this index while it is below 60 and switches to shifting once it reaches 60.
     */
    private int filledCount = 0;//已填充的元素个数
    /**
     * Index into currentWindow of the sample in the rightmost chart slot; -1 until applyWindow
     * sets it to size minus 1. loadLaterPoints moves it forward and loadEarlierPoints moves it
     * back, so the visible slots cover indices scrollIndex-59 to scrollIndex.
     */
    private int scrollIndex = -1;
    /**
     * Arguments for EcgDataSource.getDataWindow; sampleStep keeps its value of 1 in this class and
     * sourceOffset is reset to 0 at the start of every loadDataAsync call.
     */
    private int sampleStep = 1;
    private int sourceOffset = 0;
    /**
     * X position of the touch that the next drag distance is measured from; set on ACTION_DOWN and
     * moved to the current position after each scroll step so deltas do not accumulate.
     */
    private float touchStartX;
    /**
     * Source queried again on every drag move when non-null, replacing currentWindow with a fresh
     * window at the same step and offset.
     */
    private EcgDataSource dataSource;
    /**
     * Sample window the chart scrolls through; set by applyWindow after each load and read by both
     * point loaders, which return early while it is null.
     */
    private EcgDataWindow currentWindow;
    /**
     * Created in setupChartRefresh; adjustAxis is called after each load and after each drag step,
     * and its range callback reloads the HR zones. It must exist before the loadDataAsync callback
     * runs, which the order of calls in onBindViewHolder provides.
     */
    private AxisRangeAdjuster chartRefresher;
    /**
     * Per-entry colour lists given to the HR and sport data sets; initDataSets clears them and
     * refills each with 60 zeros every time new data sets are built.
     */
    private List<Integer> hrColors = new ArrayList<>();
    private List<Integer> sportColors = new ArrayList<>();
    /**
     * Direction codes compared in scheduleScroll: the back code leads to loadEarlierPoints, the
     * forward code to loadLaterPoints.
     */
    private int scrollBackCode = 0;
    private int scrollForwardCode = 1;
    /**
     * Percent formatter for the HR zone values; created in the HR branch of buildReportItems, so
     * it exists only after that branch has run, and onBindViewHolder depends on that.
     */
    private DecimalFormat percentFormat;
    /**
     * Subhealth scores for the record's time span; looked up only when durationMinutes exceeds 5
     * and left null otherwise, which decides whether the pressure and recovery branches fill
     * values.
     */
    private LDViewDataSubhealthItem subhealthItem;
    /**
     * Accumulator created in buildReportItems only when the heart score is still 0 after reloading
     * it; the rows built after it copy pressure, recovery, beat counts and duration totals into
     * it.
     */
    private SomeItem summaryItem;

    /**
     * Heart-rate samples taken from the live or history window in buildReportItems; its length is
     * the denominator for every zone percentage and the maximum of every zone progress bar in
     * onBindViewHolder.
     */
    private short[] hrSamples;

    /**
     * Starts loading: shows a loading dialog under this class's tag, runs buildReportItems on an
     * io thread, and switches to the main thread for the result. The error branch hides the dialog
     * itself; on success showReport hides it after the adapter is set.
     */
    @Override
    public void onViewAttached(View view) {
        LoadingHelper.showMaterLoadingByTag(getContext(), getString(R.string.loading), "ShowTheReportViewModel");
        // onNext stays empty because the load task emits no values; it only signals completion or
        // error.
        Observable.create(createLoadTask())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure no report is built: the loading dialog is hidden and a
                        // generic data error message is shown.
                        LoadingHelper.hideMaterLoadingByTag("ShowTheReportViewModel");
                        ToastHelper.showMessage(getContext(), getString(R.string.error_data_hint));
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Reached only when buildReportItems returned without throwing, so items,
                        // arrhythmiaLabels, hrSamples and percentFormat are set before the views
                        // read them.
                        showReport();
                    }
                });
    }

    /**
     * Wraps buildReportItems so that any exception it throws is delivered as onError instead of
     * escaping the io thread; a normal return signals onCompleted with no values.
     */
    private Observable.OnSubscribe<Void> createLoadTask() {
        return new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    buildReportItems();
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        };
    }

    /**
     * Layout id this view model asks its base class to use for the screen.
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.activity_show_the_report;
    }

    /**
     * Prefers the stored copy of the record looked up by dataItemId; when none is found, the
     * passed item is used as given and its prematureN is set to 1, which the type 24 row then
     * shows as '是'.
     */
    public ShowTheReportViewModel(LLViewDataHistoryEcgItem item, boolean isLive) {
        LLViewDataHistoryEcgItem result = LLPersistenceDataManager.sharedInstance().getHistoryEcgItem(item.dataItemId);
        if (result == null) {
            this.historyItem = item;
            item.historyEcgItemResult.prematureN = 1;
        } else {
            this.historyItem = result;
        }
        this.isLive = isLive;
    }


    /**
     * Main-thread step after loading: header, score, optional subtitle, then the adapter. It reads
     * arrhythmiaLabels and items, so it must run after buildReportItems has finished.
     */
    private void showReport() {
        setupTitleBar();

        // 设置分数
        getView().getBinding().titleView.setText(historyItem.historyEcgItemResult.heartScore + "");
        // The subtitle is made visible only when the text is longer than 2 characters; substring
        // removes its last character, which after any appended label is the trailing '、'. For
        // example, base text, then 'A、', then 'B、' is shown as base text, 'A、B'.
        String ls = arrhythmiaLabels.toString();
        if (ls.length() > 2) {
            getView().getBinding().subtitleView.setVisibility(View.VISIBLE);
            getView().getBinding().subtitleView.setText(ls.substring(0, ls.length() - 1));
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Vertical scrolling is switched off and nested scrolling disabled, so the list does not
        // scroll by itself; setHasFixedSize tells RecyclerView that item changes do not change the
        // list's own size.
        getView().getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        getView().getBinding().recyclerView.setNestedScrollingEnabled(false);
        getView().getBinding().recyclerView.setHasFixedSize(true);
        getView().getBinding().recyclerView.setFocusable(false);

        // The adapter keeps a reference to the list built in the background, not a copy.
        ReportAdapter adapter = new ReportAdapter(items);
        getView().getBinding().recyclerView.setAdapter(adapter);
        LoadingHelper.hideMaterLoadingByTag("ShowTheReportViewModel");
    }

    /**
     * Runs on the io thread. It computes the duration, fetches subhealth data when the record is
     * long enough, falls back to the stored ECG result for a zero heart score, then builds one
     * SomeItem per itemTypes entry in order, copying type-specific fields from
     * historyEcgItemResult and appending suspected findings to arrhythmiaLabels. It calls
     * getString and getContext off the main thread.
     */
    private void buildReportItems() {
        arrhythmiaLabels = new StringBuffer(getString(R.string.suspected));
        // Milliseconds to minutes: a span of 390 000 ms becomes 390 000 / 1000 / 60 = 6.5, which
        // passes the next check; 300 000 ms gives exactly 5.0, which does not.
        durationMinutes = (double) (historyItem.dateEnd.getTime() - historyItem.dateStart.getTime()) / 1000d / 60d;
        items = new ArrayList<>();
        // Subhealth scores are fetched only for records longer than 5 minutes; for shorter ones
        // subhealthItem stays null and the pressure and recovery branches take their fallback
        // paths.
        if (durationMinutes > 5) {
            subhealthItem = LLPersistenceDataManager.sharedInstance().getSubhealthItem(historyItem.dateStart.getTime(), historyItem.dateEnd.getTime());
        }

        // A zero score is reloaded from the stored ECG result for this data item and written back
        // into historyItem; if it is still 0 afterwards, summaryItem is created and receives the
        // total duration.
        if (historyItem.historyEcgItemResult.heartScore == 0) {
            LLModelEcgResult result = LLModelEcgResult.getEcgResultForDataItem(getContext(), historyItem.dataItemId);
            historyItem.historyEcgItemResult.heartScore = result.heartScore;
            if (historyItem.historyEcgItemResult.heartScore == 0) {
                summaryItem = new SomeItem();
                summaryItem.totalDuration = durationMinutes;
            }
        }

        // Each iteration creates a fresh SomeItem tagged with the type; a branch that breaks adds
        // the row at the end of the loop, while a branch that reaches continue adds no row at all.
        for (int type : itemTypes) {
            SomeItem si = new SomeItem();
            si.itemType = type;
            switch (type) {
                // Without subhealth data the branch skips break and reaches continue, so no
                // pressure row is added.
                case 5: //压力
                    if (subhealthItem != null) {
                        si.pressure = subhealthItem.score_stress;
                        if (summaryItem != null)
                            summaryItem.pressure = si.pressure;
                        break;
                    }
                    continue;
                // Without subhealth data the row is kept but retagged -1, which onCreateViewHolder
                // inflates as the not-enough-time layout.
                case 6: //恢复
                    if (subhealthItem != null) {
                        si.recovery = subhealthItem.score_recovery;
                        if (summaryItem != null)
                            summaryItem.recovery = si.recovery;
                        break;
                    }
                    si.itemType = -1;
                    break;
                // Copies the total and per-pattern counts that PvcViewHolder shows in its five
                // text fields.
                case 13: //室性早搏
                    si.prematureTotalPVC = historyItem.historyEcgItemResult.prematureTotalPVC; // 早搏
                    si.prematureSinglePVC = historyItem.historyEcgItemResult.prematureSinglePVC;
                    si.prematurePairedPVC = historyItem.historyEcgItemResult.prematurePairedPVC;
                    si.prematurebigEminyPVC = historyItem.historyEcgItemResult.prematurebigEminyPVC;
                    si.prematureTriadPVC = historyItem.historyEcgItemResult.prematureTriadPVC;
                    break;
                // Copies the total and per-pattern counts that PacViewHolder shows in its five
                // text fields.
                case 12: //房性早搏
                    si.prematureTotalPAC = historyItem.historyEcgItemResult.prematureTotalPAC;
                    si.prematureSinglePAC = historyItem.historyEcgItemResult.prematureSinglePAC;
                    si.prematurePairedPAC = historyItem.historyEcgItemResult.prematurePairedPAC;
                    si.prematureBigEminyPAC = historyItem.historyEcgItemResult.prematureBigEminyPAC;
                    si.prematuretTriadPAC = historyItem.historyEcgItemResult.prematuretTriadPAC;
                    break;
                // Copies the three beat counts; each positive count appends its finding label to
                // the subtitle.
                case 2: // 搏动
                    si.pacCount = historyItem.historyEcgItemResult.pacCount;
                    si.pvcCount = historyItem.historyEcgItemResult.pvcCount;
                    si.pncCount = historyItem.historyEcgItemResult.pncCount;
                    if (si.pacCount > 0) {
                        arrhythmiaLabels.append(getString(R.string.ecg_arrhythmia_pac)).append("、");
                    }
                    if (si.pvcCount > 0) {
                        arrhythmiaLabels.append(getString(R.string.ecg_arrhythmia_pvc)).append("、");
                    }
                    if (si.pncCount > 0) {
                        arrhythmiaLabels.append(getString(R.string.ecg_arrhythmia_pnc)).append("、");
                    }

                    // baseFreq comes from highFreqArrhythmiaCount tiers, checked from highest: 8
                    // or more gives 15, 5 to 7 gives 10, 1 to 4 gives 5; with none of those but a
                    // positive total it is 10, and otherwise it is left unset. For example, a
                    // count of 6 gives 10, and a count of 0 with totalFreq 3 also gives 10.
                    if (summaryItem != null) {
                        summaryItem.totalFreq = si.pacCount + si.pvcCount + si.pncCount;
                        if (historyItem.historyEcgItemResult.highFreqArrhythmiaCount >= 8) {
                            summaryItem.baseFreq = 15;
                        } else if (historyItem.historyEcgItemResult.highFreqArrhythmiaCount >= 5) {
                            summaryItem.baseFreq = 10;
                        } else if (historyItem.historyEcgItemResult.highFreqArrhythmiaCount > 0) {
                            summaryItem.baseFreq = 5;
                        } else if (summaryItem.totalFreq > 0) {
                            summaryItem.baseFreq = 10;
                        }
                    }
                    break;
                // Copies the single VT count that VtCountViewHolder shows as its first value.
                case 15: //室上速
                    si.prematureTotalVT = historyItem.historyEcgItemResult.prematureTotalVT;
                    break;
                case 16: //窦房阻滞
                    si.snbMaxBeatCount = historyItem.historyEcgItemResult.snbMaxBeatCount;
                    si.snbTotalDuration = historyItem.historyEcgItemResult.snbTotalDuration;
                    si.sntMaxBeatCount = historyItem.historyEcgItemResult.sntMaxBeatCount;
                    si.sntMaxBeatCount = historyItem.historyEcgItemResult.snbMaxBeatCount;
                    si.sntTotalDuration = historyItem.historyEcgItemResult.sntTotalDuration;
                    break;
                case 3: //振颤
                    // Copies three durations in milliseconds; here any positive value adds a
                    // label, while the adapter replaces the default text only for values of at
                    // least 1000 ms.
                    si.atrialFlutterTime = historyItem.historyEcgItemResult.atrialFlutterTime;
                    si.atrialFibrillationTime = historyItem.historyEcgItemResult.atrialFibrillationTime;
                    si.ventricularFibrillationTime = historyItem.historyEcgItemResult.ventricularFibrillationTime;
                    if (si.atrialFlutterTime > 0) {//心房扑动
                        arrhythmiaLabels.append(getString(R.string.atrial_flutter)).append("、");
                    }
                    if (si.atrialFibrillationTime > 0) {//心房颤动
                        arrhythmiaLabels.append(getString(R.string.atrial_fibrillation)).append("、");
                    }
                    if (si.ventricularFibrillationTime > 0) {//心室颤动
                        arrhythmiaLabels.append(getString(R.string.ventricular_fibrillation)).append("、");
                    }

                    // Sum of the three durations in minutes, for example 90 000 + 30 000 + 0 ms
                    // gives 120 000 / 1000 / 60 = 2.0.
                    if (summaryItem != null) {
                        summaryItem.atrialDuration = (double) (si.atrialFlutterTime + si.atrialFibrillationTime + si.ventricularFibrillationTime) / 1000d / 60d;
                    }
                    break;
                case 4: //血流
                    si.stDownTime = historyItem.historyEcgItemResult.stDownTime;
                    si.stUpTime = historyItem.historyEcgItemResult.stUpTime;
                    // Integer division by 1000 means a label is added only for at least one full
                    // second: 999 ms gives 0 and no label, 1 500 ms gives 1 and a label.
                    if (si.stDownTime / 1000 > 0) {//ST下移持续时间
                        arrhythmiaLabels.append(getString(R.string.st_down)).append("、");
                    }
                    if (si.stUpTime / 1000 > 0) {//ST上移持续时间
                        arrhythmiaLabels.append(getString(R.string.st_up)).append("、");
                    }
                    if (summaryItem != null) {
                        // ST durations in minutes, for example 60 000 + 30 000 ms gives 1.5.
                        summaryItem.stDuration = (double) (si.stDownTime + si.stUpTime) / 1000d / 60d;
                    }
                    break;
                // Both branches copy the mean, max and min HR from the stored result; they differ
                // in where the samples come from, the shared live window or the record's own range
                // loaded into ecgDataBuffer.
                case 0: // 心率
                    si.hrMean = historyItem.historyEcgItemResult.hrMean;
                    hrSamples = null;

                    if (isLive) {
                        si.maxHr = historyItem.historyEcgItemResult.maxHr;
                        si.minHr = historyItem.historyEcgItemResult.minHr;
                        hrSamples = EcgDataManager.getInstance().getWindow().getHrValues();
                    } else {
                        si.maxHr = historyItem.historyEcgItemResult.maxHr;
                        si.minHr = historyItem.historyEcgItemResult.minHr;
                        // The buffer must be loaded before getWindow so it holds this record's
                        // range; the same buffer later feeds the chart through loadAndDraw.
                        ecgDataBuffer.loadHistory(historyItem.dateStart.getTime(), historyItem.dateEnd.getTime());
                        hrSamples = ecgDataBuffer.getWindow().getHrValues();
                    }

                    // Buckets each sample by the first upper bound it falls under, in steps of 20
                    // from 50 to 170. For example, 45 goes to hrLevel0, 72 to hrLevel3, 169 to
                    // hrLevel7 and 200 to hrLevel8.
                    for (short hr : hrSamples) {
                        if (hr < 50) {
                            si.hrLevel0++;
                        } else if (hr < 70) {
                            si.hrLevel2++;
                        } else if (hr < 90) {
                            si.hrLevel3++;
                        } else if (hr < 110) {
                            si.hrLevel4++;
                        } else if (hr < 130) {
                            si.hrLevel5++;
                        } else if (hr < 150) {
                            si.hrLevel6++;
                        } else if (hr < 170) {
                            si.hrLevel7++;
                        } else {
                            si.hrLevel8++;
                        }
                    }
                    // With the maximum fraction digits set to 0 the '0.00%' pattern prints whole
                    // percents: 0.13 is shown as '13%'.
                    percentFormat = new DecimalFormat("0.00%");
                    percentFormat.setMaximumFractionDigits(0);
                    break;
                // The header text depends on whether any analysis labels exist for the record.
                case 11: //深度分析
                    //如果没有标签，显示暂无检测数据。如果有，则显示检测结论。
                    if (TextUtils.isEmpty(historyItem.historyEcgItemResult.labels)) {
                        si.headerName = getString(R.string.report_ai_header_no);
                    } else {
                        si.headerName = getString(R.string.report_ai_header);
                    }
                    break;
                // These five rows share the raw labels string; each adapter holder later checks it
                // for its own set of label names.
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    si.labels = historyItem.historyEcgItemResult.labels;
                    break;
                // Header text for the doctor section, shown through the same header holder as type
                // 11.
                case 22:
                    si.headerName = getString(R.string.report_doc_header);
                    break;
                // Doctor text copied as stored; the adapter shows it only when it is not empty.
                case 23:
                    si.doctorResult = historyItem.historyEcgItemResult.doctorResult;
                    break;
                // Copies N and SN; the adapter reads only N to decide between '否' and '是'.
                case 24:
                    si.N = historyItem.historyEcgItemResult.prematureN;
                    si.SN = historyItem.historyEcgItemResult.prematureSN;
                    break;
                // Copies three tachycardia durations and one bradycardia duration, all in
                // milliseconds; each lasting at least one second appends its label.
                case 1: //快速型心律失常
                    si.tachycardiaSinusTime = historyItem.historyEcgItemResult.tachycardiaSinusTime;
                    si.tachycardiaVentricularTime = historyItem.historyEcgItemResult.tachycardiaVentricularTime;
                    si.tachycardiaSupraventricularTime = historyItem.historyEcgItemResult.tachycardiaSupraventricularTime;
                    si.bradycardiaSinusTime = historyItem.historyEcgItemResult.bradycardiaSinusTime;
                    if (si.tachycardiaSinusTime / 1000 > 0) {//窦性心动过速持续时间
                        arrhythmiaLabels.append(getString(R.string.tachycardia_sinus)).append("、");
                    }
                    if (si.tachycardiaVentricularTime / 1000 > 0) {//室性心动过速持续时间
                        arrhythmiaLabels.append(getString(R.string.tachycardia_ventricular)).append("、");
                    }
                    if (si.tachycardiaSupraventricularTime / 1000 > 0) {//室上性心动过速持续时间
                        arrhythmiaLabels.append(getString(R.string.tachycardia_supraventricular)).append("、");
                    }
                    if (si.bradycardiaSinusTime / 1000 > 0) {//窦性心动过缓持续时间
                        arrhythmiaLabels.append(getString(R.string.bradycardia_sinus)).append("、");
                    }

                    // Sum of the four durations converted to minutes, for example 120 000 ms in
                    // total gives 2.0.
                    if (summaryItem != null)
                        summaryItem.tachycardiaDuration = (double) (si.tachycardiaSinusTime + si.tachycardiaVentricularTime + si.tachycardiaSupraventricularTime + si.bradycardiaSinusTime) / 1000d / 60d;
                    break;
                default:
                    break;
            }
            // Rows are added in itemTypes order, which becomes the list order shown on screen.
            items.add(si);
        }
    }


    /**
     * Plots ecgDataBuffer, which buildReportItems already loaded with the record's range, using
     * the same asynchronous path as the live case.
     */
    private void loadAndDraw(final LineChart lineChart) {
        LoadingHelper.showMaterLoadingByTag(getContext(), getString(R.string.loading), "ShowTheReportViewModel");
        loadDataAsync(ecgDataBuffer, lineChart);
        LoadingHelper.hideMaterLoadingByTag("ShowTheReportViewModel");
    }

    /**
     * @param bottom         是否将新来的数据点向底部加
     * @param newFirstFrames 新进来的数据
     * @param isInvalidate   是否通知重绘
     */
    private void shiftData(boolean bottom, List<Short> newFirstFrames,
                           List<Byte> frameSportList, List<Long> hrSportTimeList, boolean isInvalidate, LineChart lineChart) {
        // bottom chooses prepend, where samples enter at the low-index (left) end, over append,
        // where they enter at the high-index (right) end; in both cases the number of entries
        // stays the same.
        if (bottom) {
            prependToChart(newFirstFrames, frameSportList, hrSportTimeList, lineChart);
        } else {
            appendToChart(newFirstFrames, frameSportList, hrSportTimeList, lineChart);
        }
        if (isInvalidate) {
            invalidateChart(lineChart);
        }
    }

    /**
     * Slides existing entries left by liftCount and writes the new samples, in order, into the
     * last liftCount slots. For 60 entries and 3 new samples, slots 0 to 56 take the values of
     * slots 3 to 59 and slots 57 to 59 get new[0] to new[2]. Iterating upward reads each source
     * slot before it is overwritten; liftCount must not exceed the entry count or the new-data
     * index goes negative.
     */
    private void appendToChart(List<Short> newFirstFrames, List<Byte> frameSportList, List<Long> hrSportTimeList, LineChart lineChart) {
        IDataSet set = lineChart.getLineData().getDataSets().get(0);
        IDataSet sportSet = lineChart.getLineData().getDataSets().get(1);
        int datacount = set.getEntryCount();
        int liftCount = newFirstFrames.size();

        for (int i = 0; i < datacount; i++) {
            if (i < datacount - liftCount) {
                set.getEntryForIndex(i).setY(set.getEntryForIndex(i + liftCount).getY());
                set.getEntryForIndex(i).setData(set.getEntryForIndex(i + liftCount).getData());
                set.getColors().set(i, set.getColors().get(i + liftCount));
                sportSet.getEntryForIndex(i).setY(sportSet.getEntryForIndex(i + liftCount).getY());
            } else {
                // i - datacount + liftCount maps the tail slots onto 0..liftCount-1 of the new
                // lists, for example slot 57 of 60 with 3 new samples reads index 0.
                set.getEntryForIndex(i).setY(newFirstFrames.get(i - datacount + liftCount));
                set.getEntryForIndex(i).setData(new Date(hrSportTimeList.get(i - datacount + liftCount)));
                set.getColors().set(i, normalColor);
                sportSet.getEntryForIndex(i).setY(frameSportList.get(i - datacount + liftCount));
                sportSet.getColors().set(i, sportColor);
            }
        }
    }

    /**
     * Mirror of appendToChart: shifts entries right by liftCount, iterating downward so each
     * source is read before it is overwritten, and fills slots 0..liftCount-1 from the new lists
     * in reverse. loadEarlierPoints collects samples newest first, for example [s39, s38, s37], so
     * slot 0 gets s37 and slot 2 gets s39, keeping time order from left to right.
     */
    private void prependToChart(List<Short> newFirstFrames, List<Byte> frameSportList, List<Long> hrSportTimeList, LineChart lineChart) {
        IDataSet set = lineChart.getLineData().getDataSets().get(0);
        IDataSet sportSet = lineChart.getLineData().getDataSets().get(1);
        int datacount = set.getEntryCount();
        int liftCount = newFirstFrames.size();

        for (int i = datacount - 1; i >= 0; i--) {
            if (i > liftCount - 1) {
                set.getEntryForIndex(i).setY(set.getEntryForIndex(i - liftCount).getY());
                set.getEntryForIndex(i).setData(set.getEntryForIndex(i - liftCount).getData());
                set.getColors().set(i, set.getColors().get(i - liftCount));
                sportSet.getEntryForIndex(i).setY(sportSet.getEntryForIndex(i - liftCount).getY());
            } else {
                set.getEntryForIndex(i).setY(newFirstFrames.get(liftCount - 1 - i));
                set.getEntryForIndex(i).setData(new Date(hrSportTimeList.get(liftCount - 1 - i)));
                set.getColors().set(i, normalColor);
                sportSet.getEntryForIndex(i).setY(frameSportList.get(liftCount - 1 - i));
                sportSet.getColors().set(i, sportColor);
            }
        }
    }

    /**
     * Posts the redraw to the UI thread, so callers on any thread can use it.
     */
    private void invalidateChart(final LineChart lineChart) {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lineChart.invalidate();
            }
        });
    }

    /**
     * Fetches a window from the given source on the computation scheduler starting at offset 0,
     * then on the main thread rebuilds the chart from it and adjusts the axes. synchronized covers
     * only subscribing, not the asynchronous work it starts; errors are printed and nothing is
     * shown to the user.
     */
    public synchronized void loadDataAsync(EcgDataSource dataSource, final LineChart lineChart) {
        sourceOffset = 0;
        Observable.just(dataSource).subscribeOn(Schedulers.computation())
                .map(new Func1<EcgDataSource, EcgDataWindow>() {
                    @Override
                    public EcgDataWindow call(EcgDataSource source) {
                        // sampleStep and sourceOffset are read when the map runs on the
                        // computation thread, not when loadDataAsync is called.
                        return source.getDataWindow(sampleStep, sourceOffset);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<EcgDataWindow>() {
                    @Override
                    public void call(EcgDataWindow window) {
                        // applyWindow replaces the data sets, so the axis adjustment must come
                        // after it; chartRefresher has to be set by then.
                        applyWindow(window, lineChart);
                        chartRefresher.adjustAxis(lineChart);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    /**
     * Rebuilds empty 60-slot data sets, then feeds at most the last 60 samples through
     * appendSample. With 150 samples indexStart is 90 and samples 90 to 149 fill slots 0 to 59;
     * with 40 samples indexStart is clamped to 0 and slots 40 to 59 keep their initial values.
     * scrollIndex ends on the last sample, so scrolling starts from the right edge.
     */
    private void applyWindow(EcgDataWindow window, LineChart chart) {
        currentWindow = window;
        filledCount = 0;
        initDataSets(chart);
        int total = window.size();
        short[] hr = window.getHrValues();
        byte[] speed = window.getSportIntensities();
        long[] time = window.getTimestamps();
        int indexStart = total - 60;
        if (indexStart < 0)
            indexStart = 0;
        for (int i = indexStart; i < total; i++)
            appendSample(hr[i], speed[i], time[i], chart);
        scrollIndex = total - 1;
        invalidateChart(chart);
        chartRefresher.adjustAxis(chart);
    }

    /**
     * 按顺序填入一个数据点，填满60个后整体左移
     */
    private void appendSample(int hr, int speed, long time, LineChart chart) {
        // Before 60 slots are filled it writes into slot filledCount; after that it shifts slots 1
        // to 59 down by one and writes the new sample into slot 59. For example with all 60 filled
        // and a new HR of 80, slot 0 takes slot 1's value, slot 58 takes slot 59's, and slot 59
        // becomes 80.
        IDataSet set = chart.getLineData().getDataSets().get(0);
        IDataSet speedSet = chart.getLineData().getDataSets().get(1);
        if (filledCount >= 60) {//数据填满
            for (int j = 1; j < 60; j++) {
                float backupY = set.getEntryForIndex(j).getY();
                Object backupData = set.getEntryForIndex(j).getData();
                float backupSportY = speedSet.getEntryForIndex(j).getY();
                set.getEntryForIndex(j - 1).setY(backupY);
                set.getEntryForIndex(j - 1).setData(backupData);
                set.getColors().set(j - 1, normalColor);

                speedSet.getEntryForIndex(j - 1).setY(backupSportY);
                speedSet.getColors().set(j - 1, sportColor);
            }
            set.getEntryForIndex(59).setY(hr);
            set.getEntryForIndex(59).setData(new Date(time));
            set.getColors().set(59, normalColor);

            speedSet.getEntryForIndex(59).setY(speed);
            speedSet.getColors().set(59, sportColor);
        } else {
            set.getEntryForIndex(filledCount).setY(hr);
            set.getEntryForIndex(filledCount).setData(new Date(time));
            speedSet.getEntryForIndex(filledCount).setY(speed);
            // Colours are set on the previous slot, so the newest written slot keeps its initial
            // colour 0 until the next sample arrives; the first sample sets no colour.
            if (filledCount > 0) {
                set.getColors().set(filledCount - 1, normalColor);
                speedSet.getColors().set(filledCount - 1, sportColor);
            }
            filledCount++;
        }
    }

    /**
     * Creates fresh HR and sport data sets of 60 entries each, with x values 0 to 59, and installs
     * them as the chart's data; the append and shift methods all assume this exact size and index
     * order. The first HR entry starts at 210 and the rest at 0, and every colour starts at 0.
     */
    private void initDataSets(LineChart lineChart) {
        normalColor = getColor(R.color.colorPrimary);
        sportColor = getColor(R.color.a60_sport_color);

        List<Entry> values = new ArrayList<>();
        List<Entry> sportValues = new ArrayList<>();
        hrColors.clear();
        sportColors.clear();
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                values.add(new Entry(i, 210f));
            } else {
                values.add(new Entry(i, 0f));
            }
            sportValues.add(new Entry(i, 0f));
            hrColors.add(0);
            sportColors.add(0);
        }

        // The HR set is added first and the sport set second; the other chart methods find them by
        // these positions, 0 and 1.
        LineDataSet hrSet = new LineDataSet(values, "HR");
        LineDataSet sportSet = new LineDataSet(sportValues, "SPORT");
        styleDataSet(hrSet);
        // styleDataSet runs before the per-set settings below, so the HR highlight indicator calls
        // that follow override the false values it sets.
        styleDataSet(sportSet);

        hrSet.setColors(hrColors);
        hrSet.setDrawHorizontalHighlightIndicator(true);
        hrSet.setDrawVerticalHighlightIndicator(true);
        hrSet.setDrawFilled(false);
        hrSet.setMode(LineDataSet.Mode.LINEAR);

        sportSet.setColors(sportColors);
        sportSet.setFillColor(getColor(R.color.sport_color));
        sportSet.setDrawFilled(true);
        sportSet.setFillDrawable(null);
        sportSet.setLineWidth(1f);
        sportSet.setFillAlpha(77);
        sportSet.setHighlightEnabled(false);
        sportSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // Sport values are drawn against the right axis, which configureRightAxis fixes to the 0
        // to 60 range.
        sportSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(hrSet);
        lineDataSets.add(sportSet);
        LineData data = new LineData(lineDataSets);
        lineChart.setData(data);
        // redraw
        lineChart.notifyDataSetChanged();
        lineChart.getData().notifyDataChanged();
        lineChart.invalidate(); //重绘
    }

    /**
     * Shared look for both data sets: no value labels, no circles, no highlight lines, and a thin
     * highlight width for sets that turn highlighting back on.
     */
    private void styleDataSet(LineDataSet set) {
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);
        set.setHighlightLineWidth(.5f);
    }

    /**
     * Builds the header through the header view model helpers: a back image whose click finishes
     * the activity and a centred title holding the record's time range. setElevation needs API
     * level 21, which the TargetApi annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTitleBar() {
        FourLayoutBinding binding = getView().getBinding().headerLayout;


        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder imageBuilder = new ImageViewModel.ImageViewModelBuilder();
        imageBuilder.setWidth(R.dimen.dp_46);
        imageBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        imageBuilder.setImageResId(R.drawable.ic_back);
        imageBuilder.setBackground(R.drawable.ripple_default);
        imageBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });

        builder.addHeaderModel(imageBuilder.build());

        TextViewModel.TextViewModelBuilder leftTextViewModelBuilder = new TextViewModel.TextViewModelBuilder();
        leftTextViewModelBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTextViewModelBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTextViewModelBuilder.setGravity(Gravity.CENTER);
        leftTextViewModelBuilder.setText(formatTimeRange());
        leftTextViewModelBuilder.setTextColor(R.color.white);
        leftTextViewModelBuilder.setTextSize(R.dimen.font_18);
        builder.addContentModel(leftTextViewModelBuilder.build());

        ViewModelHelper.bind(binding, builder.build());
        getView().getBinding().headerLayout.footerLayout.setElevation(0);
    }

    /**
     * Compares the end-of-day timestamps of start and end to tell whether the record stays within
     * one day: on the same day the end shows only 'HH:mm', otherwise both ends carry the full
     * 'MM月dd日 HH:mm' pattern.
     */
    private String formatTimeRange() {
        long dDateEnd = DateUtils.getDayEndTimestamp(historyItem.dateEnd.getTime());
        long dDateStart = DateUtils.getDayEndTimestamp(historyItem.dateStart.getTime());

        if (dDateEnd == dDateStart) {
            return DateUtils.format("MM月dd日 HH:mm", historyItem.dateStart) + "-" + DateUtils.format("HH:mm", historyItem.dateEnd);
        } else {
            return DateUtils.format("MM月dd日 HH:mm", historyItem.dateStart) + "-" + DateUtils.format("MM月dd日 HH:mm", historyItem.dateEnd);
        }
    }

    /**
     * Screen width in pixels, the base for converting drag distance into a sample count.
     */
    private int getScreenWidth() {
        return Systems.getScreenWidth(getContext());
    }

    /**
     * Must run before the chart loads data: creates the axis adjuster whose range callback reloads
     * the HR zones, then installs the drag listener on the chart.
     */
    private void setupChartRefresh(final LineChart lineChart, final HRZoneView zoneView) {
        chartRefresher = new AxisRangeAdjuster(new AxisRangeAdjuster.AxisRangeListener() {
            @Override
            public void onRangeChanged() {
                loadHrZones(lineChart, zoneView);
            }
        });
        setupTouchScroll(lineChart); //设置图表滑动
    }

    /**
     * Reads the user's HR area values on an io thread, drops null results, and on the main thread
     * places the aerobic and anaerobic values on the zone view using the left axis range. Errors
     * are printed only, and with no area values the zone view is left unchanged.
     */
    private void loadHrZones(final LineChart lineChart, final HRZoneView hrZoneView) {
        Observable.fromCallable(new Callable<LLViewDataHrAera>() {
            @Override
            public LLViewDataHrAera call() throws Exception {
                return LDUser.sharedInstance().getHrAreaValues();
            }
        }).subscribeOn(Schedulers.io())
                .filter(new Func1<LLViewDataHrAera, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHrAera aera) {
                        return aera != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LLViewDataHrAera>() {
                    @Override
                    public void call(LLViewDataHrAera aera) {
                        float aerobicEnhance = aera.aerobicEnhance;
                        float anaerobic = aera.anaerobic;

                        // Uses the left axis range at the moment the callback runs, so the zone
                        // boundaries match the scale drawn at that time.
                        AxisBase axis = lineChart.getAxisLeft();
                        float min = axis.getAxisMinimum();
                        float max = axis.getAxisMaximum();

                        hrZoneView.setHeartRates(aerobicEnhance, anaerobic, min, max);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    /**
     * Turns horizontal drags into sample scrolling rather than chart panning. Returning false
     * leaves the event unconsumed, so the chart's own touch handling also runs.
     */
    private void setupTouchScroll(final LineChart lineChart) {
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartX = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (dataSource != null) {
                        currentWindow = dataSource.getDataWindow(sampleStep, sourceOffset);
                    }

                    if (currentWindow != null) {
                        // Scrolling happens only when the window holds more samples than the 60
                        // visible slots; shorter windows stay fixed.
                        if (currentWindow.size() > 60) {
                            // A positive delta (finger moved left) asks for later samples and a
                            // negative one for earlier samples; a zero delta does nothing.
                            // touchStartX moves to the current x so the next move measures only
                            // the new distance.
                            float deltaX = touchStartX - event.getX();
                            if (deltaX > 0) {
                                touchStartX = event.getX();
                                scheduleScroll(scrollForwardCode, deltaX, lineChart);
                            } else if (deltaX < 0) {
                                touchStartX = event.getX();
                                scheduleScroll(scrollBackCode, deltaX, lineChart);
                            }
                            chartRefresher.adjustAxis(lineChart);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Converts the pixel distance to a sample count immediately, then posts the load to a Handler
     * on the calling thread's looper, so the chart update runs on a later pass of that thread.
     */
    private void scheduleScroll(final int code, float dx, final LineChart lineChart) {
        final int count = pixelsToSamples(dx);
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == scrollBackCode) {
                    loadEarlierPoints(count, lineChart);
                } else if (code == scrollForwardCode) {
                    loadLaterPoints(count, lineChart);
                }
            }
        });
    }

    /**
     * Advances scrollIndex one step per requested sample, stopping at the last sample, and appends
     * the collected samples on the right. With 100 samples, scrollIndex 97 and count 5, indices 98
     * and 99 are added and scrollIndex ends at 99; when nothing is left the method returns without
     * redrawing.
     */
    private void loadLaterPoints(int count, LineChart lineChart) {
        if (currentWindow == null) {
            return;
        }

        List<Short> newPoints = new ArrayList<>();
        List<Byte> sportList = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        int total = currentWindow.size();
        short[] hr = currentWindow.getHrValues();
        byte[] sport = currentWindow.getSportIntensities();
        long[] time = currentWindow.getTimestamps();

        for (int i = 0; i < count; i++) {
            // scrollIndex >= 0 stops scrolling before applyWindow has set a position; the upper
            // check keeps the index inside the window.
            if (scrollIndex >= 0 && scrollIndex + 1 < total) {
                scrollIndex++;
                newPoints.add(hr[scrollIndex]);
                sportList.add(sport[scrollIndex]);
                times.add(time[scrollIndex]);
            }
        }

        if (newPoints.size() == 0) {
            return;
        }

        shiftData(false, newPoints, sportList, times, true, lineChart);
    }

    /**
     * Takes the samples just left of the visible range, starting at scrollIndex - 60 and moving
     * back, and prepends them. With scrollIndex 99 the chart shows samples 40 to 99; a count of 3
     * adds indices 39, 38 and 37, scrollIndex ends at 96, and the chart then shows 37 to 96.
     */
    private void loadEarlierPoints(int count, LineChart lineChart) {
        if (currentWindow == null) {
            return;
        }

        List<Short> newPoints = new ArrayList<>();
        List<Byte> sportList = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        int total = currentWindow.size();
        short[] hr = currentWindow.getHrValues();
        byte[] sport = currentWindow.getSportIntensities();
        long[] time = currentWindow.getTimestamps();

        for (int i = 0; i < count; i++) {
            // The index is recomputed on each pass because scrollIndex drops by one after each
            // taken sample; once it goes below 0 the remaining passes add nothing.
            int index = scrollIndex - 60;
            if (index >= 0 && index < total) {
                newPoints.add(hr[index]);
                sportList.add(sport[index]);
                times.add(time[index]);
                scrollIndex--;
            }
        }

        if (newPoints.size() == 0) {
            return;
        }

        shiftData(true, newPoints, sportList, times, true, lineChart);
    }

    /**
     * Maps a drag of one full screen width to 60 samples, the visible slot count. For example,
     * with a 1080 px screen a 54 px drag gives 60 * 54 / 1080 = 3 samples, while drags under 18 px
     * give 0 and move nothing.
     */
    private int pixelsToSamples(float dx) {
        dx = Math.abs(dx);
        return (int) (60 * dx / getScreenWidth());
    }

    /**
     * Converts the first right-axis limit line's value into a pixel y, passes the chart content
     * bounds together with that y to the zone view, and makes the view visible. With no limit
     * lines the view is left untouched.
     */
    private void updateSportZone(LineChart lineChart, HRZoneView view) {
        YAxis axis = lineChart.getAxis(YAxis.AxisDependency.RIGHT);
        if (axis.getLimitLines() != null && axis.getLimitLines().size() > 0) {
            // pts is an (x, y) pair in chart values; pointValuesToPixel converts it in place, so
            // pts[1] becomes the pixel height of the limit value.
            float[] pts = new float[2];
            pts[0] = 0;
            pts[1] = axis.getLimitLines().get(0).getLimit();
            lineChart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(pts);
            view.setBounds(lineChart.getViewPortHandler().offsetLeft(), lineChart.getViewPortHandler().offsetTop(),
                    lineChart.getViewPortHandler().contentWidth() + lineChart.getViewPortHandler().offsetLeft(),
                    lineChart.getViewPortHandler().contentHeight() + lineChart.getViewPortHandler().offsetTop(), pts[1]);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures touch, drag, scaling and highlighting, clears the description, no-data text and
     * legend, sets up all three axes, fixes the viewport offsets and installs the custom axis and
     * line renderers. onBindViewHolder calls it on each bind of the HR row, before data is loaded.
     */
    private void configureChart(LineChart chart) {
        chart.setLogEnabled(false);
        chart.setDragDecelerationEnabled(true);

        // 折线图内容部分的背景
        chart.setGridBackgroundColor(getColor(R.color.transparent));
        chart.setDrawGridBackground(true); //显示折线图内容部分的背景

        chart.setTouchEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);

        // 拖拽
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.getAxisLeft().setEnabled(true);
        chart.getAxisRight().setEnabled(true);
        chart.setDrawMarkerViews(true);

        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);

        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setContentDescription("");
        chart.setNoDataText("");
        chart.getLegend().setEnabled(false);

        configureXAxis(chart.getXAxis(), chart);
        configureLeftAxis(chart.getAxisLeft());
        configureRightAxis(chart.getAxisRight());
        // Fixed offsets replace the chart's automatic ones, given in the order left, top, right,
        // bottom.
        chart.setViewPortOffsets(getDimensionPixelOffset(R.dimen.dp_30), getDimensionPixelOffset(R.dimen.dp_30), getDimensionPixelOffset(R.dimen.dp_15),
                getDimensionPixelOffset(R.dimen.dp_45));

        chart.setRendererLeftYAxis(new LeftYAxisRenderer(chart.getViewPortHandler(),
                chart.getAxisLeft(), chart.getTransformer(YAxis.AxisDependency.LEFT)));
        chart.setXAxisRenderer(new AvoidClipXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));

        chart.setRenderer(new CubicLineChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));

    }

    /**
     * The right axis carries the sport data: fixed 0 to 60 range, dashed grid lines, hidden labels
     * and axis line, and one limit line at 9 that updateSportZone reads to place the zone view.
     * Removing all limit lines first stops repeated binds from stacking them.
     */
    private void configureRightAxis(YAxis rightAxis) {
        LimitLine sportLimitLine = new LimitLine(9f);
        sportLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        sportLimitLine.setLabel(getString(R.string.hr_sport_level));
        sportLimitLine.setTextSize(9);
        sportLimitLine.setTextColor(getColor(R.color.font_a6));
        sportLimitLine.setLineWidth(.5f);
        sportLimitLine.setLineColor(getColor(R.color.bg_red_line));

        rightAxis.removeAllLimitLines();
        rightAxis.setAxisMinValue(0f);
        rightAxis.setAxisMaxValue(60f);
        rightAxis.addLimitLine(sportLimitLine);
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawLimitLinesBehindData(true);
        rightAxis.setLabelCount(25);
        rightAxis.enableGridDashedLine(6f, 6f, 1f);
        rightAxis.setGridColor(getColor(R.color.bg_dc));
        rightAxis.setGridLineWidth(0.5f);

        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);

    }

    /**
     * Bottom axis with three centred labels formatted by DateAxisFormatter; a granularity of 1
     * matches the whole-number x value of each chart slot.
     */
    private void configureXAxis(XAxis axis, LineChart chart) {
        axis.removeAllLimitLines();

        axis.setLabelCount(3);
        axis.setAxisMinimum(0);

        axis.setCenterAxisLabels(true);
        axis.setAvoidFirstLastClipping(false);
        axis.setDrawGridLines(false);
        axis.setAxisLineColor(getColor(R.color.font_a0));
        axis.setTextColor(getColor(R.color.font_a0));
        axis.setTextSize(12);
        axis.setPosition(XAxis.XAxisPosition.BOTTOM);
        axis.setGranularityEnabled(true); //避免标签在放缩时重复
        axis.setGranularity(1.0f);
        axis.setValueFormatter(new DateAxisFormatter(chart));
    }

    /**
     * HR axis fixed at 0 to 220 with 6 forced, evenly spaced labels (0, 44, 88, 132, 176, 220), a
     * bottom space of 10 percent and labels outside the chart.
     */
    private void configureLeftAxis(YAxis leftAxis) {
        leftAxis.removeAllLimitLines();

        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Casts to int, which truncates: 43.9 is shown as '43'.
                return (int) value + "";
            }
        });

        leftAxis.setAxisMaximum(220f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisLineColor(getColor(R.color.font_a0));
        leftAxis.setTextColor(getColor(R.color.font_a0));
        leftAxis.setTextSize(12);
        leftAxis.setLabelCount(6, true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setGranularity(1.0f);
        leftAxis.setSpaceBottom(10f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    }

    /**
     * Hides any loading dialog shown under this class's tag before the screen pauses.
     */
    @Override
    public void onPause() {
        LoadingHelper.hideMaterLoadingByTag("ShowTheReportViewModel");
        super.onPause();
    }

    /**
     * Adapter whose view type is each row's itemType: onCreateViewHolder maps the type to a layout
     * and holder, and onBindViewHolder casts the holder back by the same type and fills it from
     * the SomeItem. Binding reads hrSamples and percentFormat from the outer class.
     */
    public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<SomeItem> items;

        public ReportAdapter(List<SomeItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hr_report, parent, false);
                    viewHolder = new HrViewHolder(view);
                    break;
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speed_report, parent, false);
                    viewHolder = new SpeedViewHolder(view);
                    break;
                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pulsate_report, parent, false);
                    viewHolder = new PulsateViewHolder(view);
                    break;
                case 3:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vibrate_report, parent, false);
                    viewHolder = new VibrateViewHolder(view);
                    break;
                case 4:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blood_report, parent, false);
                    viewHolder = new StDownUpViewHolder(view);
                    break;
                case 6:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reover_report, parent, false);
                    viewHolder = new ReOverViewHolder(view);
                    break;
                case 5:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pressure_report, parent, false);
                    viewHolder = new PressureViewHolder(view);
                    break;
                case -1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_enough_time_report, parent, false);
                    viewHolder = new NoEnoughTimeViewHolder(view);
                    break;
                case 11:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_header_report, parent, false);
                    viewHolder = new HeaderViewHolder(view);
                    break;
                case 12:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_pac_report, parent, false);
                    viewHolder = new PacViewHolder(view);
                    break;
                case 15:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_svt_report, parent, false);
                    viewHolder = new VtCountViewHolder(view);
                    break;
                case 13:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_pvc_report, parent, false);
                    viewHolder = new PvcViewHolder(view);
                    break;
                case 14:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_pjc_report, parent, false);
                    viewHolder = new PjcViewHolder(view);
                    break;
                case 16: // 窦房阻滞
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_snb_report, parent, false);
                    viewHolder = new SnbCountViewHolder(view);
                    break;
                case 17:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_sn_report, parent, false);
                    viewHolder = new SinusNodeViewHolder(view);
                    break;
                case 18:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_afl_report, parent, false);
                    viewHolder = new FibrillationViewHolder(view);
                    break;
                case 19:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_avb_report, parent, false);
                    viewHolder = new AvBlockViewHolder(view);
                    break;
                case 20:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_lvh_report, parent, false);
                    viewHolder = new VentricularHypertrophyViewHolder(view);
                    break;
                case 21:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_st_report, parent, false);
                    viewHolder = new StSegmentViewHolder(view);
                    break;
                case 22:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_header_report, parent, false);
                    viewHolder = new HeaderViewHolder(view);
                    break;
                case 23:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_doc_report, parent, false);
                    viewHolder = new DoctorViewHolder(view);
                    break;
                case 24:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_n_report, parent, false);
                    viewHolder = new PrematureNViewHolder(view);
                    break;
                default:
                    break;
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Each case casts holder to the class created for the same type in onCreateViewHolder,
            // so adding a type means changing both switches together.
            switch (getItemViewType(position)) {
                case 0:
                    final HrViewHolder hrViewHolder = (HrViewHolder) holder;
                    hrViewHolder.hrMeanText.setText(items.get(position).hrMean + getString(R.string.time_per_min));
                    // The max and min rows are made visible and filled when maxHr is positive.
                    if (items.get(position).maxHr > 0) {
                        hrViewHolder.maxHrLayout.setVisibility(View.VISIBLE);
                        hrViewHolder.minHrLayout.setVisibility(View.VISIBLE);
                        hrViewHolder.maxHrText.setText(items.get(position).maxHr + getString(R.string.time_per_min));
                        hrViewHolder.minHrText.setText(items.get(position).minHr + getString(R.string.time_per_min));
                    }
                    // Each zone row: its share is the zone count divided by the total sample
                    // count, rounded to two decimals, and the row appears only if the rounded
                    // share is above 0. With 1000 samples, a count of 3 gives 0.003, rounded to
                    // 0.0, and stays hidden; a count of 125 gives 0.125, rounded to 0.13, with bar
                    // 125 of 1000 and text '13%'.
                    if (items.get(position).hrLevel0 > 0) {
                        double p = (double) items.get(position).hrLevel0 / (double) hrSamples.length;
                        p = (double) Math.round(p * 100) / 100;
                        if (p > 0) {
                            hrViewHolder.zone0Label.setVisibility(View.VISIBLE);
                            hrViewHolder.zone0Layout.setVisibility(View.VISIBLE);
                            hrViewHolder.zone0Bar.setMax(hrSamples.length);
                            hrViewHolder.zone0Bar.setProgress(items.get(position).hrLevel0);
                            hrViewHolder.zone0Value.setText(percentFormat.format(p));
                        }
                    }
                    if (items.get(position).hrLevel1 > 0) {
                        double p = (double) items.get(position).hrLevel1 / (double) hrSamples.length;
                        p = (double) Math.round(p * 100) / 100;
                        if (p > 0) {
                            hrViewHolder.zone1Label.setVisibility(View.VISIBLE);
                            hrViewHolder.zone1Layout.setVisibility(View.VISIBLE);
                            hrViewHolder.zone1Bar.setMax(hrSamples.length);
                            hrViewHolder.zone1Bar.setProgress(items.get(position).hrLevel1);
                            hrViewHolder.zone1Value.setText(percentFormat.format(p));
                        }
                    }
                    if (items.get(position).hrLevel2 > 0) {
                        double p = (double) items.get(position).hrLevel2 / (double) hrSamples.length;
                        p = (double) Math.round(p * 100) / 100;
                        if (p > 0) {
                            hrViewHolder.zone2Label.setVisibility(View.VISIBLE);
                            hrViewHolder.zone2Layout.setVisibility(View.VISIBLE);
                            hrViewHolder.zone2Bar.setMax(hrSamples.length);
                            hrViewHolder.zone2Bar.setProgress(items.get(position).hrLevel2);
                            hrViewHolder.zone2Value.setText(percentFormat.format(p));
                        }
                    }
                    if (items.get(position).hrLevel3 > 0) {
                        double p = (double) items.get(position).hrLevel3 / (double) hrSamples.length;
                        p = (double) Math.round(p * 100) / 100;
                        if (p > 0) {
                            hrViewHolder.zone3Label.setVisibility(View.VISIBLE);
                            hrViewHolder.zone3Layout.setVisibility(View.VISIBLE);
                            hrViewHolder.zone3Bar.setMax(hrSamples.length);
                            hrViewHolder.zone3Bar.setProgress(items.get(position).hrLevel3);
                            hrViewHolder.zone3Value.setText(percentFormat.format(p));
                        }
                    }
                    if (items.get(position).hrLevel4 > 0) {
                        double p = (double) items.get(position).hrLevel4 / (double) hrSamples.length;
                        p = (double) Math.round(p * 100) / 100;
                        if (p > 0) {
                            hrViewHolder.zone4Label.setVisibility(View.VISIBLE);
                            hrViewHolder.zone4Layout.setVisibility(View.VISIBLE);
                            hrViewHolder.zone4Bar.setMax(hrSamples.length);
                            hrViewHolder.zone4Bar.setProgress(items.get(position).hrLevel4);
                            hrViewHolder.zone4Value.setText(percentFormat.format(p));
                        }
                    }

                    if (items.get(position).hrLevel5 > 0) {
                        double p = (double) items.get(position).hrLevel5 / (double) hrSamples.length;
                        p = (double) Math.round(p * 100) / 100;
                        if (p > 0) {
                            hrViewHolder.zone5Label.setVisibility(View.VISIBLE);
                            hrViewHolder.zone5Layout.setVisibility(View.VISIBLE);
                            hrViewHolder.zone5Bar.setMax(hrSamples.length);
                            hrViewHolder.zone5Bar.setProgress(items.get(position).hrLevel5);
                            hrViewHolder.zone5Value.setText(percentFormat.format(p));
                        }
                    }

                    if (items.get(position).hrLevel6 > 0) {
                        double p = (double) items.get(position).hrLevel6 / (double) hrSamples.length;
                        p = (double) Math.round(p * 100) / 100;
                        if (p > 0) {
                            hrViewHolder.zone6Label.setVisibility(View.VISIBLE);
                            hrViewHolder.zone6Layout.setVisibility(View.VISIBLE);
                            hrViewHolder.zone6Bar.setMax(hrSamples.length);
                            hrViewHolder.zone6Bar.setProgress(items.get(position).hrLevel6);
                            hrViewHolder.zone6Value.setText(percentFormat.format(p));
                        }
                    }
                    if (items.get(position).hrLevel7 > 0) {
                        double p = (double) items.get(position).hrLevel7 / (double) hrSamples.length;
                        p = (double) Math.round(p * 100) / 100;
                        if (p > 0) {
                            hrViewHolder.zone7Label.setVisibility(View.VISIBLE);
                            hrViewHolder.zone7Layout.setVisibility(View.VISIBLE);
                            hrViewHolder.zone7Bar.setMax(hrSamples.length);
                            hrViewHolder.zone7Bar.setProgress(items.get(position).hrLevel7);
                            hrViewHolder.zone7Value.setText(percentFormat.format(p));
                        }
                    }
                    if (items.get(position).hrLevel8 > 0) {
                        double p = (double) items.get(position).hrLevel8 / (double) hrSamples.length;
                        p = (double) Math.round(p * 100) / 100;
                        if (p > 0) {
                            hrViewHolder.zone8Label.setVisibility(View.VISIBLE);
                            hrViewHolder.zone8Layout.setVisibility(View.VISIBLE);
                            hrViewHolder.zone8Bar.setMax(hrSamples.length);
                            hrViewHolder.zone8Bar.setProgress(items.get(position).hrLevel8);
                            hrViewHolder.zone8Value.setText(percentFormat.format(p));
                        }
                    }

                    if (items.get(position).hrLevel9 > 0) {
                        double p = (double) items.get(position).hrLevel9 / (double) hrSamples.length;
                        p = (double) Math.round(p * 100) / 100;
                        if (p > 0) {
                            hrViewHolder.zone9Label.setVisibility(View.VISIBLE);
                            hrViewHolder.zone9Layout.setVisibility(View.VISIBLE);
                            hrViewHolder.zone8Bar.setMax(hrSamples.length);
                            hrViewHolder.zone9Bar.setProgress(items.get(position).hrLevel9);
                            hrViewHolder.zone9Value.setText(percentFormat.format(p));
                        }
                    }

                    // The adjuster and drag listener are set up before loading because the load
                    // callback calls chartRefresher.adjustAxis; the chart is configured before
                    // data arrives.
                    setupChartRefresh(hrViewHolder.heartChart, hrViewHolder.hrZoneView);
                    configureChart(hrViewHolder.heartChart);
                    // Live reports plot the shared EcgDataManager directly; history reports plot
                    // ecgDataBuffer through loadAndDraw.
                    if (isLive) {
                        loadDataAsync(EcgDataManager.getInstance(), hrViewHolder.heartChart);
                    } else {
                        loadAndDraw(hrViewHolder.heartChart);
                    }
                    // Posted to the chart's message queue so the limit line is converted to pixels
                    // after this bind has finished rather than during it.
                    hrViewHolder.heartChart.post(new Runnable() {
                        @Override
                        public void run() {
                            updateSportZone(hrViewHolder.heartChart, hrViewHolder.hrZoneView);
                        }
                    });

                    hrViewHolder.heartChart.setScaleYEnabled(false); //Y轴禁止缩放
                    break;
                // Both header types only set the header text chosen in buildReportItems.
                case 11:
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.headerText.setText(items.get(position).headerName);
                    break;
                case 22:
                    HeaderViewHolder docViewHolder = (HeaderViewHolder) holder;
                    docViewHolder.headerText.setText(items.get(position).headerName);
                    break;
                case 12:
                    // Counts are converted with String.valueOf so that setText receives text
                    // rather than an int.
                    PacViewHolder pacViewHolder = (PacViewHolder) holder;
                    pacViewHolder.pacCountText.setText(String.valueOf(items.get(position).prematureTotalPAC));
                    pacViewHolder.singlePacCountText.setText(String.valueOf(items.get(position).prematureSinglePAC));
                    pacViewHolder.pairedPacCountText.setText(String.valueOf(items.get(position).prematurePairedPAC));
                    pacViewHolder.bigeminyPacCountText.setText(String.valueOf(items.get(position).prematureBigEminyPAC));
                    pacViewHolder.triadPacCountText.setText(String.valueOf(items.get(position).prematuretTriadPAC));
                    break;
                case 13:
                    PvcViewHolder pvcViewHolder = (PvcViewHolder) holder;
                    pvcViewHolder.pvcCountText.setText(String.valueOf(items.get(position).prematureTotalPVC));
                    pvcViewHolder.singlePvcCountText.setText(String.valueOf(items.get(position).prematureSinglePVC));
                    pvcViewHolder.pairedPvcCountText.setText(String.valueOf(items.get(position).prematurePairedPVC));
                    pvcViewHolder.bigeminyPvcCountText.setText(String.valueOf(items.get(position).prematurebigEminyPVC));
                    pvcViewHolder.triadPvcCountText.setText(String.valueOf(items.get(position).prematureTriadPVC));
                    break;
                case 15:
                    VtCountViewHolder vtCountViewHolder = (VtCountViewHolder) holder;
                    vtCountViewHolder.vtCountText.setText(String.valueOf(items.get(position).prematureTotalVT));
                    vtCountViewHolder.sTotalDurationText.setText(String.valueOf(items.get(position).snbTotalDuration));
                    vtCountViewHolder.mTotalDurationText.setText(String.valueOf(items.get(position).sntTotalDuration));
                    vtCountViewHolder.snbMaxCountText.setText(String.valueOf(items.get(position).snbMaxBeatCount));
                    vtCountViewHolder.snbDurationText.setText(String.valueOf(items.get(position).snbMaxDuration));
                    vtCountViewHolder.sntMaxCountText.setText(String.valueOf(items.get(position).sntMaxBeatCount));
                    vtCountViewHolder.sntDurationText.setText(String.valueOf(items.get(position).sntMaxDuration));
                    break;
                // Label rows: setAbnormalFlag sets each field to '是' in red when its AbnormalType
                // name appears among the labels, otherwise to '否'.
                case 17:
                    SinusNodeViewHolder sinusNodeViewHolder = (SinusNodeViewHolder) holder;
                    setAbnormalFlag(sinusNodeViewHolder.sntText, items.get(position).labels, AbnormalType.SNT);
                    setAbnormalFlag(sinusNodeViewHolder.snbText, items.get(position).labels, AbnormalType.SNB);
                    setAbnormalFlag(sinusNodeViewHolder.vtText, items.get(position).labels, AbnormalType.VT);
                    setAbnormalFlag(sinusNodeViewHolder.svtText, items.get(position).labels, AbnormalType.SVT);
                    setAbnormalFlag(sinusNodeViewHolder.snaText, items.get(position).labels, AbnormalType.SNA);
                    break;
                case 18:
                    FibrillationViewHolder fibrillationViewHolder = (FibrillationViewHolder) holder;
                    setAbnormalFlag(fibrillationViewHolder.aflText, items.get(position).labels, AbnormalType.AFL);
                    setAbnormalFlag(fibrillationViewHolder.afText, items.get(position).labels, AbnormalType.AF);
                    setAbnormalFlag(fibrillationViewHolder.vflText, items.get(position).labels, AbnormalType.VFL);
                    setAbnormalFlag(fibrillationViewHolder.vfText, items.get(position).labels, AbnormalType.VF);
                    setAbnormalFlag(fibrillationViewHolder.wpwText, items.get(position).labels, AbnormalType.WPW);
                    setAbnormalFlag(fibrillationViewHolder.lglText, items.get(position).labels, AbnormalType.LGL);
                    break;
                case 19:
                    AvBlockViewHolder avBlockViewHolder = (AvBlockViewHolder) holder;
                    setAbnormalFlag(avBlockViewHolder.avb1Text, items.get(position).labels, AbnormalType.AVBI);
                    setAbnormalFlag(avBlockViewHolder.avb2Text, items.get(position).labels, AbnormalType.AVBII);
                    setAbnormalFlag(avBlockViewHolder.avb3Text, items.get(position).labels, AbnormalType.AVBIII);
                    setAbnormalFlag(avBlockViewHolder.ivbText, items.get(position).labels, AbnormalType.IVB);
                    setAbnormalFlag(avBlockViewHolder.lbbbText, items.get(position).labels, AbnormalType.LBBB);
                    setAbnormalFlag(avBlockViewHolder.rbbbText, items.get(position).labels, AbnormalType.RBBB);
                    setAbnormalFlag(avBlockViewHolder.lafbText, items.get(position).labels, AbnormalType.LAFB);
                    setAbnormalFlag(avBlockViewHolder.rbbbcText, items.get(position).labels, AbnormalType.RBBB_C);
                    setAbnormalFlag(avBlockViewHolder.pjcCountText, items.get(position).labels, AbnormalType.PJC);
                    setAbnormalFlag(avBlockViewHolder.veCountText, items.get(position).labels, AbnormalType.VE);
                    setAbnormalFlag(avBlockViewHolder.aeCountText, items.get(position).labels, AbnormalType.AE);
                    setAbnormalFlag(avBlockViewHolder.jeCountText, items.get(position).labels, AbnormalType.JE);
                    break;
                case 20:
                    VentricularHypertrophyViewHolder ventricularHypertrophyViewHolder = (VentricularHypertrophyViewHolder) holder;
                    setAbnormalFlag(ventricularHypertrophyViewHolder.lvhText, items.get(position).labels, AbnormalType.LVH);
                    setAbnormalFlag(ventricularHypertrophyViewHolder.rvhText, items.get(position).labels, AbnormalType.RVH);
                    setAbnormalFlag(ventricularHypertrophyViewHolder.lahText, items.get(position).labels, AbnormalType.LAH);
                    setAbnormalFlag(ventricularHypertrophyViewHolder.rahText, items.get(position).labels, AbnormalType.RAH);
                    break;
                case 21:
                    StSegmentViewHolder stSegmentViewHolder = (StSegmentViewHolder) holder;
                    setAbnormalFlag(stSegmentViewHolder.stText, items.get(position).labels, AbnormalType.ST);
                    setAbnormalFlag(stSegmentViewHolder.tText, items.get(position).labels, AbnormalType.T);
                    setAbnormalFlag(stSegmentViewHolder.sttText, items.get(position).labels, AbnormalType.STT);
                    setAbnormalFlag(stSegmentViewHolder.qText, items.get(position).labels, AbnormalType.Q);
                    setAbnormalFlag(stSegmentViewHolder.ladText, items.get(position).labels, AbnormalType.LAD);
                    setAbnormalFlag(stSegmentViewHolder.radText, items.get(position).labels, AbnormalType.RAD);
                    setAbnormalFlag(stSegmentViewHolder.cwText, items.get(position).labels, AbnormalType.CW);
                    setAbnormalFlag(stSegmentViewHolder.cwwText, items.get(position).labels, AbnormalType.CCW);
                    setAbnormalFlag(stSegmentViewHolder.pauseText, items.get(position).labels, AbnormalType.PAUSE);
                    break;
                case 23:
                    final DoctorViewHolder docHolder = (DoctorViewHolder) holder;
                    // An empty doctor result leaves the layout's own default text in place.
                    if (!TextUtils.isEmpty(items.get(position).doctorResult)) {
                        docHolder.docText.setText(items.get(position).doctorResult);
                    }

                    // In the doctor app the text is editable and the submit button shown;
                    // elsewhere the text is read-only and the button hidden.
                    if (LDDoctor.isDoctorApp(getContext())) {
                        docHolder.submitButton.setVisibility(View.VISIBLE);
                        docHolder.docText.setEnabled(true);
                        docHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The text is read at click time, so edits made after binding are
                                // what gets submitted; empty text shows a prompt instead of
                                // sending.
                                if (!TextUtils.isEmpty(docHolder.docText.getText().toString()))
                                    submitInterpretation(docHolder.docText.getText().toString());
                                else
                                    ToastHelper.showMessage(getContext(), "请先填写解读结论");
                            }
                        });
                    } else {
                        docHolder.submitButton.setVisibility(View.GONE);
                        docHolder.docText.setEnabled(false);
                    }
                    break;
                case 1:
                    SpeedViewHolder speedViewHolder = (SpeedViewHolder) holder;
                    // Each duration replaces the default text only when it reaches at least 1000
                    // ms; formatSuspectedDuration builds the minutes-and-seconds text.
                    if (items.get(position).tachycardiaSinusTime / 1000 > 0) {//窦性心动过速
                        speedViewHolder.tachySinusText.setText(formatSuspectedDuration(items.get(position).tachycardiaSinusTime));
                    }
                    if (items.get(position).tachycardiaVentricularTime / 1000 > 0) {//室性心动过速
                        speedViewHolder.tachyVentText.setText(formatSuspectedDuration(items.get(position).tachycardiaVentricularTime));
                    }
                    if (items.get(position).tachycardiaSupraventricularTime / 1000 > 0) {//室上性心动过速
                        speedViewHolder.tachySupraText.setText(formatSuspectedDuration(items.get(position).tachycardiaSupraventricularTime));
                    }
                    if (items.get(position).bradycardiaSinusTime / 1000 > 0) {//窦性心动过缓
                        speedViewHolder.bradySinusText.setText(formatSuspectedDuration(items.get(position).bradycardiaSinusTime));
                    }
                    break;
                case 2:
                    PulsateViewHolder pulsateViewHolder = (PulsateViewHolder) holder;

                    // Counts above zero replace the default text, for example 3 becomes the
                    // suspected label followed by '(3' plus the unit string and ')'.
                    if (items.get(position).pncCount > 0) {//早搏
                        pulsateViewHolder.pncText.setText(formatArrhythmiaCount(items.get(position).pncCount));
                    }
                    if (items.get(position).pacCount > 0) {//早搏
                        pulsateViewHolder.pacText.setText(formatArrhythmiaCount(items.get(position).pacCount));
                    }
                    if (items.get(position).pvcCount > 0) {//早搏
                        pulsateViewHolder.pvcText.setText(formatArrhythmiaCount(items.get(position).pvcCount));
                    }
                    break;
                case 3:
                    VibrateViewHolder vibrateViewHolder = (VibrateViewHolder) holder;

                    // Same one-second threshold as the tachycardia row: 800 ms leaves the default
                    // text.
                    if (items.get(position).atrialFlutterTime / 1000 > 0) {//心房扑动
                        vibrateViewHolder.atrialFlutterText.setText(formatSuspectedDuration(items.get(position).atrialFlutterTime));
                    }
                    if (items.get(position).atrialFibrillationTime / 1000 > 0) {//心房颤动
                        vibrateViewHolder.atrialFibText.setText(formatSuspectedDuration(items.get(position).atrialFibrillationTime));
                    }
                    if (items.get(position).ventricularFibrillationTime / 1000 > 0) {//心室颤动
                        vibrateViewHolder.ventricularFibText.setText(formatSuspectedDuration(items.get(position).ventricularFibrillationTime));
                    }
                    break;
                case 4:
                    StDownUpViewHolder stDownUpViewHolder = (StDownUpViewHolder) holder;
                    // ST up and down durations use the same one-second threshold before replacing
                    // the default text.
                    if (items.get(position).stUpTime / 1000 > 0) {//ST上移
                        stDownUpViewHolder.stUpText.setText(formatSuspectedDuration(items.get(position).stUpTime));
                    }
                    if (items.get(position).stDownTime / 1000 > 0) {//ST下移
                        stDownUpViewHolder.stDownText.setText(formatSuspectedDuration(items.get(position).stDownTime));
                    }
                    break;
                case 5:
                    final PressureViewHolder pressureViewHolder = (PressureViewHolder) holder;
                    pressureViewHolder.pressureSeekBar.setValue(items.get(position).pressure);
                    pressureViewHolder.pressureSeekBar.setType(100);
                    break;
                case 6:
                    final ReOverViewHolder reOverViewHolder = (ReOverViewHolder) holder;
                    reOverViewHolder.reOverSeekBar.setType(200);
                    reOverViewHolder.reOverSeekBar.setValue(items.get(position).recovery);
                    break;
                case 24:
                    final PrematureNViewHolder nViewHolder = (PrematureNViewHolder) holder;
                    // An N of 0 prints '否' and turns the text red; any other value prints '是' with
                    // the layout's colour.
                    nViewHolder.nStatusText.setText(items.get(position).N == 0 ? "否" : "是");
                    if (items.get(position).N == 0) {
                        nViewHolder.nStatusText.setTextColor(getColor(R.color.red_translucent));
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Returning itemType directly ties the view type to the codes assigned in
         * buildReportItems.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).itemType;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Splits labels on '#' and compares each token exactly with the enum constant name, so
         * 'AF#PAUSE' marks AF and PAUSE but not AFL. Null or empty labels, or no match, give '否';
         * only a match changes the text colour.
         */
        private void setAbnormalFlag(TextView textView, String labels, AbnormalType type) {
            if (!TextUtils.isEmpty(labels)) {
                String[] arr = labels.split("#");
                for (String s : arr) {
                    if (type.name().equals(s)) {
                        textView.setTextColor(getColor(R.color.red_translucent));
                        textView.setText("是");
                        return;
                    }
                }
            }
            textView.setText("否");
        }

        /**
         * Holds the mean, max and min HR views, ten zone rows numbered 0 to 9 by view id (each a
         * label, a layout, a progress bar and a value), the chart and the zone overlay view.
         */
        public class HrViewHolder extends RecyclerView.ViewHolder {
            private final TextView hrMeanText;
            private final RelativeLayout minHrLayout;
            private final RelativeLayout maxHrLayout;
            private final TextView maxHrText;
            private final TextView minHrText;
            private final LineChart heartChart;
            private final HRZoneView hrZoneView;
            private final TextView zone0Label;
            private final LinearLayout zone0Layout;
            private final ProgressBar zone0Bar;
            private final TextView zone0Value;

            private final TextView zone1Label;
            private final LinearLayout zone1Layout;
            private final ProgressBar zone1Bar;
            private final TextView zone1Value;

            private final TextView zone2Label;
            private final LinearLayout zone2Layout;
            private final ProgressBar zone2Bar;
            private final TextView zone2Value;

            private final TextView zone3Label;
            private final LinearLayout zone3Layout;
            private final ProgressBar zone3Bar;
            private final TextView zone3Value;

            private final TextView zone4Label;
            private final LinearLayout zone4Layout;
            private final ProgressBar zone4Bar;
            private final TextView zone4Value;

            private final TextView zone5Label;
            private final LinearLayout zone5Layout;
            private final ProgressBar zone5Bar;
            private final TextView zone5Value;

            private final TextView zone6Label;
            private final LinearLayout zone6Layout;
            private final ProgressBar zone6Bar;
            private final TextView zone6Value;

            private final TextView zone7Label;
            private final LinearLayout zone7Layout;
            private final ProgressBar zone7Bar;
            private final TextView zone7Value;

            private final TextView zone8Label;
            private final LinearLayout zone8Layout;
            private final ProgressBar zone8Bar;
            private final TextView zone8Value;

            private final TextView zone9Label;
            private final LinearLayout zone9Layout;
            private final ProgressBar zone9Bar;
            private final TextView zone9Value;

            public HrViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder; each cast must match the view type in the
                // item_hr_report layout.
                hrMeanText = (TextView) itemView.findViewById(R.id.tv_hr_mean);
                maxHrLayout = (RelativeLayout) itemView.findViewById(R.id.rl_max_hr);
                maxHrText = (TextView) itemView.findViewById(R.id.tv_max_hr);
                minHrLayout = (RelativeLayout) itemView.findViewById(R.id.rl_min_hr);
                minHrText = (TextView) itemView.findViewById(R.id.tv_min_hr);

                zone0Label = (TextView) itemView.findViewById(R.id.tv_hr_size0);
                zone0Layout = (LinearLayout) itemView.findViewById(R.id.ll_hr_size0);
                zone0Bar = (ProgressBar) itemView.findViewById(R.id.pb_hr_size0);
                zone0Value = (TextView) itemView.findViewById(R.id.tv_hr_value0);

                zone1Label = (TextView) itemView.findViewById(R.id.tv_hr_size1);
                zone1Layout = (LinearLayout) itemView.findViewById(R.id.ll_hr_size1);
                zone1Bar = (ProgressBar) itemView.findViewById(R.id.pb_hr_size1);
                zone1Value = (TextView) itemView.findViewById(R.id.tv_hr_value1);

                zone2Label = (TextView) itemView.findViewById(R.id.tv_hr_size2);
                zone2Layout = (LinearLayout) itemView.findViewById(R.id.ll_hr_size2);
                zone2Bar = (ProgressBar) itemView.findViewById(R.id.pb_hr_size2);
                zone2Value = (TextView) itemView.findViewById(R.id.tv_hr_value2);

                zone3Label = (TextView) itemView.findViewById(R.id.tv_hr_size3);
                zone3Layout = (LinearLayout) itemView.findViewById(R.id.ll_hr_size3);
                zone3Bar = (ProgressBar) itemView.findViewById(R.id.pb_hr_size3);
                zone3Value = (TextView) itemView.findViewById(R.id.tv_hr_value3);

                zone4Label = (TextView) itemView.findViewById(R.id.tv_hr_size4);
                zone4Layout = (LinearLayout) itemView.findViewById(R.id.ll_hr_size4);
                zone4Bar = (ProgressBar) itemView.findViewById(R.id.pb_hr_size4);
                zone4Value = (TextView) itemView.findViewById(R.id.tv_hr_value4);

                zone5Label = (TextView) itemView.findViewById(R.id.tv_hr_size5);
                zone5Layout = (LinearLayout) itemView.findViewById(R.id.ll_hr_size5);
                zone5Bar = (ProgressBar) itemView.findViewById(R.id.pb_hr_size5);
                zone5Value = (TextView) itemView.findViewById(R.id.tv_hr_value5);

                zone6Label = (TextView) itemView.findViewById(R.id.tv_hr_size6);
                zone6Layout = (LinearLayout) itemView.findViewById(R.id.ll_hr_size6);
                zone6Bar = (ProgressBar) itemView.findViewById(R.id.pb_hr_size6);
                zone6Value = (TextView) itemView.findViewById(R.id.tv_hr_value6);

                zone7Label = (TextView) itemView.findViewById(R.id.tv_hr_size7);
                zone7Layout = (LinearLayout) itemView.findViewById(R.id.ll_hr_size7);
                zone7Bar = (ProgressBar) itemView.findViewById(R.id.pb_hr_size7);
                zone7Value = (TextView) itemView.findViewById(R.id.tv_hr_value7);

                zone8Label = (TextView) itemView.findViewById(R.id.tv_hr_size8);
                zone8Layout = (LinearLayout) itemView.findViewById(R.id.ll_hr_size8);
                zone8Bar = (ProgressBar) itemView.findViewById(R.id.pb_hr_size8);
                zone8Value = (TextView) itemView.findViewById(R.id.tv_hr_value8);

                zone9Label = (TextView) itemView.findViewById(R.id.tv_hr_size9);
                zone9Layout = (LinearLayout) itemView.findViewById(R.id.ll_hr_size9);
                zone9Bar = (ProgressBar) itemView.findViewById(R.id.pb_hr_size9);
                zone9Value = (TextView) itemView.findViewById(R.id.tv_hr_value9);

                heartChart = (LineChart) itemView.findViewById(R.id.heart_chart);
                hrZoneView = (HRZoneView) itemView.findViewById(R.id.hr_zone);
            }
        }

        /**
         * Holder for type 6 rows; binding sets the seek bar's type and value.
         */
        public class ReOverViewHolder extends RecyclerView.ViewHolder {
            private final TextView pressureHint;
            private final ReportSeekBarView reOverSeekBar;

            public ReOverViewHolder(View itemView) {
                super(itemView);
                reOverSeekBar = (ReportSeekBarView) itemView.findViewById(R.id.rsb_re_over);
                pressureHint = (TextView) itemView.findViewById(R.id.tv_pressure_hint);
            }
        }

        /**
         * Holder for type 5 rows; binding sets the seek bar's value and type.
         */
        public class PressureViewHolder extends RecyclerView.ViewHolder {
            private final TextView pressureHint;
            private final ReportSeekBarView pressureSeekBar;

            public PressureViewHolder(View itemView) {
                super(itemView);
                pressureSeekBar = (ReportSeekBarView) itemView.findViewById(R.id.rsb_pressure);
                pressureHint = (TextView) itemView.findViewById(R.id.tv_pressure_hint);
            }
        }

        public class StDownUpViewHolder extends RecyclerView.ViewHolder {
            private final TextView stDownText;
            private final TextView stUpText;

            public StDownUpViewHolder(View itemView) {
                super(itemView);
                itemView.findViewById(R.id.rl_st_down);
                stDownText = (TextView) itemView.findViewById(R.id.tv_st_down);
                stUpText = (TextView) itemView.findViewById(R.id.tv_st_up);
                itemView.findViewById(R.id.rl_st_up);
            }
        }

        public class VibrateViewHolder extends RecyclerView.ViewHolder {
            private final TextView ventricularFibText;
            private final TextView atrialFibText;
            private final TextView atrialFlutterText;

            public VibrateViewHolder(View itemView) {
                super(itemView);

                ventricularFibText = (TextView) itemView.findViewById(R.id.tv_ventricular_fibrillation_time);
                atrialFibText = (TextView) itemView.findViewById(R.id.tv_atrial_fibrillationTime);

                atrialFlutterText = (TextView) itemView.findViewById(R.id.tv_atrial_flutterTime);
            }
        }

        public class PulsateViewHolder extends RecyclerView.ViewHolder {
            private final RelativeLayout pacLayout;
            private final TextView pacText;
            private final RelativeLayout pncLayout;
            private final TextView pncText;
            private final RelativeLayout pvcLayout;
            private final TextView pvcText;

            public PulsateViewHolder(View itemView) {
                super(itemView);
                pacLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pac);
                pacText = (TextView) itemView.findViewById(R.id.tv_pac);
                pncLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pnc);
                pncText = (TextView) itemView.findViewById(R.id.tv_pnc);
                pvcLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pvc);
                pvcText = (TextView) itemView.findViewById(R.id.tv_pvc);
            }
        }

        public class SpeedViewHolder extends RecyclerView.ViewHolder {
            private final TextView tachySinusText;
            private final TextView tachyVentText;
            private final TextView tachySupraText;
            private final TextView bradySinusText;

            public SpeedViewHolder(View itemView) {
                super(itemView);
                tachySinusText = (TextView) itemView.findViewById(R.id.tv_tachycardia_sinus_time);

                tachyVentText = (TextView) itemView.findViewById(R.id.tv_tachycardia_ventricular_time);

                tachySupraText = (TextView) itemView.findViewById(R.id.tv_tachycardia_supraventricular_time);

                bradySinusText = (TextView) itemView.findViewById(R.id.tv_bradycardia_sinus_time);
            }
        }

        /**
         * Shared by types 11 and 22; only the header text is bound.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            private final TextView headerText;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                headerText = (TextView) itemView.findViewById(R.id.header_text);
            }
        }

        public class PrematureNViewHolder

                extends RecyclerView.ViewHolder {

            private final TextView nStatusText;

            public PrematureNViewHolder(View itemView) {
                super(itemView);
                nStatusText = (TextView) itemView.findViewById(R.id.tv_n_status);
            }
        }

        /**
         * Holder for type -1 rows; it has no bound content, so the row shows the layout as
         * inflated.
         */
        public class NoEnoughTimeViewHolder extends RecyclerView.ViewHolder {

            public NoEnoughTimeViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holder for type 12 rows, one text field for the total and one for each of the four
         * patterns.
         */
        public class PacViewHolder extends RecyclerView.ViewHolder {
            private final TextView pacCountText;
            private final TextView singlePacCountText;
            private final TextView pairedPacCountText;
            private final TextView bigeminyPacCountText;
            private final TextView triadPacCountText;

            public PacViewHolder(View itemView) {
                super(itemView);
                pacCountText = (TextView) itemView.findViewById(R.id.tv_pac_count);
                singlePacCountText = (TextView) itemView.findViewById(R.id.tv_single_pac_count);
                pairedPacCountText = (TextView) itemView.findViewById(R.id.tv_paired_pac_count);
                bigeminyPacCountText = (TextView) itemView.findViewById(R.id.tv_bigeminy_pac_count);
                triadPacCountText = (TextView) itemView.findViewById(R.id.tv_triad_pac_count);
            }
        }

        public class PvcViewHolder extends RecyclerView.ViewHolder {
            private final TextView pvcCountText;
            private final TextView singlePvcCountText;
            private final TextView pairedPvcCountText;
            private final TextView bigeminyPvcCountText;
            private final TextView triadPvcCountText;

            public PvcViewHolder(View itemView) {
                super(itemView);
                pvcCountText = (TextView) itemView.findViewById(R.id.tv_pvc_count);
                singlePvcCountText = (TextView) itemView.findViewById(R.id.tv_single_pvc_count);
                pairedPvcCountText = (TextView) itemView.findViewById(R.id.tv_paired_pvc_count);
                bigeminyPvcCountText = (TextView) itemView.findViewById(R.id.tv_bigeminy_pvc_count);
                triadPvcCountText = (TextView) itemView.findViewById(R.id.tv_triad_pvc_count);
            }
        }

        public class PjcViewHolder extends RecyclerView.ViewHolder {
            private final TextView pjcCountText;
            private final TextView veCountText;
            private final TextView aeCountText;
            private final TextView jeCountText;

            public PjcViewHolder(View itemView) {
                super(itemView);
                pjcCountText = (TextView) itemView.findViewById(R.id.tv_pjc_count);
                veCountText = (TextView) itemView.findViewById(R.id.tv_ve_count);
                aeCountText = (TextView) itemView.findViewById(R.id.tv_ae_count);
                jeCountText = (TextView) itemView.findViewById(R.id.tv_je_count);
            }
        }

        public class SnbCountViewHolder extends RecyclerView.ViewHolder {
            private final TextView snbMaxCountText;
            private final TextView snbDurationText;
            private final TextView sntMaxCountText;
            private final TextView sntDurationText;
            private final TextView pauseCountText;

            public SnbCountViewHolder(View itemView) {
                super(itemView);
                snbMaxCountText = (TextView) itemView.findViewById(R.id.tv_snb_max_count);
                snbDurationText = (TextView) itemView.findViewById(R.id.tv_snb_duration);
                sntMaxCountText = (TextView) itemView.findViewById(R.id.tv_snt_max_count);
                sntDurationText = (TextView) itemView.findViewById(R.id.tv_snt_duration);
                pauseCountText = (TextView) itemView.findViewById(R.id.tv_pause_count);
            }
        }

        /**
         * Holder for type 15 rows; binding writes seven values into these text fields.
         */
        public class VtCountViewHolder extends RecyclerView.ViewHolder {
            private final TextView vtCountText;
            private final TextView sTotalDurationText;
            private final TextView mTotalDurationText;
            private final TextView snbMaxCountText;
            private final TextView snbDurationText;
            private final TextView sntMaxCountText;
            private final TextView sntDurationText;

            public VtCountViewHolder(View itemView) {
                super(itemView);
                vtCountText = (TextView) itemView.findViewById(R.id.tv_vt_count);
                sTotalDurationText = (TextView) itemView.findViewById(R.id.tv_s_total_duration);
                mTotalDurationText = (TextView) itemView.findViewById(R.id.tv_m_total_duration);
                snbMaxCountText = (TextView) itemView.findViewById(R.id.tv_snb_max_count);
                snbDurationText = (TextView) itemView.findViewById(R.id.tv_snb_duration);
                sntMaxCountText = (TextView) itemView.findViewById(R.id.tv_snt_max_count);
                sntDurationText = (TextView) itemView.findViewById(R.id.tv_snt_duration);
            }
        }

        /**
         * Holder for type 17 rows; each field shows the yes or no result for one label name.
         */
        public class SinusNodeViewHolder extends RecyclerView.ViewHolder {
            private final TextView sntText;
            private final TextView snbText;
            private final TextView vtText;
            private final TextView svtText;
            private final TextView snaText;

            public SinusNodeViewHolder(View itemView) {
                super(itemView);
                sntText = (TextView) itemView.findViewById(R.id.tv_snt_status);
                snbText = (TextView) itemView.findViewById(R.id.tv_snb_status);
                vtText = (TextView) itemView.findViewById(R.id.tv_vt_status);
                svtText = (TextView) itemView.findViewById(R.id.tv_svt_status);
                snaText = (TextView) itemView.findViewById(R.id.tv_sna_status);
            }
        }

        public class FibrillationViewHolder extends RecyclerView.ViewHolder {
            private final TextView aflText;
            private final TextView afText;
            private final TextView vflText;
            private final TextView vfText;
            private final TextView wpwText;
            private final TextView lglText;

            public FibrillationViewHolder(View itemView) {
                super(itemView);
                aflText = (TextView) itemView.findViewById(R.id.tv_afl_status);
                afText = (TextView) itemView.findViewById(R.id.tv_af_status);
                vflText = (TextView) itemView.findViewById(R.id.tv_vfl_status);
                vfText = (TextView) itemView.findViewById(R.id.tv_vf_status);
                wpwText = (TextView) itemView.findViewById(R.id.tv_wpw_status);
                lglText = (TextView) itemView.findViewById(R.id.tv_lgl_status);
            }
        }

        /**
         * Holder for type 19 rows; all twelve fields, including the ones with count in their
         * names, receive yes or no results from setAbnormalFlag.
         */
        public class AvBlockViewHolder extends RecyclerView.ViewHolder {
            private final TextView avb1Text;
            private final TextView avb2Text;
            private final TextView avb3Text;
            private final TextView ivbText;
            private final TextView lbbbText;

            private final TextView rbbbText;
            private final TextView lafbText;
            private final TextView rbbbcText;
            private final TextView pjcCountText;
            private final TextView veCountText;
            private final TextView aeCountText;
            private final TextView jeCountText;

            public AvBlockViewHolder(View itemView) {
                super(itemView);
                avb1Text = (TextView) itemView.findViewById(R.id.tv_avb1_status);
                avb2Text = (TextView) itemView.findViewById(R.id.tv_avb2_status);
                avb3Text = (TextView) itemView.findViewById(R.id.tv_avb3_status);

                ivbText = (TextView) itemView.findViewById(R.id.tv_ivb_status);
                lbbbText = (TextView) itemView.findViewById(R.id.tv_lbbb_status);
                rbbbText = (TextView) itemView.findViewById(R.id.tv_rbbb_status);
                lafbText = (TextView) itemView.findViewById(R.id.tv_lafb_status);
                rbbbcText = (TextView) itemView.findViewById(R.id.tv_rbbbc_status);
                pjcCountText = (TextView) itemView.findViewById(R.id.tv_pjc_count);
                veCountText = (TextView) itemView.findViewById(R.id.tv_ve_count);
                aeCountText = (TextView) itemView.findViewById(R.id.tv_ae_count);
                jeCountText = (TextView) itemView.findViewById(R.id.tv_je_count);
            }
        }

        public class VentricularHypertrophyViewHolder extends RecyclerView.ViewHolder {
            private final TextView lvhText;
            private final TextView rvhText;
            private final TextView lahText;
            private final TextView rahText;

            public VentricularHypertrophyViewHolder(View itemView) {
                super(itemView);
                lvhText = (TextView) itemView.findViewById(R.id.tv_lvh_status);
                rvhText = (TextView) itemView.findViewById(R.id.tv_rvh_status);
                lahText = (TextView) itemView.findViewById(R.id.tv_lah_status);
                rahText = (TextView) itemView.findViewById(R.id.tv_rah_status);
            }
        }

        public class StSegmentViewHolder extends RecyclerView.ViewHolder {
            private final TextView stText;
            private final TextView tText;
            private final TextView sttText;
            private final TextView qText;
            private final TextView ladText;
            private final TextView radText;
            private final TextView cwText;
            private final TextView cwwText;
            private final TextView pauseText;

            public StSegmentViewHolder(View itemView) {
                super(itemView);
                stText = (TextView) itemView.findViewById(R.id.tv_st_status);
                tText = (TextView) itemView.findViewById(R.id.tv_t_status);
                sttText = (TextView) itemView.findViewById(R.id.tv_stt_status);
                qText = (TextView) itemView.findViewById(R.id.tv_q_status);
                ladText = (TextView) itemView.findViewById(R.id.tv_lad_status);
                radText = (TextView) itemView.findViewById(R.id.tv_rad_status);
                cwText = (TextView) itemView.findViewById(R.id.tv_cw_status);
                cwwText = (TextView) itemView.findViewById(R.id.tv_cww_status);
                pauseText = (TextView) itemView.findViewById(R.id.tv_pause_status);
            }
        }

        /**
         * Holder for type 23 rows: the editable result text and the submit button that only the
         * doctor app shows.
         */
        public class DoctorViewHolder extends RecyclerView.ViewHolder {
            private final TextView docText;
            private final Button submitButton;

            public DoctorViewHolder(View itemView) {
                super(itemView);
                docText = (TextView) itemView.findViewById(R.id.tv_report_doc);
                submitButton = (Button) itemView.findViewById(R.id.doc_submit);
            }
        }
    }

    /**
     * Sends the doctor's text for this record under the patient id stored by SPUtil; an empty id
     * or empty text returns silently without a request. The response is handled on the main
     * thread, and success, a server error message or a thrown error each appear as a long toast.
     */
    private void submitInterpretation(String result) {
        String userId = SPUtil.getString(getContext(), "PatientId");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(result)) return;

        DoctorApiClient.updateUser(userId, historyItem.dataItemId, result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Entity>() {
                    @Override
                    public void call(Entity entity) {
                        if (entity.isSuccess()) {
                            ToastHelper.showLongMessage(getContext(), "谢谢您的解读");
                        } else {
                            ToastHelper.showLongMessage(getContext(), entity.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastHelper.showLongMessage(getContext(), throwable.getMessage());
                    }
                });
    }

    /**
     * Builds the suspected label followed by the minutes-and-seconds text from DurationFormatter
     * in parentheses.
     */
    private String formatSuspectedDuration(long ms) {
        return getString(R.string.suspected) + "（" + DurationFormatter.formatMinutesSeconds(getContext(), ms) + ")";
    }

    /**
     * Builds the suspected label followed by the count and the unit string in parentheses, for
     * example 3 gives '(3' plus the unit plus ')' after the label.
     */
    private String formatArrhythmiaCount(int i) {
        return getString(R.string.suspected) + "(" + i + getString(R.string.ecg_arrhythmia_time) + ")";
    }
}
