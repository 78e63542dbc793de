/*
 * Draws heart rate on the left axis (0–220) and sport intensity on the right axis (0–60) as two
 * line series over a fixed 60-slot window. An EcgDataSource supplies an EcgDataWindow of parallel
 * HR, intensity and timestamp arrays; showSampleSet resets the chart and loads the newest 60
 * samples, and cursorIndex tracks which sample sits in the rightmost slot. Horizontal drags become
 * sample steps that shift the slots in place. realtime_hr bus events are recorded into
 * LatestHistoryPeriod and, when auto-scroll is on and that history is the bound source, pushed
 * onto the right end. onViewAttached must run first: it styles the chart and posts the rest of the
 * setup until the chart has been laid out.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import app.lifecycle.state.monitor.ApplicationLifecycle;
import app.lifecycle.state.monitor.ApplicationLifecycle.ApplicationLifecycleListener;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.HeartRateChartBaseBinding;
import cn.dranorex.ldhealth.model.AxisRangeAdjuster;
import cn.dranorex.ldhealth.model.hr.EcgDataSource;
import cn.dranorex.ldhealth.model.hr.EcgDataWindow;
import cn.dranorex.ldhealth.model.hr.LatestHistoryPeriod;
import cn.dranorex.ldhealth.view.widget.chart.AvoidClipXAxisRenderer;
import cn.dranorex.ldhealth.view.widget.chart.CubicLineChartRenderer;
import cn.dranorex.ldhealth.view.widget.chart.DateAxisFormatter;
import cn.dranorex.ldhealth.view.widget.chart.LeftYAxisRenderer;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tencent.mm.opensdk.utils.Log;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.Tasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements ApplicationLifecycleListener only to keep inBackground current, which gates redraws
 * for realtime samples.
 */
public class AnalysisHrGraphViewModel extends BaseViewModel<ViewInterface<HeartRateChartBaseBinding>>
        implements ApplicationLifecycleListener {

    /**
     * Direction tokens for scheduleScroll: leftDirection pages back toward older samples,
     * rightDirection pages forward toward newer ones.
     */
    private int leftDirection = 0;
    private int rightDirection = 1;
    private Subscription zoneSubscription;
    /**
     * X of the previous touch event; each drag step is measured from it, and it is reset on every
     * non-zero move.
     */
    private float lastTouchX;
    /**
     * Number of slots filled from the left since the last reset. It stops at 60, after which
     * appendRealtimeSample shifts the window instead.
     */
    private int fillCount = 0;
    /**
     * Created in postInit; its callback recomputes the zone view whenever the axis range changes.
     */
    private AxisRangeAdjuster chartRefresher;
    /**
     * Index into currentSamples of the sample in the rightmost slot, so the leftmost slot holds
     * cursorIndex - 59. It is -1 until a window is shown.
     */
    private int cursorIndex = -1;
    /**
     * Zoom passed to getDataWindow; changeZoom accepts only 1 to 60, and the seek bar maps
     * progress p to 60 - p.
     */
    private int zoomRange = 1;
    /**
     * Merge mode passed to getDataWindow; changeMergeMode accepts only 0 to 2.
     */
    private int mergeMode = 0;
    /**
     * Per-slot colours handed to the HR and sport data sets. A colour of 0 is fully transparent on
     * Android, so placeholder slots draw no line.
     */
    private List<Integer> hrColors = new ArrayList<>();
    private List<Integer> sportColors = new ArrayList<>();
    private EcgDataSource dataSource;
    /**
     * While true, realtime samples scroll into the chart. A drag with a bound source, a seek-bar
     * zoom other than 1, or a non-zero merge mode turns it off; bindDataSource turns it back on
     * only for LatestHistoryPeriod.
     */
    private boolean autoScroll = true;
    /**
     * Set by the lifecycle callbacks; while true, realtime samples update the slots but skip
     * redraw and axis adjustment.
     */
    private boolean inBackground = false;
    private Subscription realtimeSubscription;
    /**
     * Window that drag scrolling reads from. Realtime appends change only the chart, never this
     * window.
     */
    private EcgDataWindow currentSamples;
    /**
     * Loaded from resources in resetChartData and written into every slot that receives a sample.
     */
    private int hrColor = 0;
    private int sportColor = 0;
    private Listener listener;

    /**
     * Installed last in postInit, so chartRefresher is already set when the first move arrives.
     */
    private void setupTouchListener() {
        final LineChart chart = getView().getBinding().lineChart;
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchX = event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    // The first drag while following live data freezes the view and re-reads the
                    // window from the source, because currentSamples does not include samples
                    // appended live.
                    if (isAutoScroll()) {
                        if (dataSource != null) {
                            setAutoScroll(false);
                            currentSamples = dataSource.getDataWindow(zoomRange, mergeMode);
                        }
                    }

                    // With 60 or fewer samples the whole window already fits on screen, so there
                    // is nothing to scroll.
                    if (currentSamples == null || currentSamples.size() <= 60) {
                        return false;
                    }

                    // A positive offset means the finger moved left, which pages forward to newer
                    // samples; a negative offset pages back. Example: a move from x=500 to x=464
                    // gives offset 36, which on a 1080 px wide screen is 2 samples forward.
                    float offset = lastTouchX - event.getX();
                    if (offset > 0) {
                        lastTouchX = event.getX();
                        scheduleScroll(rightDirection, offset);
                    } else if (offset < 0) {
                        lastTouchX = event.getX();
                        scheduleScroll(leftDirection, offset);
                    }
                    // Runs immediately, before the posted scroll shift is applied.
                    chartRefresher.adjustAxis(chart);
                }
                // Returning false lets the chart's own touch handling still receive the event.
                return false;
            }
        });
    }

    /**
     * Reads the first limit line on the right axis, which is the one at 9 added in styleRightAxis,
     * and converts its value to a pixel y with the right-axis transformer. It then gives the zone
     * view the chart's content rectangle plus that y. If the axis has no limit line, it returns
     * and the zone view stays hidden.
     */
    private void updateLimitLine() {
        LineChart lineChart = getView().getBinding().lineChart;
        AxisBase leftAxis = lineChart.getAxis(YAxis.AxisDependency.RIGHT);
        if (leftAxis.getLimitLines() == null || leftAxis.getLimitLines().size() <= 0) {
            return;
        }
        float[] pos = new float[]{0, leftAxis.getLimitLines().get(0).getLimit()};
        // Only pos[1] is used afterwards; the x value 0 just fills the point pair.
        lineChart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(pos);
        getView().getBinding().zoneView.setBounds(
                lineChart.getViewPortHandler().offsetLeft(),
                lineChart.getViewPortHandler().offsetTop(),
                lineChart.getViewPortHandler().contentWidth() + lineChart.getViewPortHandler().offsetLeft(),
                lineChart.getViewPortHandler().contentHeight() + lineChart.getViewPortHandler().offsetTop(),
                pos[1]);
        getView().getBinding().zoneView.setVisibility(View.VISIBLE);
    }

    private void postInit() {

        // The view can already be detached; the posted runnable below also dereferences it.
        if (getView() == null) {
            return;
        }

        // Posting onto the chart defers setup until after its layout pass, when the viewport
        // offsets and transformers have real sizes for updateLimitLine.
        getView().getBinding().lineChart.post(new Runnable() {
            @Override
            public void run() {
                updateLimitLine();
                refreshHrArea();
                // Realtime events are delivered on the main thread, so none can reach onReceive
                // before this runnable finishes creating chartRefresher below.
                subscribeRealtimeHr();
                // A true update_zone event reloads the heart-rate zones; false is ignored.
                zoneSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "update_zone")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean update) {
                                if (update) {
                                    refreshHrArea();
                                }
                            }
                        }).subscribe(Actions.empty(), RxActions.printThrowable());
                chartRefresher = new AxisRangeAdjuster(new AxisRangeAdjuster.AxisRangeListener() {
                    @Override
                    public void onRangeChanged() {
                        refreshHrArea();
                    }
                });
                setupTouchListener();
            }
        });

    }

    /**
     * Maps a drag distance in pixels to a sample count so that one full screen width equals 60
     * samples, truncating toward zero. On a 1080 px screen a 50 px drag gives 2 samples, and
     * anything under 18 px gives 0.
     */
    private int distanceToSamples(float distance) {
        int width = getScreenWidth();
        return (int) ((Math.abs(distance) * 60) / width);
    }

    private int getScreenWidth() {
        return Systems.getScreenWidth(getContext());
    }

    /**
     * Only styles the chart and installs custom renderers for the left axis, the x axis and the
     * lines; the data sets are created later by resetChartData.
     */
    private void configureChart() {
        LineChart chart = getView().getBinding().lineChart;
        chart.setLogEnabled(false);
        chart.setDragDecelerationEnabled(true);
        chart.setGridBackgroundColor(getColor(R.color.transparent));
        chart.setDrawGridBackground(true);
        chart.setTouchEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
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
        Legend lg = chart.getLegend();
        lg.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        styleXAxis(xAxis);
        YAxis yAxis = chart.getAxisLeft();
        styleLeftAxis(yAxis);
        YAxis yAxisR = chart.getAxisRight();
        styleRightAxis(yAxisR);
        // Offsets are given as left, top, right, bottom: 30, 30, 15 and 45 dp.
        getView().getBinding().lineChart.setViewPortOffsets(
                getDimensionPixelOffset(R.dimen.dp_30),
                getDimensionPixelOffset(R.dimen.dp_30),
                getDimensionPixelOffset(R.dimen.dp_15),
                getDimensionPixelOffset(R.dimen.dp_45)
        );
        chart.setRendererLeftYAxis(new LeftYAxisRenderer(
                chart.getViewPortHandler(), chart.getAxisLeft(),
                chart.getTransformer(YAxis.AxisDependency.LEFT)));
        chart.setXAxisRenderer(new AvoidClipXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(),
                chart.getTransformer(YAxis.AxisDependency.LEFT)));

        chart.setRenderer(new CubicLineChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));

    }

    /**
     * Replaces the chart data with a fresh 60-slot placeholder pair. Data set 0 is HR on the left
     * axis and data set 1 is sport intensity on the right axis; the shift methods rely on these
     * indices. Every slot starts with colour 0, so nothing shows until samples recolour it.
     */
    private void resetChartData() {
        hrColor = getColor(R.color.colorPrimary);
        sportColor = getColor(R.color.a60_sport_color);
        hrColors.clear();
        sportColors.clear();
        List<Entry> hrEntries = new ArrayList<>();
        List<Entry> sportEntries = new ArrayList<>();
        for (int i = 0; i < 60; ++i) {
            if (i == 0) {
                hrEntries.add(new Entry(i, 210));
            } else {
                hrEntries.add(new Entry(i, 0));
            }
            sportEntries.add(new Entry(i, 0));
            hrColors.add(0);
            sportColors.add(0);
        }
        LineDataSet set1 = new LineDataSet(hrEntries, "HR");
        LineDataSet set2 = new LineDataSet(sportEntries, "SPORT");
        styleDataSet(set1);
        styleDataSet(set2);
        set1.setColors(hrColors);
        set1.setDrawHorizontalHighlightIndicator(true);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawFilled(false);
        set1.setMode(LineDataSet.Mode.LINEAR);
        set2.setColors(sportColors);
        set2.setFillColor(getColor(R.color.sport_color));
        set2.setDrawFilled(true);
        set2.setFillDrawable(null);
        set2.setLineWidth(1f);
        // Fill alpha uses a 0–255 scale, so 77 is about 30 % opacity.
        set2.setFillAlpha(77);
        set2.setHighlightEnabled(false);
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // Plotting intensity against the right axis (0–60) is what puts the limit line at 9 on the
        // same scale as this series.
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);
        LineData data = new LineData(dataSets);
        LineChart chart = getView().getBinding().lineChart;
        chart.setData(data);
        chart.notifyDataSetChanged();
        data = chart.getData();
        data.notifyDataChanged();
        chart.invalidate();
    }

    private void styleDataSet(LineDataSet dataSet) {
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setHighlightLineWidth(0.5f);
    }

    /**
     * Fixes the right axis to 0–60 and gives it a single limit line at 9, which updateLimitLine
     * later reads back as the zone boundary. Labels and the axis line are hidden, leaving only
     * dashed grid lines.
     */
    private void styleRightAxis(YAxis yAxisR) {
        LimitLine ll = new LimitLine(9f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        ll.setLabel(getString(R.string.hr_sport_level));
        ll.setTextSize(9f);
        ll.setTextColor(getColor(R.color.font_a6));
        ll.setLineWidth(0.5f);
        ll.setLineColor(getColor(R.color.bg_red_line));
        // Clearing first keeps exactly one limit line, so index 0 in updateLimitLine is this one.
        yAxisR.removeAllLimitLines();
        yAxisR.setAxisMinValue(0);
        yAxisR.setAxisMaxValue(60);
        yAxisR.addLimitLine(ll);
        yAxisR.setDrawGridLines(true);
        yAxisR.setDrawLimitLinesBehindData(true);
        yAxisR.setLabelCount(25);
        yAxisR.enableGridDashedLine(6, 6, 1);
        yAxisR.setGridColor(getColor(R.color.bg_dc));
        yAxisR.setGridLineWidth(0.5f);
        yAxisR.setDrawLabels(false);
        yAxisR.setDrawAxisLine(false);
    }

    /**
     * X values are slot indices 0–59. The formatter receives the chart, and each HR entry carries
     * its Date as entry data.
     */
    private void styleXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();
        xAxis.setLabelCount(3);
        xAxis.setAxisMinimum(0);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getColor(R.color.font_a0));
        xAxis.setTextColor(getColor(R.color.font_a0));
        xAxis.setTextSize(12f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new DateAxisFormatter(getView().getBinding().lineChart));
    }

    /**
     * Fixes the HR axis to 0–220 with exactly 6 forced, evenly spaced labels: 0, 44, 88, 132, 176
     * and 220.
     */
    private void styleLeftAxis(YAxis yAxis) {
        yAxis.removeAllLimitLines();
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates, so 87.9 is shown as 87.
                int normal = (int) value;
                return "" + normal;
            }
        });
        yAxis.setAxisMaximum(220);
        yAxis.setAxisMinimum(0);
        yAxis.setAxisLineColor(getColor(R.color.font_a0));
        yAxis.setTextColor(getColor(R.color.font_a0));
        yAxis.setTextSize(12f);
        yAxis.setLabelCount(6, true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawLabels(true);
        yAxis.setGranularity(1f);
        yAxis.setSpaceBottom(10);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    }

    private boolean isAutoScroll() {
        return autoScroll;
    }

    /**
     * 添加样本：isMove 为 true 时往头部添加（历史），否则往尾部添加
     */
    private void addSamples(boolean isMove, List<Short> ppgDatas, List<Byte> sportDatas, List<Long> times, boolean anim) {
        // By the code, appendSamples is the one that inserts at the head and prependSamples the
        // one that inserts at the tail, matching the rule above.
        if (isMove) {
            appendSamples(ppgDatas, sportDatas, times);
        } else {
            prependSamples(ppgDatas, sportDatas, times);
        }
        if (anim) refreshChart();
    }

    /**
     * Shifts every slot left by the number of new samples and writes them into the freed tail
     * slots in list order, so the list must be oldest first. Example with 2 new samples: slots
     * 2..59 move to 0..57, and the new samples land in 58 and 59.
     */
    private void prependSamples(List<Short> ppgDatas, List<Byte> sportDatas, List<Long> times) {
        LineChart chart = getView().getBinding().lineChart;
        ILineDataSet set1 = chart.getLineData().getDataSets().get(0);//hr
        ILineDataSet set2 = chart.getLineData().getDataSets().get(1);//sport
        //左移
        int count = set1.getEntryCount();
        int newCount = ppgDatas.size();
        // Iterating upward reads each source slot before the shift overwrites it.
        for (int i = 0; i < count; ++i) {
            if (i < (count - newCount)) {
                set1.getEntryForIndex(i).setY(set1.getEntryForIndex(i + newCount).getY());
                set1.getEntryForIndex(i).setData(set1.getEntryForIndex(i + newCount).getData());
                set1.getColors().set(i, set1.getColors().get(i + newCount));
                set2.getEntryForIndex(i).setY(set2.getEntryForIndex(i + newCount).getY());
            } else {
                int j = i - (count - newCount);
                set1.getEntryForIndex(i).setY(ppgDatas.get(j));
                set1.getEntryForIndex(i).setData(new Date(times.get(j)));
                set1.getColors().set(i, hrColor);
                set2.getEntryForIndex(i).setY(sportDatas.get(j));
                set2.getColors().set(i, sportColor);
            }
        }
    }

    /**
     * Shifts every slot right by the number of new samples and fills the freed head slots in
     * reverse list order, so the list must be newest first. Example with [h39, h38]: slots 0..57
     * move to 2..59, slot 1 gets h39 and slot 0 gets h38.
     */
    private void appendSamples(List<Short> ppgDatas, List<Byte> sportDatas, List<Long> times) {
        LineChart chart = getView().getBinding().lineChart;
        ILineDataSet set1 = chart.getLineData().getDataSets().get(0);//hr
        ILineDataSet set2 = chart.getLineData().getDataSets().get(1);//sport
        //右移
        int count = set1.getEntryCount();
        int newCount = ppgDatas.size();
        // Iterating downward reads each source slot before the shift overwrites it.
        for (int i = count - 1; i >= 0; --i) {
            if (i > (newCount - 1)) {
                set1.getEntryForIndex(i).setY(set1.getEntryForIndex(i - newCount).getY());
                set1.getEntryForIndex(i).setData(set1.getEntryForIndex(i - newCount).getData());
                set1.getColors().set(i, set1.getColors().get(i - newCount));
                set2.getEntryForIndex(i).setY(set2.getEntryForIndex(i - newCount).getY());
            } else {
                int j = ((newCount - 1) - i);
                set1.getEntryForIndex(i).setY(ppgDatas.get(j));
                set1.getEntryForIndex(i).setData(new Date(times.get(j)));
                set1.getColors().set(i, hrColor);
                set2.getEntryForIndex(i).setY(sportDatas.get(j));
                set2.getColors().set(i, sportColor);
            }
        }
    }

    /**
     * Only redraws; callers that need new axis ranges call chartRefresher separately.
     */
    private void refreshChart() {
        Tasks.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getView().getBinding().lineChart.invalidate();
            }
        });
    }

    /**
     * Resets the chart, replays the newest samples (at most 60) through appendRealtimeSample, then
     * puts cursorIndex on the last sample. Example: 150 samples load indices 90..149 and set
     * cursorIndex to 149. With 30 samples, slots 0..29 are filled, slots 30..59 stay transparent
     * placeholders and cursorIndex becomes 29.
     */
    private void showSampleSet(EcgDataWindow samples) {

        currentSamples = samples;
        // fillCount must be cleared along with the reset so that appendRealtimeSample fills from
        // slot 0 again.
        fillCount = 0;
        resetChartData();
        int count = samples.size();
        short[] hrDatas = samples.getHrValues();
        byte[] sportDatas = samples.getSportIntensities();
        long[] times = samples.getTimestamps();
        int idx = count - 60;
        if (idx < 0) idx = 0;
        for (int i = idx; i < count; ++i) {
            appendRealtimeSample(hrDatas[i], sportDatas[i], times[i]);
        }
        cursorIndex = count - 1;
        refreshChart();
        LineChart lineChart = getView().getBinding().lineChart;
        chartRefresher.adjustAxis(lineChart);

    }

    //refresh
    private void scheduleScroll(final int direction, float offset) {
        // The step count is fixed now, but the shift runs in a later pass of the calling thread's
        // looper, which is where new Handler() binds.
        final int steps = distanceToSamples(offset);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (direction == leftDirection) {
                    scrollBackward(steps);
                } else if (direction == rightDirection) {
                    scrollForward(steps);
                }
            }
        });
    }

    /**
     * Pages toward older samples. Each step reads the sample just left of the window (cursorIndex
     * - 60) and moves the cursor back one, collecting newest first as appendSamples expects.
     * Example: cursorIndex 99 and 2 steps read indices 39 and 38, leaving the window on 38..97
     * with cursorIndex 97.
     */
    private void scrollBackward(int steps) {
        if (currentSamples == null) {
            return;
        }
        List<Short> ppgDatas = new ArrayList<>();
        List<Byte> sportDatas = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        int count = currentSamples.size();
        short[] hrDatas = currentSamples.getHrValues();
        byte[] sampleIntensities = currentSamples.getSportIntensities();
        long[] sampleTimestamps = currentSamples.getTimestamps();
        for (int i = 0; i < steps; ++i) {
            int idx = cursorIndex - 60;
            // An out-of-range step adds nothing and leaves the cursor unchanged, so every
            // remaining iteration does nothing too.
            if (idx < 0 || idx >= count) {
            } else {
                ppgDatas.add(hrDatas[idx]);
                sportDatas.add(sampleIntensities[idx]);
                times.add(sampleTimestamps[idx]);
                cursorIndex--;
            }
        }
        // Nothing was collected, so no shift or redraw happens.
        if (ppgDatas.size() == 0) {
            return; //直接退出
        }
        addSamples(true, ppgDatas, sportDatas, times, true);
    }

    /**
     * Pages toward newer samples. Each step reads cursorIndex + 1 and advances the cursor,
     * collecting oldest first for prependSamples, and stops at the last sample of currentSamples.
     */
    private void scrollForward(int steps) {
        if (currentSamples == null) {
            return;
        }
        List<Short> ppgDatas = new ArrayList<>();
        List<Byte> sportDatas = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        int count = currentSamples.size();
        short[] hrDatas = currentSamples.getHrValues();
        byte[] sampleIntensities = currentSamples.getSportIntensities();
        long[] sampleTimestamps = currentSamples.getTimestamps();
        for (int i = 0; i < steps; ++i) {
            int idx = cursorIndex + 1;
            if (idx < 0 || idx >= count) {
            } else {
                ppgDatas.add(hrDatas[idx]);
                sportDatas.add(sampleIntensities[idx]);
                times.add(sampleTimestamps[idx]);
                cursorIndex++;
            }
        }
        if (ppgDatas.size() == 0) {
            return; //直接退出
        }
        addSamples(false, ppgDatas, sportDatas, times, true);
    }

    /**
     * Accepts zoom 1 to 60. zoomRange is stored even when no source is bound; in that case the
     * filter drops the reload. The window is built on the computation scheduler and shown on the
     * main thread, and errors are ignored.
     */
    private void changeZoom(final int range) {

        if (range > 60 || range < 1)
            return;
        zoomRange = range;
        Observable.just(range).subscribeOn(Schedulers.computation())
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return dataSource != null;
                    }
                })
                .map(new Func1<Integer, EcgDataWindow>() {
                    @Override
                    public EcgDataWindow call(Integer zoom) {
                        return dataSource.getDataWindow(zoom, mergeMode);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<EcgDataWindow>() {
                    @Override
                    public void call(EcgDataWindow samples) {
                        showSampleSet(samples);
                    }
                })
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    /**
     * Every realtime_hr event is first recorded into LatestHistoryPeriod on the io scheduler,
     * whether or not the chart follows it. Only afterwards, on the main thread, is it drawn, and
     * only while auto-scroll is on and that history is the bound source. onBackpressureBuffer
     * queues events the main thread has not yet consumed.
     */
    private void subscribeRealtimeHr() {
        realtimeSubscription = RxBus2.getInstance().observeEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .subscribeOn(Schedulers.io()).onBackpressureBuffer().doOnNext(new Action1<LLViewDataRealtimeHr>() {
                    @Override
                    public void call(LLViewDataRealtimeHr update) {
                        Log.d("心率分析1", "接收数据");
                        LatestHistoryPeriod.getInstance().addSample(update.rri, update.hr, update.sportIntensity, System.currentTimeMillis());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<LLViewDataRealtimeHr>() {
                    @Override
                    protected void onReceive(LLViewDataRealtimeHr update) {
                        Log.d("心率分析2", "刷新ui");
                        Log.d("心率分析3", autoScroll + "");
                        if (!isAutoScroll())
                            return;
                        Log.d("心率分析4", (dataSource == LatestHistoryPeriod.getInstance()) + "");
                        if (dataSource != LatestHistoryPeriod.getInstance())
                            return;
                        // The history has grown by one, so the index of the rightmost sample moves
                        // with it.
                        cursorIndex++;
                        appendRealtimeSample(update.hr, update.sportIntensity, System.currentTimeMillis());
                        // In the background the slots are still updated, but they are not redrawn
                        // or re-ranged.
                        if (!inBackground) {
                            refreshChart();
                            LineChart lineChart = getView().getBinding().lineChart;
                            chartRefresher.adjustAxis(lineChart);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // When the bus stream completes or errors, it is resubscribed, replacing
                        // realtimeSubscription, so live updates keep arriving.
                        subscribeRealtimeHr();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        subscribeRealtimeHr();
                    }
                });
    }

    /**
     * Writes one sample at the right edge. Until 60 slots are filled, it writes into slot
     * fillCount and colours the segment leading to it (colour index fillCount - 1), so the very
     * first sample shows no line. After that it shifts all slots left by one, recolouring each,
     * and writes into slot 59. Example: with fillCount 3 the sample goes into slot 3, colour index
     * 2 is set and fillCount becomes 4.
     */
    private void appendRealtimeSample(int hr, int sportIntensity, long time) {

        LineChart chart = getView().getBinding().lineChart;
        ILineDataSet set1 = chart.getLineData().getDataSets().get(0);//hr
        ILineDataSet set2 = chart.getLineData().getDataSets().get(1);//sport
        //往尾部添加
        if (fillCount >= 60) {
            for (int i = 1; i < 60; ++i) {
                float y1 = set1.getEntryForIndex(i).getY();
                Object data = set1.getEntryForIndex(i).getData();
                float y2 = set2.getEntryForIndex(i).getY();
                set1.getEntryForIndex(i - 1).setY(y1);
                set1.getEntryForIndex(i - 1).setData(data);
                set1.getColors().set(i - 1, hrColor);
                set2.getEntryForIndex(i - 1).setY(y2);
                set2.getColors().set(i - 1, sportColor);
            }
            set1.getEntryForIndex(59).setY(hr);
            set1.getEntryForIndex(59).setData(new Date(time));
            set1.getColors().set(59, hrColor);
            set2.getEntryForIndex(59).setY(sportIntensity);
            set2.getColors().set(59, sportColor);
        } else {
            set1.getEntryForIndex(fillCount).setY(hr);
            set1.getEntryForIndex(fillCount).setData(new Date(time));
            set2.getEntryForIndex(fillCount).setY(sportIntensity);
            if (fillCount > 0) {
                set1.getColors().set(fillCount - 1, hrColor);
                set2.getColors().set(fillCount - 1, sportColor);
            }
            fillCount++;
        }
    }

    /**
     * Reads the user's heart-rate zone values on the io scheduler and drops a null result. On the
     * main thread it hands the aerobic and anaerobic values plus the left axis range (0–220 as
     * styled) to the zone view.
     */
    private void refreshHrArea() {
        Observable.fromCallable(new Callable<LLViewDataHrAera>() {
            @Override
            public LLViewDataHrAera call() throws Exception {
                return LDUser.sharedInstance().getHrAreaValues();
            }
        }).subscribeOn(Schedulers.io())
                .filter(new Func1<LLViewDataHrAera, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHrAera area) {
                        return area != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LLViewDataHrAera>() {
                    @Override
                    public void call(LLViewDataHrAera area) {

                        float aerobicEnhance = area.aerobicEnhance;
                        float anaerobic = area.anaerobic;

                        LineChart chart = getView().getBinding().lineChart;
                        YAxis yAxis = chart.getAxisLeft();

                        getView().getBinding().zoneView.setHeartRates(aerobicEnhance, anaerobic, yAxis.getAxisMinimum(), yAxis.getAxisMaximum());

                    }
                }).subscribe(Actions.empty(),
                RxActions.printThrowable());
    }


    /**
     * Maps seek-bar progress p to zoom 60 - p. The hint shows 1:(60 - p) while dragging, and the
     * zoom is applied only on release. Example: releasing at 50 gives zoom 10 and stops
     * auto-scroll, while releasing at 59 gives zoom 1 and leaves auto-scroll as it is. A result
     * outside 1..60, such as 0 at progress 60, is ignored by changeZoom.
     */
    public SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                getView().getBinding().timeText.setText(getString(R.string.analysis_hr_report_hr_merge_hint) +
                        "1:" + (60 - progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                getView().getBinding().timeText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getView().getBinding().timeText.setVisibility(View.GONE);
                int progress = getView().getBinding().seekBar.getProgress();
                int value = 60 - progress;
                if (value != zoomRange) {
                    if (value != 1)
                        setAutoScroll(false);
                    changeZoom(value);
                }
            }
        };
    }

    //===============================公开的方法=============================================
    public void notifyListener() {
        if (listener != null) {
            listener.onUpdate();
        }
    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {
        // Read by the realtime subscriber to skip redraws while the app is hidden.
        inBackground = true;
    }

    @Override
    public void onApplicationEnterForeground(Activity activity) {
        inBackground = false;
    }

    //=========================Override=========================================
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the two long-lived bus subscriptions and stops lifecycle callbacks.
        RxBus2.unsubscribeAll(zoneSubscription, realtimeSubscription);
        ApplicationLifecycle.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewAttached(View view) {
        // Chart styling must come before postInit, whose posted runnable reads the right-axis
        // limit line and the chart's data.
        configureChart();
        postInit();
        ApplicationLifecycle.registerListener(this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_analysis_report_hr_graph;
    }

    //====================对外提供的方法====================================

    public synchronized void bindDataSource(EcgDataSource dataSource) {
        // Resets zoom to 1 and merge mode to 0, moves the seek bar to 60, and loads the first
        // window off the main thread before showing it. Auto-scroll is switched on only for
        // LatestHistoryPeriod; for any other source it keeps its previous value.
        this.dataSource = dataSource;
        zoomRange = 1;
        mergeMode = 0;

        getView().getBinding().seekBar.setProgress(60);

        Observable.just(dataSource).subscribeOn(Schedulers.computation())
                .map(new Func1<EcgDataSource, EcgDataWindow>() {
                    @Override
                    public EcgDataWindow call(EcgDataSource source) {
                        return source.getDataWindow(zoomRange, mergeMode);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<EcgDataWindow>() {
                    @Override
                    public void call(EcgDataWindow samples) {
                        showSampleSet(samples);
                        if (AnalysisHrGraphViewModel.this.dataSource == LatestHistoryPeriod.getInstance()) {
                            setAutoScroll(true);
                        }
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());


    }

    public int getDefaultZoom() {
        return 0;
    }

    public void changeMergeMode(int mergeMode) {

        // Accepts merge modes 0 to 2, and any mode other than 0 stops auto-scroll. The mode is
        // stored even when no source is bound, in which case the filter skips the reload; errors
        // are ignored.
        if (mergeMode < 0 || mergeMode > 2)
            return;
        this.mergeMode = mergeMode;

        if (mergeMode != 0) {
            setAutoScroll(false);
        }

        Observable.just(mergeMode).subscribeOn(Schedulers.computation())
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return dataSource != null;
                    }
                }).map(new Func1<Integer, EcgDataWindow>() {
            @Override
            public EcgDataWindow call(Integer mode) {
                return dataSource.getDataWindow(zoomRange, mode);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<EcgDataWindow>() {
                    @Override
                    public void call(EcgDataWindow samples) {
                        showSampleSet(samples);
                    }
                }).subscribe(Actions.empty(), new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    private void setAutoScroll(boolean auto) {
        autoScroll = auto;
    }

    //=========================interface=========================================
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    //==================对外接口======================================
    public interface Listener {
        void onUpdate();
    }

}
