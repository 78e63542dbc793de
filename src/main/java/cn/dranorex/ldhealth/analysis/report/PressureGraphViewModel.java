/*
 * Drives a scatter chart of pressure and recuperability scores, one pair of points per stored
 * item. A true "param_pressure_refresh" bus event clears state through resetData and loads every
 * item on an io thread in loadPressureData. refreshChart then builds or updates two data sets,
 * pressure at index 0 and recuperability at index 1, whose points share x = index * xSpacing. Taps
 * and drags toggle a highlight and post the selected or newest scores as an LLViewDataPressureItem
 * on "pressure_bar". The fields highlighted and atLatest link the gesture listeners to
 * refreshChart, which jumps to the newest point only when nothing is highlighted and the view was
 * already at the end.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.MotionEvent;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataPressureItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.EventSubscriber;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.ScatterChartBinding;
import cn.dranorex.ldhealth.view.widget.chart.DateAxisFormatter;
import cn.dranorex.ldhealth.view.widget.chart.ScatterXAxisRenderer;
import cn.dranorex.ldhealth.view.widget.chart.TimeMarkerView;
import cn.dranorex.ldhealth.view.widget.chart.ZoomTouchListener;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PressureGraphViewModel extends BaseViewModel<ViewInterface<ScatterChartBinding>> {

    /**
     * Horizontal distance between consecutive points, set from a dimension in resetData; it stays
     * 0 until the first refresh event arrives.
     */
    private float xSpacing;

    /**
     * True while a point is highlighted by a tap; it switches dragging from scrolling the chart to
     * moving the highlight.
     */
    private boolean highlighted;

    /**
     * True when the view shows the right end of the data; refreshChart only jumps to the newest
     * point while this holds.
     */
    private boolean atLatest;

    private List<Entry> pressureEntries;

    private List<Entry> recuperabilityEntries;

    /**
     * Bus subscription for refresh events, released in onDestroy.
     */
    private Subscription refreshSubscription;

    /**
     * Wires selection, touch and gesture handling; onViewAttached calls it right after setupChart,
     * so the chart already carries its settings.
     */
    private void bindChartListeners() {
        final ScatterChart chart = getView().getBinding().chart;
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                final LLViewDataPressureItem bar = new LLViewDataPressureItem();
                // Both sets share x positions, so looking up the highlight's x in set 0 and set 1
                // yields the pressure and recuperability of the same item.
                IScatterDataSet pressureData = chart.getData().getDataSetByIndex(0);
                Entry entry = pressureData.getEntryForXValue(h.getX(), h.getY());
                bar.scorePressure = (int) entry.getY();
                IScatterDataSet recuperabilityData = chart.getData().getDataSetByIndex(1);
                entry = recuperabilityData.getEntryForXValue(h.getX(), h.getY());
                bar.scoreRecuperability = (int) entry.getY();
                RxBus2.getInstance().post(bar, "pressure_bar");
            }

            @Override
            public void onNothingSelected() {
            }
        });

        chart.setOnTouchListener(new ZoomTouchListener(chart, chart.getViewPortHandler().getMatrixTouch(), 3));
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // The flag is true while a point is highlighted or only part of the x range is
                // visible; onChartTranslate may clear it again at the left edge.
                getView().getBinding().interceptLayout.setAllowInterceptTouchEvent(highlighted || chart.getVisibleXRange() < chart.getXRange());

                if (chart.getData() == null) {
                    return;
                }

                float currXMax = chart.getHighestVisibleX();
                // Five x units of slack count as being at the end: with getXMax 400, a highest
                // visible x of 396 sets atLatest.
                atLatest = currXMax + 5 >= chart.getData().getXMax();
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (chart.getData() == null) {
                    return;
                }

                // A bar is posted on every tap that has data, carrying the highlighted point's
                // scores, or the newest scores when the tap leaves nothing highlighted.
                final LLViewDataPressureItem bar = new LLViewDataPressureItem();
                // The tap works as a toggle: an existing highlight is cleared, otherwise the point
                // under the finger is highlighted.
                if (chart.valuesToHighlight()) {
                    chart.highlightValue(null, true);
                    highlighted = false;
                } else {
                    Highlight highlight = chart.getHighlightByTouchPoint(me.getX(), me.getY());
                    chart.highlightValue(highlight, true);
                    highlighted = highlight != null;
                    if (highlight != null) {
                        IScatterDataSet pressureData = chart.getData().getDataSetByIndex(0);
                        Entry entry = pressureData.getEntryForXValue(highlight.getX(), highlight.getY());
                        bar.scorePressure = (int) entry.getY();
                        IScatterDataSet recuperabilityData = chart.getData().getDataSetByIndex(1);
                        entry = recuperabilityData.getEntryForXValue(highlight.getX(), highlight.getY());
                        bar.scoreRecuperability = (int) entry.getY();
                    }
                }
                // Chart data exists only after refreshChart, which runs after both lists are
                // assigned, so the lists are set by the time this runs.
                if (!highlighted && !pressureEntries.isEmpty() && !recuperabilityEntries.isEmpty()) {
                    bar.scorePressure = (int) pressureEntries.get(pressureEntries.size() - 1).getY();
                    bar.scoreRecuperability = (int) recuperabilityEntries.get(recuperabilityEntries.size() - 1).getY();
                }
                RxBus2.getInstance().post(bar, "pressure_bar");
                // While highlighted, dragging moves the highlight instead of scrolling, and
                // onValueSelected posts each newly reached point.
                chart.setDragEnabled(!highlighted);
                chart.setHighlightPerDragEnabled(highlighted);
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                // Dragging with a highlight moves the highlight, not the view, so the edge check
                // below does not apply.
                if (highlighted) {
                    return;
                }

                // Dragging right (dX > 0) with the left end of the data already in view clears the
                // intercept flag.
                if (dX > 0 && chart.getData() != null && chart.getLowestVisibleX() <= chart.getData().getXMin()) {
                    getView().getBinding().interceptLayout.setAllowInterceptTouchEvent(false);
                }
            }
        });
    }

    /**
     * Applies fixed styling once per attached view; data and x bounds come later from
     * refreshChart.
     */
    private void setupChart() {
        final ScatterChart chart = getView().getBinding().chart;

        chart.setGridBackgroundColor(getColor(R.color.transparent));
        chart.setDrawGridBackground(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable dragging
        chart.setDragEnabled(true);
        chart.setDragDecelerationEnabled(true);

        chart.setDoubleTapToZoomEnabled(false);
        // Tap highlighting stays off because onChartSingleTapped highlights by hand and also
        // toggles the drag modes.
        chart.setHighlightPerTapEnabled(false);

        chart.setScaleEnabled(false);

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setNoDataText("");

        chart.setMarker(new TimeMarkerView(getContext()));

        styleYAxis(chart.getAxisLeft());
        styleXAxis(chart.getXAxis());

        chart.setViewPortOffsets(
                getDimensionPixelOffset(R.dimen.dp_24),
                getDimensionPixelOffset(R.dimen.dp_0),
                getDimensionPixelOffset(R.dimen.dp_16),
                getDimensionPixelOffset(R.dimen.dp_32));

        chart.setXAxisRenderer(new ScatterXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT)));
    }

    /**
     * Shared styling for both sets; the highlight is drawn as a vertical line only.
     */
    private void styleDataSet(ScatterDataSet set) {
        set.setDrawValues(false);
        set.setHighLightColor(getColor(R.color.colorPrimary));
        set.setDrawHorizontalHighlightIndicator(false);
        set.setScatterShapeSize(getDimensionPixelOffset(R.dimen.dp_2));
    }

    private void styleXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();
        // xSpacing is still 0 when setupChart runs before the first refresh; refreshChart replaces
        // this minimum once entries exist.
        xAxis.setAxisMinValue(-xSpacing);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getColor(R.color.font_a0));
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setLabelCount(2);
        xAxis.setTextColor(getColor(R.color.font_a0));
        xAxis.setTextSize(12f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new DateAxisFormatter(getView().getBinding().chart));
    }

    private void styleYAxis(YAxis left) {
        left.removeAllLimitLines();
        left.setDrawLabels(false);
        left.setDrawAxisLine(false);
        left.setDrawGridLines(false);
        left.setDrawZeroLine(false);
        // Scores are plotted on a fixed 0 to 100 scale while the axis line and labels stay hidden.
        left.setAxisMinValue(0f);
        left.setAxisMaxValue(100f);
    }

    /**
     * Loads all pressure items on an io thread and appends each to a new pair of entry lists. It
     * then posts the newest item on the bus, installs the lists and refreshes the chart on the main
     * thread. A null list yields no points, but refreshChart() still runs on completion.
     */
    private void loadPressureData() {
        // Fresh lists are filled off the main thread; the fields keep pointing at the previous
        // lists until the completion step swaps these in.
        final List<Entry> pressure = new ArrayList<>();
        final List<Entry> recuperability = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<ArrayList<LLViewDataPressureItem>>() {
            @Override
            public void call(Subscriber<? super ArrayList<LLViewDataPressureItem>> subscriber) {
                try {
                    subscriber.onNext(LLPersistenceDataManager.sharedInstance().getPressureItems());
                } catch (Exception ex) {
                    subscriber.onError(ex);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).filter(new Func1<ArrayList<LLViewDataPressureItem>, Boolean>() {
            @Override
            public Boolean call(ArrayList<LLViewDataPressureItem> viewDates) {
                return viewDates != null;
            }
        }).flatMap(new Func1<ArrayList<LLViewDataPressureItem>, Observable<LLViewDataPressureItem>>() {
            @Override
            public Observable<LLViewDataPressureItem> call(ArrayList<LLViewDataPressureItem> viewDates) {
                return Observable.from(viewDates);
            }
        }).filter(new Func1<LLViewDataPressureItem, Boolean>() {
            @Override
            public Boolean call(LLViewDataPressureItem bean) {
                return bean != null;
            }
        }).doOnNext(new Action1<LLViewDataPressureItem>() {
            @Override
            public void call(LLViewDataPressureItem bean) {
                logger.d("LLViewDataPressureItem: \n日期: " + bean.date + "\n压力值: " + bean.scorePressure + "\n恢复值: " + bean.scoreRecuperability + "\ndes: " + bean.des);
                // x is the item's position times xSpacing, so with xSpacing 16 the third item sits
                // at x = 32; the date is carried as the entry's data object.
                pressure.add(new Entry(pressure.size() * xSpacing, bean.scorePressure, bean.date));
                recuperability.add(new Entry(recuperability.size() * xSpacing, bean.scoreRecuperability, bean.date));
            }
        }).takeLast(1).doOnNext(new Action1<LLViewDataPressureItem>() {
            @Override
            public void call(final LLViewDataPressureItem bean) {
                // After takeLast(1) only the newest item reaches here; its description and scores
                // are posted from the main thread through the view's post.
                getView().getBinding().getRoot().post(new Runnable() {
                    @Override
                    public void run() {
                        //只更新底部状态文字显示
                        RxBus2.getInstance().post(bean.des, "pressure_share");
                        //设置默认柱状图
                        RxBus2.getInstance().post(bean, "pressure_bar");
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
            @Override
            public void call() {
                // Completion runs on the main thread, and the lists are installed before
                // refreshChart reads them.
                pressureEntries = pressure;
                recuperabilityEntries = recuperability;
                refreshChart();
            }
        });


    }

    private void resetData() {
        // Spacing is the dp_8 dimension converted to pixels.
        xSpacing = getDimensionPixelOffset(R.dimen.dp_8);
        highlighted = false;
        // A reload starts unhighlighted and pinned to the end, so refreshChart scrolls to the
        // newest point.
        atLatest = true;

        pressureEntries = new ArrayList<>();
        recuperabilityEntries = new ArrayList<>();
    }

    /**
     * Pushes the current entry lists into the chart, sets x bounds and the label count, fixes the
     * visible window, then scrolls or redraws.
     */
    private void refreshChart() {

        final ScatterChart chart = getView().getBinding().chart;

        // The first load builds both sets; later loads reuse them through setValues, keeping the
        // pressure-then-recuperability order that the listeners read by index.
        if (chart.getData() == null || chart.getData().getDataSetCount() <= 1) {
            // create a dataset and give it a type
            ScatterDataSet pressureSet = new ScatterDataSet(pressureEntries, "");
            ScatterDataSet recuperabilitySet = new ScatterDataSet(recuperabilityEntries, "");

            styleDataSet(pressureSet);
            styleDataSet(recuperabilitySet);

            recuperabilitySet.setColor(getColor(R.color.colorPrimary));
            pressureSet.setColor(getColor(R.color.bg_orange));
            recuperabilitySet.setScatterShape(ScatterChart.ScatterShape.SQUARE);
            pressureSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            ArrayList<IScatterDataSet> dataSets = new ArrayList<>();
            dataSets.add(pressureSet);
            dataSets.add(recuperabilitySet);
            // create a data object with the datasets
            ScatterData data = new ScatterData(dataSets);

            chart.setData(data);
        } else {
            ((ScatterDataSet) chart.getData().getDataSetByIndex(0)).setValues(pressureEntries);
            ((ScatterDataSet) chart.getData().getDataSetByIndex(1)).setValues(recuperabilityEntries);
            // Both the data object and the chart are notified so that ranges are recalculated
            // before the axis settings below.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        }

        // Label count follows the number of entries: 60 entries give 3 labels, 20 give exactly 2
        // forced labels, and 16 or fewer hide the labels.
        if (recuperabilityEntries.size() > 50.0F) {
            chart.getXAxis().setDrawLabels(true);
            chart.getXAxis().setLabelCount(3);
        } else if (recuperabilityEntries.size() > 16.666666F) {
            chart.getXAxis().setDrawLabels(true);
            chart.getXAxis().setLabelCount(2, true);
        } else {
            chart.getXAxis().setDrawLabels(false);
        }

        if (pressureEntries.size() > 0) {
            // One xSpacing of padding on each side keeps the end points off the edges; with 10
            // entries at spacing 16 the axis spans -16 to 160.
            chart.getXAxis().setAxisMinValue(pressureEntries.get(0).getX() - xSpacing);
            chart.getXAxis().setAxisMaxValue(pressureEntries.get(pressureEntries.size() - 1).getX() + xSpacing);
        }
        // Minimum and maximum visible range are equal, which fixes the window at 30 entry steps
        // (0.6 * 50 spacings) wide.
        chart.setVisibleXRange(xSpacing * 0.6f * 50.0F, xSpacing * 0.6f * 50.0F);

        // getData() is non-null here because the branch above sets it when it was missing.
        if (!highlighted && atLatest) {
            chart.moveViewToX(chart.getData().getXMax());
        } else {
            chart.invalidate();
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_pressure_graph;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops refresh events from reaching this view model after it is destroyed.
        RxBus2.unsubscribeAll(refreshSubscription);
    }

    @Override
    public void onViewAttached(View v) {
        setupChart();
        bindChartListeners();

        // Each true event resets state, clears any highlight and reloads on the main thread; false
        // events do nothing.
        refreshSubscription = RxBus2.getInstance()
                .observeEvent(Boolean.class, "param_pressure_refresh")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<Boolean>() {
                    @Override
                    protected void onReceive(Boolean refresh) {
                        if (refresh) {
                            resetData();
                            getView().getBinding().chart.highlightValue(null, true);
                            loadPressureData();
                        }
                    }
                });
    }
}
