/*
 * Drives a heart-rate line chart that plots two series on a shared integer x index: heart-rate
 * values against the left axis and a second, filled series against the right axis. Points come
 * from HrDataManager. History batches are prepended as the user scrolls toward the oldest point,
 * realtime samples are appended one at a time, and pinch zooms swap in entries for another level.
 * Each path writes into the shared primaryEntries and secondaryEntries lists on the main thread
 * and then calls refreshChart, which pushes the lists into the chart. The current value is posted
 * on RxBus2 under a topic chosen by the relative flag, and onViewAttached must run first because
 * it builds the lists, data manager and listeners the other methods use.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.ZoneChartBaseBinding;
import cn.dranorex.ldhealth.model.AxisRangeAdjuster;
import cn.dranorex.ldhealth.model.HrBuffer;
import cn.dranorex.ldhealth.model.HrDataManager;
import cn.dranorex.ldhealth.model.SensorDataBatch;
import cn.dranorex.ldhealth.view.widget.chart.AvoidClipXAxisRenderer;
import cn.dranorex.ldhealth.view.widget.chart.CubicLineChartRenderer;
import cn.dranorex.ldhealth.view.widget.chart.DateAxisFormatter;
import cn.dranorex.ldhealth.view.widget.chart.DateValueMarkerView;
import cn.dranorex.ldhealth.view.widget.chart.LeftYAxisRenderer;
import cn.dranorex.ldhealth.view.widget.chart.ZoomTouchListener;

import com.bumptech.glide.Glide;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import lib.app.lifecycle.helper.ApplicationHelper;
import lib.app.lifecycle.helper.ApplicationHelper.ApplicationLifecycleListener;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registers itself for application background and foreground callbacks, so realtime samples keep
 * being stored while hidden but the chart is redrawn only in the foreground.
 */
public class HrGraphViewModel extends BaseViewModel<ViewInterface<ZoneChartBaseBinding>> implements ApplicationLifecycleListener {

    private Logger logger = LoggerFactory.getLogger(HrGraphViewModel.class);
    /**
     * Heart-rate points for data set 0; x is a running integer index, y is the value, and each
     * entry carries its Date as data.
     */
    private List<Entry> primaryEntries;
    /**
     * Right-axis points at the same x positions as primaryEntries; every method here that adds,
     * removes or replaces entries changes both lists together.
     */
    private List<Entry> secondaryEntries;
    private HrDataManager dataModel;
    /**
     * Set while a history load is in flight, so repeated scroll events start no second load; it is
     * cleared on both completion and error.
     */
    private volatile boolean loading;
    private AxisRangeAdjuster scrollHelper;
    /**
     * True while a tapped value is highlighted; scaling and dragging are then off,
     * highlight-per-drag is on, and refreshChart does not jump to the newest point.
     */
    private boolean highlighted;
    /**
     * True when the viewport's right edge is within 5 x units of the newest point; realtime
     * samples then scroll the chart and update the posted heart rate.
     */
    private boolean followingLatest;
    /**
     * Set from the lifecycle callbacks; while true, appendRealtimeHr still stores samples but
     * skips refreshChart.
     */
    private boolean inBackground = false;
    private Subscription zoneSubscription;
    private Subscription syncBeginSubscription;
    private Subscription syncEndSubscription;
    /**
     * Last user passed to loadHistoryFor; null means the current user, and scroll-triggered loads
     * in relative mode reuse it.
     */
    private LLModelUser user;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hr_graph;
    }

    /**
     * Installs the touch, value-selected and gesture listeners; initData and configureChart must
     * have run, since the callbacks use dataModel, scrollHelper and the entry lists.
     */
    private void setupListeners() {
        final LineChart chart = getView().getBinding().lineChart;
        chart.setOnTouchListener(new ZoomTouchListener(chart, chart.getViewPortHandler().getMatrixTouch(), 3f));
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                reportHighlight(h);
            }

            @Override
            public void onNothingSelected() {
            }
        });
        chart.setOnChartGestureListener(new OnChartGestureListener() {

            // State for the drag hint: idleTimer resets the drag count after a second, stopped
            // turns the hint logic off once it has been shown, dragging marks a gesture not yet
            // counted, and lastDeltaX keeps the previous horizontal direction.
            private CountDownTimer idleTimer;
            private boolean stopped = false;
            private boolean dragging = false;
            private int dragCount = 0;
            private float lastDeltaX = 0f;

            private void resetDrag() {
                lastDeltaX = 0f;
                dragCount = 0;
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                dragging = true;
                if (idleTimer != null) {
                    idleTimer.cancel();
                    idleTimer = null;
                }
                if (stopped) return;
                // The timer is only created here; onChartTranslate starts it, so the count is
                // reset about one second after translation rather than at gesture start.
                idleTimer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        resetDrag();
                    }
                };
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Tells the parent frame whether it may intercept touches: true when a value is
                // highlighted or the visible x range is narrower than the full data range.
                getView().getBinding().frameLayout.setAllowInterceptTouchEvent(highlighted || chart.getVisibleXRange() < chart.getXRange());

                if(chart.getData() == null) return;
                // Example: xMax 500 and a highest visible x of 496 give 501 >= 500, so the view
                // keeps following new samples.
                followingLatest = (chart.getHighestVisibleX() + 5f >= chart.getData().getXMax());
                // Fetches older history once the left edge is within 200 x units of the oldest
                // point; loadHistoryFor ignores the call while a load is running.
                if(dataModel.hasMoreHistory() && ((chart.getLowestVisibleX() - chart.getData().getXMin()) < 200))  {
                    if(!relative)
                       loadHistory();
                    else
                       loadHistoryFor(user);

                }
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                // A tap toggles: an existing highlight is cleared, otherwise the point under the
                // finger is highlighted. While highlighted, pan and zoom are disabled and dragging
                // moves the highlight instead.
                Highlight highLight = null;
                if (chart.valuesToHighlight()) {
                    chart.highlightValue(null, true);
                    highlighted = false;
                } else {
                    highLight = chart.getHighlightByTouchPoint(me.getX(), me.getY());
                    chart.highlightValue(highLight, true);
                    highlighted = highLight != null;
                }
                // A null highlight makes reportHighlight post the newest value instead of a
                // selected one.
                reportHighlight(highLight);
                chart.setScaleEnabled(!highlighted);
                chart.setDragEnabled(!highlighted);
                chart.setHighlightPerDragEnabled(highlighted);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                // Ignores pinch steps within 10% of 1:1, such as scaleX 1.05, and acts on at most
                // one step per gesture, because dragging is cleared here and only set again at
                // gesture start.
                if (Math.abs(1f - scaleX) <= 0.1f) return;
                if (dragging) {
                    dragging = false;
                    // Passes true for zoom-in and false for zoom-out; the returned pair replaces
                    // both series wholesale.
                    dataModel.changeLevel(scaleX > 1f)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<Pair<List<Entry>, List<Entry>>>() {
                                @Override
                                public void call(Pair<List<Entry>, List<Entry>> listListPair) {
                                    primaryEntries.clear();
                                    secondaryEntries.clear();
                                    primaryEntries.addAll(listListPair.first);
                                    secondaryEntries.addAll(listListPair.second);
                                    if (primaryEntries.size() > 0) {
                                        // The axis minimum is the lower of the first x and 1, so
                                        // history at x <= 0 stays reachable; when the result is
                                        // empty, no refresh is made.
                                        chart.getXAxis().setAxisMinValue(Math.min(primaryEntries.get(0).getX(), 1.0f));
                                        refreshChart();
                                    }
                                }
                            })
                            .subscribe(Actions.empty(), RxActions.printThrowable());
                }
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                // Keeps the axis range in step with the viewport; the listener set in initData
                // reloads zone values when the range changes.
                scrollHelper.adjustAxis(chart);
                // A translation with negative dX while the newest point is visible and nothing is
                // highlighted stops the parent frame from intercepting, so the chart keeps the
                // gesture.
                if (!highlighted && chart.getData() != null && chart.getHighestVisibleX() >= chart.getData().getXMax() && dX < 0) {
                    getView().getBinding().frameLayout.setAllowInterceptTouchEvent(false);
                }
                if (stopped) return;
                // Counts one per gesture whose first translate goes the same way as the previous
                // one, or when no direction is stored yet. A gesture starting the other way is not
                // counted, and a second of idle resets the count.
                if (dragging && (lastDeltaX * dX > 0 || lastDeltaX == 0f)) {
                    dragging = false;
                    dragCount++;
                }
                lastDeltaX = dX;
                // Example: four same-direction drags, each within a second of the last, reach
                // dragCount 4. The hint then shows, and because stopped stays true for this
                // listener's life, it shows at most once.
                if (dragCount >= 4) {
                    if (idleTimer != null) {
                        idleTimer.cancel();
                        idleTimer = null;
                    }
                    stopped = true;
                    resetDrag();
                    showHintImage();
                } else if (idleTimer != null) {
                    idleTimer.start();
                }
            }
        });
    }

    /**
     * Converts the right axis's first limit line, which configureRightAxis places at 9, to a pixel
     * y and hands zoneView the content rectangle plus that y; onViewAttached calls it from a
     * posted runnable.
     */
    private void showLevelLabel() {
        LineChart chart = getView().getBinding().lineChart;
        YAxis axis = chart.getAxis(YAxis.AxisDependency.RIGHT);
        if(axis.getLimitLines() == null || axis.getLimitLines().size() <= 0 ) return;
        // Only pts[1], the pixel y of the limit value, is read after the conversion.
        float [] pts = new float[] {0f, axis.getLimitLines().get(0).getLimit()};
        chart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(pts);
        getView().getBinding().zoneView.setBounds(
                chart.getViewPortHandler().offsetLeft(),
                chart.getViewPortHandler().offsetTop(),
                chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft(),
                chart.getViewPortHandler().contentHeight() + chart.getViewPortHandler().offsetTop(),
                pts[1]
                );
        getView().getBinding().zoneView.setVisibility(View.VISIBLE);
    }

    /**
     * Highlighting by tap and by drag starts off here; onChartSingleTapped turns these options on
     * and off itself.
     */
    private void configureChart() {
        LineChart lineChart = getView().getBinding().lineChart;
        lineChart.setLogEnabled(false);
        lineChart.setDragDecelerationEnabled(true);
        lineChart.setGridBackgroundColor(getColor(R.color.transparent));
        lineChart.setDrawGridBackground(true);
        lineChart.setTouchEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false); //禁止双击图表放大
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.getAxisLeft().setEnabled(true);
        lineChart.getAxisRight().setEnabled(true);
        lineChart.setDrawMarkerViews(true);
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);

        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.setContentDescription("");
        lineChart.setNoDataText("");
        lineChart.getLegend().setEnabled(false);

        configureXAxis(lineChart.getXAxis());
        configureLeftAxis(lineChart.getAxisLeft());
        configureRightAxis(lineChart.getAxisRight());

        // Fixed offsets replace automatic offset calculation, so showLevelLabel and the marker
        // read stable offsetLeft and offsetTop values.
        getView().getBinding().lineChart.setViewPortOffsets(
                getDimensionPixelOffset(R.dimen.dp_30),
                getDimensionPixelOffset(R.dimen.dp_30), // this is chart top padding
                getDimensionPixelOffset(R.dimen.dp_15), // this is chart right padding
                getDimensionPixelOffset(R.dimen.dp_45)); // this is chart bottom padding

        // customized renderers
        lineChart.setRendererLeftYAxis(new LeftYAxisRenderer(lineChart.getViewPortHandler(), lineChart.getAxisLeft(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        lineChart.setXAxisRenderer(new AvoidClipXAxisRenderer(lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
        lineChart.setRenderer(new CubicLineChartRenderer(lineChart, lineChart.getAnimator(), lineChart.getViewPortHandler()));
    }

    /**
     * Shared styling for both series: no values, circles or highlight lines; refreshChart turns
     * the highlight lines back on for the primary series only.
     */
    private void styleDataSet(LineDataSet dataSet) {
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setHighLightColor(getColor(R.color.colorPrimary));
        dataSet.setHighlightLineWidth(0.5f);
    }

    /**
     * Right axis for the second series spans 0 to 60 with a limit line at 9; its 25 label
     * positions only draw dashed grid lines, since labels and axis line are hidden.
     */
    private void configureRightAxis(YAxis axis) {
        LimitLine limitLine = new LimitLine(9f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        limitLine.setLabel(getString(R.string.hr_sport_level));
        limitLine.setTextSize(9);
        limitLine.setTextColor(getColor(R.color.font_a6));
        limitLine.setLineWidth(0.5f);
        limitLine.setLineColor(getColor(R.color.bg_red_line));
        axis.removeAllLimitLines();
        axis.setAxisMinValue(0f);
        axis.setAxisMaxValue(60f);
        axis.addLimitLine(limitLine);
        axis.setDrawGridLines(true);
        axis.setDrawLimitLinesBehindData(true);
        axis.setLabelCount(25);
        axis.enableGridDashedLine(6, 6, 1);
        axis.setGridColor(getColor(R.color.bg_dc));
        axis.setGridLineWidth(0.5f);
        axis.setDrawLabels(false);
        axis.setDrawAxisLine(false);
    }

    /**
     * X values are integer indices, so granularity 1 keeps labels on whole entries;
     * DateAxisFormatter is given the chart to format them.
     */
    private void configureXAxis(XAxis axis) {
        axis.removeAllLimitLines();
        axis.setLabelCount(1);
        axis.setAxisMinValue(1f);
        axis.setCenterAxisLabels(false);
        axis.setAvoidFirstLastClipping(false);
        axis.setDrawGridLines(false);
        axis.setAxisLineColor(getColor(R.color.font_a0));
        axis.setTextColor(getColor(R.color.font_a0));
        axis.setTextSize(12);
        axis.setPosition(XAxis.XAxisPosition.BOTTOM);
        axis.setGranularityEnabled(true);
        axis.setGranularity(1f);
        axis.setValueFormatter(new DateAxisFormatter(getView().getBinding().lineChart));
    }

    /**
     * Left axis for heart rate is fixed at 0 to 220 with six forced labels: 0, 44, 88, 132, 176
     * and 220, each shown as a truncated integer.
     */
    private void configureLeftAxis(YAxis axis) {
        axis.removeAllLimitLines();
        axis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "" + (int) value;
            }
        });
        axis.setAxisMaxValue(220f);
        axis.setAxisMinValue(0f);
        axis.setAxisLineColor(getColor(R.color.font_a0));
        axis.setTextColor(getColor(R.color.font_a0));
        axis.setTextSize(12);
        axis.setLabelCount(6, true);
        axis.setDrawGridLines(false);
        axis.setDrawAxisLine(true);
        axis.setDrawLabels(true);
        axis.setGranularity(1f);
        axis.setSpaceBottom(10f);
        axis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    }

    /**
     * Loads history for the current user; it also resets the stored user to null.
     */
    private void loadHistory() {
        loadHistoryFor(null);
    }


    /**
     * Halves the data by averaging consecutive pairs in both series and renumbering x from 0.
     * Example: y values 70, 72, 80, 84 become 71 at x 0 and 82 at x 1. Each new primary entry
     * keeps the date of the first entry of its pair.
     */
    private void compressEntries() {
        List<Entry> primary = new ArrayList<>();
        List<Entry> secondary = new ArrayList<>();
        // select 2 items as a group, ignore the remained.
        int index = 0;
        for (int i = 0; i + 1 < primaryEntries.size() && i + 1 < secondaryEntries.size(); i += 2) {
            Entry pa = primaryEntries.get(i);
            Entry pb = primaryEntries.get(i + 1);
            Entry sa = secondaryEntries.get(i);
            Entry sb = secondaryEntries.get(i + 1);
            float left = (pa.getY() + pb.getY()) / 2f;
            float right = (sa.getY() + sb.getY()) / 2f;
            Entry primaryNew = new Entry(index, left, pa.getData());
            Entry secondaryNew = new Entry(index, right);
            primary.add(primaryNew);
            secondary.add(secondaryNew);
            index++;
        }
        primaryEntries.clear();
        secondaryEntries.clear();
        primaryEntries.addAll(primary);
        secondaryEntries.addAll(secondary);
    }

    /**
     * Creates fresh lists and a fresh data manager, so a second call, as in the sync-end handler,
     * drops all loaded entries; the next refreshChart points the existing data sets at the new
     * lists.
     */
    private void initData() {
        primaryEntries = new ArrayList<>();
        secondaryEntries = new ArrayList<>();
        dataModel = new HrDataManager();
        scrollHelper = new AxisRangeAdjuster(new AxisRangeAdjuster.AxisRangeListener() {
            @Override
            public void onRangeChanged() {
                loadHrAreas();
            }
        });
        highlighted = false;
        followingLatest = true;
    }

    /**
     * Stops fling momentum only when the chart's touch listener is a BarLineChartTouchListener;
     * otherwise nothing happens.
     */
    private void stopDeceleration() {
        LineChart lineChart = getView().getBinding().lineChart;
        if (lineChart.getOnTouchListener() instanceof BarLineChartTouchListener) {
            ((BarLineChartTouchListener) lineChart.getOnTouchListener()).stopDeceleration();
        }
    }

    /**
     * Shows the hint image at 60% opacity and hides it again two seconds later.
     */
    private void showHintImage() {
        getView().getBinding().iconView.setVisibility(View.VISIBLE);
        getView().getBinding().iconView.setAlpha(0.6f);
        Glide.with(getContext()).load(R.drawable.hint).into(getView().getBinding().iconView);
        getView().getBinding().iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getView().getBinding().iconView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Reuses the two existing data sets when present and only swaps their values; otherwise it
     * builds and styles both sets, with the second on the right axis and not highlightable.
     */
    private void refreshChart() {
        LineChart chart = getView().getBinding().lineChart;
        if (chart.getData() != null && chart.getData().getDataSetCount() > 1) {
            LineDataSet primary = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet secondary = (LineDataSet) chart.getData().getDataSetByIndex(1);
            primary.setValues(primaryEntries);
            secondary.setValues(secondaryEntries);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet primary = new LineDataSet(primaryEntries, "");
            LineDataSet secondary = new LineDataSet(secondaryEntries, "");
            styleDataSet(primary);
            styleDataSet(secondary);

            primary.setColor(getColor(R.color.colorPrimary));
            primary.setDrawHorizontalHighlightIndicator(true);
            primary.setDrawVerticalHighlightIndicator(true);
            primary.setDrawFilled(false);
            primary.setMode(LineDataSet.Mode.LINEAR);

            secondary.setColor(getColor(R.color.a60_sport_color));
            secondary.setFillColor(getColor(R.color.sport_color));
            secondary.setDrawFilled(true);
            secondary.setFillDrawable(null);
            secondary.setLineWidth(1f);
            secondary.setFillAlpha(77); // 0.3 opacity
            secondary.setHighlightEnabled(false);
            secondary.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            secondary.setAxisDependency(YAxis.AxisDependency.RIGHT);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(primary);
            dataSets.add(secondary);
            LineData data = new LineData(dataSets);
            chart.setData(data);
        }
        // Label count follows entry count: more than 50 gives three labels, 17 to 50 gives two at
        // forced spacing, and 16 or fewer gives none. Example: 30 entries exceed 16.67, so two
        // labels are shown.
        if (primaryEntries.size() > 50f) {
            chart.getXAxis().setDrawLabels(true);
            chart.getXAxis().setLabelCount(3, false);
        } else if (primaryEntries.size() > 50f / 3f) {
            chart.getXAxis().setDrawLabels(true);
            chart.getXAxis().setLabelCount(2, true);
        } else {
            chart.getXAxis().setDrawLabels(false);
        }
        // Fixes the visible window at 50 x units on every refresh, which also resets the zoom.
        chart.setVisibleXRange(50f, 50f);
        // The view jumps to the newest point only when following with nothing highlighted;
        // otherwise it only redraws in place.
        if (highlighted || !followingLatest) {
            chart.invalidate();
        } else if (primaryEntries.size() > 0) {
            chart.moveViewToX(chart.getData().getXMax());
        } else { // clear chart
            chart.invalidate();
        }
        // Queued as a viewport job, so the axis adjustment runs once the chart's viewport is
        // ready, after the move above.
        chart.addViewportJob(new Runnable() {
            @Override
            public void run() {
                scrollHelper.adjustAxis(chart);
            }
        });
    }

    /**
     * Posts the highlighted entry's value, or the newest value when h is null or matches no entry,
     * and 0 when the series is empty.
     */
    private void reportHighlight(Highlight h) {
        LineChart chart = getView().getBinding().lineChart;
        if(chart.getData() == null) return;
        ILineDataSet dataSet = chart.getData().getDataSetByIndex(0);
        if(dataSet == null) return;
        int hrValue = 0;
        if (h != null && dataSet.getEntryForXValue(h.getX(), h.getY()) != null)
            hrValue = (int) (dataSet.getEntryForXValue(h.getX(), h.getY()).getY());
        else if (dataSet.getEntryCount() > 0)
            hrValue = (int) (dataSet.getEntryForIndex(dataSet.getEntryCount() - 1).getY());


        if (!relative)
            RxBus2.getInstance().post(hrValue, "main_hr_num");
        else
            RxBus2.getInstance().post(hrValue, "relative_hr_num");
    }

    /**
     * Only the main chart loads zones. Values are fetched on the computation scheduler, null
     * results are dropped, and zoneView gets the two thresholds with the left axis range for
     * placement.
     */
    private void loadHrAreas() {
        if(relative) return;
        Observable.fromCallable(new Callable<LLViewDataHrAera>() {
            @Override
            public LLViewDataHrAera call() throws Exception {
                return LDUser.sharedInstance().getHrAreaValues();
            }
        }).subscribeOn(Schedulers.computation())
                .filter(new Func1<LLViewDataHrAera, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataHrAera llViewDataHrAera) {
                        return llViewDataHrAera != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LLViewDataHrAera>() {
                    @Override
                    public void call(LLViewDataHrAera llViewDataHrAera) {
                        float ae = llViewDataHrAera.aerobicEnhance;
                        float an = llViewDataHrAera.anaerobic;
                        YAxis axis = getView().getBinding().lineChart.getAxisLeft();
                        getView().getBinding().zoneView.setHeartRates(ae, an, axis.getAxisMinimum(), axis.getAxisMaximum());
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    /**
     * Adds the newest sample of the emitted HrBuffer at the next x index. Example: a last entry at
     * x 41 gives the new point x 42; with no entries, it starts at x 1.
     */
    public void appendRealtimeHr(LLViewDataRealtimeHr hrData) {
        if(relative) return;
        dataModel.addRealtimeHr(hrData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<HrBuffer>() {
                    @Override
                    public void call(HrBuffer hrBuffer) {
                        // At 7200 entries, both series are compressed to half. Since x then
                        // restarts at 0, the axis minimum becomes min(0, 1) = 0.
                        if (primaryEntries.size() >= 7200) {
                            compressEntries();
                            getView().getBinding().lineChart.getXAxis().setAxisMinimum(Math.min(primaryEntries.get(0).getX(), 1.0f));
                        }
                        int index = hrBuffer.size - 1;
                        int timeAxisPos = primaryEntries.size() > 0 ? (1 + (int) primaryEntries.get(primaryEntries.size() - 1).getX()) : 1;
                        Entry primaryEntry = new Entry(timeAxisPos, hrBuffer.hrValues[index], new Date(hrBuffer.timestamps[index]));
                        Entry secondaryEntry = new Entry(timeAxisPos, hrBuffer.intensities[index]);
                        primaryEntries.add(primaryEntry);
                        secondaryEntries.add(secondaryEntry);
                        // Posts the live value only when following the newest data with nothing
                        // highlighted.
                        if(!highlighted && followingLatest)
                            RxBus2.getInstance().post((int) hrBuffer.hrValues[index], "main_hr_num");
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        // Redraws on completion and only in the foreground; samples gathered in
                        // the background appear at the next refresh.
                        if (!inBackground) refreshChart();
                    }
                });
    }

    /**
     * Level views are hidden in relative mode.
     */
    public int getLevelVisibility() {
        return relative ? View.GONE : View.VISIBLE;
    }

    /**
     * A null user loads the current user's history. Otherwise the given user's history is loaded.
     * The user is kept, so the relative chart's later loads fetch the same user's history.
     */
    public void loadHistoryFor(final LLModelUser user) {
        // The user is stored before the busy check, so a call that is skipped still sets whose
        // history the next load fetches.
        this.user = user;
        if (loading || !isAttach())
            return;
        loading = true;
        Observable<SensorDataBatch> observable = user == null ? dataModel.loadHistoryHr() : dataModel.loadFriendHistoryHr(user);
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<SensorDataBatch>() {
                    @Override
                    public void call(SensorDataBatch sensorDataBatch) {
                        logger.d("HRChartHistoryModel 历史数据段开始时间: " + new Date(sensorDataBatch.timestamp).toString());
                        List<Entry> historyHrValues = new ArrayList<>();
                        List<Entry> historySportValues = new ArrayList<>();
                        int lens = sensorDataBatch.shortValues.length;
                        for (int i = 0; i < lens; i++) {
                            // New points go left of the current first point. Example: a first x of
                            // 1 and a batch of 3 give x -2, -1 and 0; with no entries yet, they
                            // take x 0 to lens - 1.
                            int x = primaryEntries.size() > 0 ? (int) (primaryEntries.get(0).getX() - (lens - i)) : i;
                            // intValues supplies each point's timestamp, shortValues the heart
                            // rate and byteValues the second series.
                            long timestamp = sensorDataBatch.intValues[i];
                            Entry entry0 = new Entry(x, sensorDataBatch.shortValues[i], new Date(timestamp));
                            Entry entry1 = new Entry(x, sensorDataBatch.byteValues[i]);
                            historyHrValues.add(entry0);
                            historySportValues.add(entry1);
                        }
                        // Prepending the batch, already in x order, keeps both lists ordered by x.
                        primaryEntries.addAll(0, historyHrValues);
                        secondaryEntries.addAll(0, historySportValues);
                    }
                })
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure, the result set is closed and loading cleared, so a later
                        // scroll can retry.
                        throwable.printStackTrace();
                        dataModel.closeResultSet();
                        loading = false;
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (primaryEntries.size() > 0) {
                            LineChart chart = getView().getBinding().lineChart;
                            // Lowers the axis minimum to the new first x, for example -2 after the
                            // batch above.
                            chart.getXAxis().setAxisMinValue(Math.min(primaryEntries.get(0).getX(), 1.0f));
                            // The left edge is captured before refreshChart, which may jump to the
                            // newest point; when not following, the view is moved back so the
                            // prepended data does not shift what is shown.
                            float lastLowestX = chart.getLowestVisibleX();
                            stopDeceleration();
                            refreshChart();
                            if (!followingLatest) {
                                chart.moveViewToX(lastLowestX);
                            }
                            reportHighlight(null);
                        }
                        dataModel.closeResultSet();
                        loading = false;
                        // Keeps chaining loads until there are more than 200 entries or no history
                        // remains.
                        if (dataModel.hasMoreHistory() && primaryEntries.size() <= 200)
                            loadHistoryFor(user);
                    }
                });
    }

    /**
     * Replaces both series with the data manager's default entries and resets to following mode
     * with no highlight; nothing is redrawn when the default set is empty.
     */
    public void reloadAll() {
        dataModel.
                loadDefaultEntries()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Pair<List<Entry>, List<Entry>>>() {
                    @Override
                    public void call(Pair<List<Entry>, List<Entry>> listListPair) {
                        primaryEntries.clear();
                        secondaryEntries.clear();
                        primaryEntries.addAll(listListPair.first);
                        secondaryEntries.addAll(listListPair.second);
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        stopDeceleration();
                        getView().getBinding().lineChart.highlightValue(null, true);
                        highlighted = false;
                        followingLatest = true;
                        if (primaryEntries.size() > 0) {
                            getView().getBinding().lineChart.getXAxis().setAxisMinValue(Math.min(primaryEntries.get(0).getX(), 1.0f));
                            refreshChart();
                            reportHighlight(null);
                        }
                    }
                });
    }

    /**
     * Fixed for the object's life; when true, realtime samples, zone loading, sync subscriptions
     * and level views are skipped, and values are posted under relative_hr_num.
     */
    private final boolean relative; //true 显示好友数据

    /**
     * The no-argument constructor builds the main, non-relative chart.
     */
    public HrGraphViewModel() {
        this(false);
    }

    public HrGraphViewModel(boolean relative) {
        super();
        this.relative = relative;
    }

    @Override
    public void onApplicationEnterBackground(Activity activity) {
        inBackground = true;
    }

    @Override
    public void onApplicationEnterForeground(Activity activity) {
        inBackground = false;
    }

    /**
     * Undoes onViewAttached: the lifecycle listener, the bus subscriptions (created only when not
     * relative), the data manager, and the chart contents if a view is still attached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationHelper.unregisterApplicationLifecycleListener(this);
        if(!relative)
            RxBus2.unsubscribeAll(zoneSubscription, syncBeginSubscription, syncEndSubscription);
        dataModel.clear();
        if (getView() != null)
            getView().getBinding().lineChart.clear();
    }

    /**
     * Order matters: initData creates the fields the chart listeners use, and configureChart sets
     * the offsets the posted runnable reads.
     */
    @Override
    public void onViewAttached(View view) {
        initData();
        configureChart();
        setupListeners();
        ApplicationHelper.registerApplicationLifecycleListener(this);
        // Deferred with post, so the marker, zone label and subscriptions are set up in a later
        // main-thread message rather than during attach.
        getView().getBinding().lineChart.post(new Runnable() {
            @Override
            public void run() {
                getView().getBinding().lineChart.setMarker(new DateValueMarkerView(getContext(), getView().getBinding().lineChart.getViewPortHandler().offsetLeft(), getView().getBinding().lineChart.getViewPortHandler().offsetTop()));
                showLevelLabel();
                if(!relative) {
                    zoneSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "update_zone")
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    // Only a true event reloads the zone thresholds.
                                    if(aBoolean)
                                        loadHrAreas();
                                }
                            })
                            .subscribe(Actions.empty(), RxActions.printThrowable());
                    syncBeginSubscription = RxBus2.getInstance().observeEvent(Boolean.class, "params_hr_sync_begin")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    LoadingHelper.showMaterLoading(getContext(), getString(R.string.hr_sync_begin));
                                }
                            })
                            .subscribe(Actions.empty(), RxActions.printThrowable());
                    syncEndSubscription = RxBus2.getInstance().observeEvent(String.class, "params_hr_sync_end")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    // Sync end hides the progress, shows a non-empty message, then
                                    // discards all entries through initData and reloads history
                                    // from the start.
                                    LoadingHelper.hideMaterLoading();
                                    if (s.length() > 0)
                                        ToastHelper.showMessage(getContext(), s);
                                    initData();
                                    loadHistory();
                                }
                            })
                            .subscribe(Actions.empty(), RxActions.printThrowable());
                    loadHrAreas();
                }
                getView().getBinding().lineChart.invalidate();
                // Initial load: the current user's history, or in relative mode the stored user's.
                if(!relative)
                    loadHistory();
                else
                    loadHistoryFor(user);

            }
        });
    }
}
