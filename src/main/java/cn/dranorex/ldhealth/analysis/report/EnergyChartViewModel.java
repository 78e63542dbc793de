/*
 * Keeps a three-series line chart of fat, anaerobic and aerobic percentages in step with energy
 * items, and publishes the selected or latest values on the RxBus2 bus. onViewAttached resets
 * state, styles the chart, installs listeners, draws once, then loads stored items. Live items
 * arrive later through addEnergyItem. Both paths append to the same three parallel entry lists on
 * the main thread and finish in refreshChart, which pushes the lists into the chart. The
 * highlighted and followLatest flags are shared between the touch callbacks and refreshChart, and
 * decide whether a refresh scrolls to the newest point.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.MotionEvent;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLPersistenceDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataEnergyItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ChartPanelBinding;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.view.widget.chart.AvoidClipXAxisRenderer;
import cn.dranorex.ldhealth.view.widget.chart.DateAxisFormatter;
import cn.dranorex.ldhealth.view.widget.chart.GuideLineChartRenderer;
import cn.dranorex.ldhealth.view.widget.chart.TimeMarkerView;
import cn.dranorex.ldhealth.view.widget.chart.ZoomTouchListener;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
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

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EnergyChartViewModel extends BaseViewModel<ViewInterface<ChartPanelBinding>>{

    /**
     * While true, refreshChart leaves the viewport alone, addEnergyItem stops posting to
     * "energy_bar", resetChart does nothing, and dragging moves the highlight instead of the
     * chart.
     */
    private boolean highlighted;//是否高亮了
    /**
     * Recomputed in onChartGestureEnd from whether the right edge of the view is at the newest
     * point; when true, refreshChart scrolls to the last x.
     */
    private boolean followLatest;//是否自动跟踪最新的值

    /**
     * The three lists stay parallel: the same size, with the same x index and timestamp at each
     * position. refreshChart puts them at dataset indexes 0, 1 and 2, in that order, and the
     * highlight code reads them back by those indexes.
     */
    private List<Entry> fatEntries;
    private List<Entry> anaerobicEntries;
    private List<Entry> aerobicEntries;

    /**
     * Gives each series a filled cubic curve with no dots or value labels, and only a vertical
     * highlight line; the fill alpha of 204 out of 255 is about 80% opaque.
     */
    private void styleLineDataSet(LineDataSet set) {
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(true);
        set.setHighLightColor(getColor(R.color.colorPrimary));
        set.setHighlightLineWidth(0.5f);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);
        set.setDrawFilled(true);
        set.setFillAlpha(204);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    private void styleXAxis(XAxis mXAxis) {
        mXAxis.removeAllLimitLines();
        mXAxis.setLabelCount(3);
        mXAxis.setCenterAxisLabels(false);
        mXAxis.setAvoidFirstLastClipping(false);
        mXAxis.setDrawAxisLine(true);
        mXAxis.setDrawGridLines(false);
        mXAxis.setAxisLineColor(getColor(R.color.font_a0));
        mXAxis.setTextColor(getColor(R.color.font_a0));
        mXAxis.setTextSize(12);
        mXAxis.setGranularityEnabled(true);
        // A granularity of 1 keeps x labels on whole indexes, and there is one index per item.
        mXAxis.setGranularity(1f);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setDrawLimitLinesBehindData(true);
        mXAxis.setValueFormatter(new DateAxisFormatter(getView().getBinding().chart, true));
    }

    private void styleYAxis(YAxis axisLeft) {
        axisLeft.removeAllLimitLines();
        axisLeft.setAxisMinValue(0f);
        // The values are fractions times 100, so a maximum of 105 leaves a little headroom above
        // 100%.
        axisLeft.setAxisMaxValue(105);
        axisLeft.setAxisLineColor(getColor(R.color.font_a0));
        axisLeft.setTextColor(getColor(R.color.font_a0));
        axisLeft.setTextSize(9);
        axisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates toward zero, so 40.7 becomes "40%", 0 becomes "0" with no
                // sign, and any value below zero gets no label.
                int _value = (int) value;
                if (_value < 0) {
                    return "";
                } else {
                    return _value + (_value != 0 ? "%" : "");
                }
            }
        });
        axisLeft.setDrawLabels(true);
        // Six labels over the fixed 0 to 105 range.
        axisLeft.setLabelCount(6);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setDrawGridLines(false);

        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    }

    /**
     * Reads the stored items on an io thread and appends them to the three lists on the main
     * thread. It posts the last item to the bar and share views, then refreshes the chart.
     */
    private void loadEnergyData() {
        // getEnergyItems runs on an io thread; if it throws, the error is printed by the
        // subscriber below, and refreshChart in onCompleted is not reached.
        Observable.create(new Observable.OnSubscribe<ArrayList<LLViewDataEnergyItem>>() {
            @Override
            public void call(Subscriber<? super ArrayList<LLViewDataEnergyItem>> subscriber) {
                try {
                    ArrayList<LLViewDataEnergyItem> energyItems = LLPersistenceDataManager.sharedInstance().getEnergyItems();
                    subscriber.onNext(energyItems);
                } catch (Exception error) {
                    subscriber.onError(error);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ArrayList<LLViewDataEnergyItem>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<LLViewDataEnergyItem> energyItems) {
                        // A null or empty list emits nothing, but completion still passes through,
                        // so the chart is still refreshed with whatever the lists already hold.
                        return energyItems != null && energyItems.size() > 0;
                    }
                })
                .flatMap(new Func1<ArrayList<LLViewDataEnergyItem>, Observable<LLViewDataEnergyItem>>() {
                    @Override
                    public Observable<LLViewDataEnergyItem> call(ArrayList<LLViewDataEnergyItem> energyItems) {
                        return Observable.from(energyItems);
                    }
                })
                .filter(new Func1<LLViewDataEnergyItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataEnergyItem llViewDataEnergyItem) {
                        return llViewDataEnergyItem != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataEnergyItem>() {
                    @Override
                    public void call(LLViewDataEnergyItem item) {
                        // The first item ever adds a zero point at its dateStart so the curves
                        // rise from zero. Each item then adds one point at its dateEnd. Example:
                        // two items into empty lists give x = 0 (value 0), 1 and 2, so each list
                        // ends with size 3.
                        if (aerobicEntries.size() == 0) {
                            fatEntries.add(new Entry(fatEntries.size(), 0, item.dateStart));
                            anaerobicEntries.add(new Entry(anaerobicEntries.size(), 0, item.dateStart));
                            aerobicEntries.add(new Entry(aerobicEntries.size(), 0, item.dateStart));
                        }
                        // Fractions become percentages on the y axis; an f_o of 0.35 is plotted as
                        // 35.
                        fatEntries.add(new Entry(fatEntries.size(), item.f_o * 100, item.dateEnd));
                        anaerobicEntries.add(new Entry(anaerobicEntries.size(), item.g_no * 100, item.dateEnd));
                        aerobicEntries.add(new Entry(aerobicEntries.size(), item.g_o * 100, item.dateEnd));
                    }
                })
                .takeLast(1)
                .doOnNext(new Action1<LLViewDataEnergyItem>() {
                    @Override
                    public void call(final LLViewDataEnergyItem itemLastly) {
                        // Posting to the root view runs the bus events in a later pass of the main
                        // loop instead of inside this callback.
                        getView()
                                .getBinding()
                                .getRoot()
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        RxBus2.getInstance().post(itemLastly, "energy_bar");
                                        RxBus2.getInstance().post(itemLastly.sumup, "enery_share");
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        refreshChart();
                    }
                });
    }

    /**
     * Must run before either append path, because both write to these lists; the flags start out
     * following the newest point.
     */
    private void initData() {
        aerobicEntries = new ArrayList<>();
        anaerobicEntries = new ArrayList<>();
        fatEntries = new ArrayList<>();

        highlighted = false;
        followLatest = true;
    }

    /**
     * 停止图表的惯性滚动
     */
    private void stopDeceleration() {
        // Only acts when the chart's touch listener is a BarLineChartTouchListener; otherwise the
        // call does nothing.
        Chart chart = getView().getBinding().chart;
        if (chart.getOnTouchListener() instanceof BarLineChartTouchListener) {
            ((BarLineChartTouchListener)chart.getOnTouchListener()).stopDeceleration();
        }
    }

    /**
     * Copies the three lists into the chart, creating the datasets on the first call, then sets
     * the x bounds and labels and either scrolls to the end or just redraws.
     */
    private void refreshChart() {
        LineChart chart = getView().getBinding().chart;
        // More than 2 means the three datasets from an earlier call exist and are updated in
        // place.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 2) {

            ((LineDataSet)chart.getData().getDataSetByIndex(0)).setValues(fatEntries);
            ((LineDataSet)chart.getData().getDataSetByIndex(1)).setValues(anaerobicEntries);
            ((LineDataSet)chart.getData().getDataSetByIndex(2)).setValues(aerobicEntries);

            // Both calls are needed: the data recomputes its min and max, and the chart recomputes
            // its axes and viewport from them.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        }
        else
        {
            // create a dataset and give it a type
            LineDataSet eSet = new LineDataSet(aerobicEntries, "");
            LineDataSet nSet = new LineDataSet(anaerobicEntries, "");
            LineDataSet fSet = new LineDataSet(fatEntries, "");
            
            fSet.setColor(getColor(R.color.a80_fat_color));
            fSet.setFillColor(getColor(R.color.a80_fat_color));
            
            nSet.setColor(getColor(R.color.a80_anaerobic_color));
            nSet.setFillColor(getColor(R.color.a80_anaerobic_color));
            
            eSet.setColor(getColor(R.color.a80_aerobic_color));
            eSet.setFillColor(getColor(R.color.a80_aerobic_color));


            styleLineDataSet(fSet);
            styleLineDataSet(nSet);
            styleLineDataSet(eSet);


            ArrayList<ILineDataSet> lineDataSet = new ArrayList<>();
            // The order added here (fat, anaerobic, aerobic) fixes the dataset indexes 0, 1 and 2
            // used everywhere else.
            lineDataSet.add(fSet);
            lineDataSet.add(nSet);
            lineDataSet.add(eSet);

            // create a data object with the dataset list
            LineData data = new LineData(lineDataSet);

            // set data
            chart.setData(data);
            // Overwritten below as soon as the lists hold any entries.
            chart.getXAxis().setAxisMinValue(1);
        }
        
        // Three or more entries show 3 unforced labels, exactly two show both ends as forced
        // labels, and zero or one hide the labels.
        if (aerobicEntries.size() > 2) {
            chart.getXAxis().setLabelCount(3,false);
            chart.getXAxis().setDrawLabels(true);
        } else
        if (aerobicEntries.size() > 1) {
            chart.getXAxis().setLabelCount(2,true);
            chart.getXAxis().setDrawLabels(true);
        } else {
            chart.getXAxis().setDrawLabels(false);
        }
        if (aerobicEntries.size() > 0) {
            // Bounds the axis to the data's own indexes; with 5 entries the axis runs from 0 to 4.
            chart.getXAxis().setAxisMinValue(aerobicEntries.get(0).getX());
            chart.getXAxis().setAxisMaxValue(aerobicEntries.get(aerobicEntries.size() - 1).getX());
        }
        // Fixes the window to 3 x units, so once there are more than 4 entries the chart scrolls
        // instead of squeezing.
        chart.setVisibleXRange(3,3);

        // Both branches above leave data on the chart, so getXMax is safe to read here. A
        // highlighted or scrolled-back view is only redrawn, keeping the user's position.
        if (!highlighted)
        {
            if (followLatest) {
                chart.moveViewToX(chart.getData().getXMax());
            }
            else {
                chart.invalidate();
            }
        }
        else {
            chart.invalidate();
        }

    }

    /**
     * configuration chart
     * 因为图表内存在datasets，所以需要更进一步的设置
     */
    private void setupChartListeners() {
        // Wires value selection, touch and gesture callbacks; together they keep highlighted,
        // followLatest and the parent layout's interception in step with what the user does.
        final LineChart chart = getView().getBinding().chart;
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                LLViewDataEnergyItem item = new LLViewDataEnergyItem();

                // Fires when the highlight changes, including while it is dragged. It reads all
                // three series at the highlighted x and divides by 100 to turn percentages back
                // into fractions for the bar.
                item.f_o = chart.getData().getDataSetByIndex(0).getEntryForXValue(h.getX(),0f).getY() / 100;
                item.g_no = chart.getData().getDataSetByIndex(1).getEntryForXValue(h.getX(),0f).getY() / 100;
                item.g_o = chart.getData().getDataSetByIndex(2).getEntryForXValue(h.getX(),0f).getY() / 100;

                RxBus2.getInstance().post(item, "energy_bar");
            }

            @Override
            public void onNothingSelected() {

            }
        });
        
        // Replaces the chart's default touch listener.
        chart.setOnTouchListener(new ZoomTouchListener(chart,chart.getViewPortHandler()
                .getMatrixTouch(), 3f));

        chart.setOnChartGestureListener(new OnChartGestureListener() {

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                // Parent interception is allowed while a point is highlighted, or while the data
                // is wider than the visible 3-unit window.
                getView().getBinding().interceptLayout.setAllowInterceptTouchEvent(highlighted || (chart.getVisibleXRange() < chart.getXRange()));

                if (chart.getData() == null) {
                    return;
                }

                //图表滚动动画结束后在X轴方向上已经到达数据边界了
                followLatest = chart.getHighestVisibleX() + chart.getXAxis().getGranularity() >= (chart.getData()).getXMax();
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            // Highlight on tap is turned off in setupChart, so this handler alone toggles the
            // highlight: a tap clears an existing highlight, or otherwise highlights the point
            // under the finger.
            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if ((chart.getData()) == null)
                    return;

                LLViewDataEnergyItem item = new LLViewDataEnergyItem();

                if (!chart.valuesToHighlight())
                {
                    Highlight highlight = chart.getHighlightByTouchPoint(me.getX(), me.getY());

                    chart.highlightValue(highlight, true);
                    // A tap that hits no data gives a null highlight, which leaves the chart
                    // unhighlighted.
                    highlighted = highlight != null;

                    if (highlight != null)
                    {
                        item.f_o = chart.getData().getDataSetByIndex(0).getEntryForXValue(highlight.getX(),0f).getY() / 100;
                        item.g_no = chart.getData().getDataSetByIndex(1).getEntryForXValue(highlight.getX(),0f).getY() / 100;
                        item.g_o = chart.getData().getDataSetByIndex(2).getEntryForXValue(highlight.getX(),0f).getY() / 100;
                    }
                }
                else {
                    chart.highlightValue(null, true);
                    highlighted = false;
                }

                // With no highlight, the bar falls back to the newest values. With empty lists the
                // item keeps its default fields.
                if (!highlighted && aerobicEntries.size() > 0) {
                    item.f_o = fatEntries.get(fatEntries.size() - 1).getY() / 100;
                    item.g_no = anaerobicEntries.get(anaerobicEntries.size() - 1).getY() / 100;
                    item.g_o = aerobicEntries.get(aerobicEntries.size() - 1).getY() / 100;
                }

                RxBus2.getInstance().post(item, "energy_bar");

                //高亮时禁止拖动图表，改为拖动移动高亮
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

                // Dragging right at the first x, or left at the last x, with nothing highlighted
                // blocks parent interception.
                if (!highlighted && (chart.getData() != null
                        && (
                        (dX > 0.0f && chart.getLowestVisibleX() <= (chart.getData()).getXMin())
                                || (dX < 0.0f && chart.getHighestVisibleX() >= (chart.getData()).getXMax()))))
                {
                    getView().getBinding().interceptLayout.setAllowInterceptTouchEvent(false);
                }
            }
        });
    }

    /**
     * Sets the chart's styling, renderers, marker and fixed offsets once per attach; it must run
     * before setupChartListeners and the first refreshChart.
     */
    private void setupChart() {
        LineChart chart = getView().getBinding().chart;
        // 设置背景
        chart.setDrawGridBackground(false);

        Description desc = new Description();
        desc.setText("");

//         自定义显示
        chart.setDescription(desc);
//         如果是空的
        chart.setNoDataText("");
        chart.setGridBackgroundColor(getColor(R.color.transparent));
        chart.setTouchEnabled(true); // 设置是否可以触摸
        chart.setDragEnabled(true);// 是否可以拖拽
        chart.setDragDecelerationEnabled(true);
        chart.setDoubleTapToZoomEnabled(false); //禁止双击缩放手势
        chart.setScaleEnabled(false); //禁用缩放手势
        chart.getAxisRight().setEnabled(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        chart.setDrawMarkerViews(true);

        // Left off so that onChartSingleTapped controls highlighting alone.
        chart.setHighlightPerTapEnabled(false);

        GuideLineChartRenderer barLineChartRenderer = new GuideLineChartRenderer(chart, chart.getAnimator(),
                chart.getViewPortHandler());
        chart.setRenderer(barLineChartRenderer);

        styleXAxis(chart.getXAxis());

        styleYAxis(chart.getAxisLeft());

        // Offsets are fixed rather than computed, leaving room for the left axis labels and the
        // bottom date labels.
        chart.setViewPortOffsets(getDimensionPixelOffset(R.dimen.dp_34),
                getDimensionPixelOffset(R.dimen.dp_16), getDimensionPixelOffset(R.dimen.dp_16), getDimensionPixelOffset(R.dimen.dp_28));

        chart.setMarker(new TimeMarkerView(getContext(), true));

        AvoidClipXAxisRenderer avoidClipXAxisRenderer = new AvoidClipXAxisRenderer(
                chart.getViewPortHandler(),
                chart.getXAxis(),
                chart.getTransformer(YAxis.AxisDependency.LEFT)
        );
        chart.setXAxisRenderer(avoidClipXAxisRenderer);
    }

    /**
     * Returns the view to the newest point: does nothing while a highlight is shown, otherwise
     * stops any fling and turns following back on, so refreshChart scrolls to the last x.
     */
    public void resetChart () {

        if (highlighted) {
            //当前高亮滞留的时候不允许滚动图表恢复
            return;
        }

        //禁止图表的惯性滚动
        stopDeceleration();

        highlighted = false;
        followLatest = true;

        refreshChart();
    }
    
    /**
     * The order matters: lists and flags first, then styling and listeners, then an empty draw so
     * the datasets exist, and last the asynchronous load that fills them.
     */
    @Override
    public void onViewAttached(View view) {
        initData();
        setupChart();
        setupChartListeners();

        refreshChart();

        loadEnergyData();
    }

    /**
     * Appends one live item on the main thread. The item goes to the bar only when nothing is
     * highlighted, so a selected point stays shown, while the share value is always posted.
     */
    public void addEnergyItem(final LLViewDataEnergyItem item) {
        // Only the subscription starts on the computation scheduler; observeOn moves the appends
        // and refreshChart onto the main thread, the same thread as the stored-item path and the
        // touch callbacks.
        Observable
                .just(item)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<LLViewDataEnergyItem, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataEnergyItem item) {
                        return item != null;
                    }
                })
                .doOnNext(new Action1<LLViewDataEnergyItem>() {
                    @Override
                    public void call(LLViewDataEnergyItem item) {

                        if (!highlighted) {
                            RxBus2.getInstance().post(item, "energy_bar");
                        }

                        // Same seeding rule as loadEnergyData: if this is the first item overall,
                        // a zero point at dateStart comes first.
                        if (aerobicEntries.size() == 0)
                        {
                            fatEntries.add(new Entry(fatEntries.size(), 0, item.dateStart));
                            anaerobicEntries.add(new Entry(anaerobicEntries.size(), 0, item.dateStart));
                            aerobicEntries.add(new Entry(aerobicEntries.size(), 0, item.dateStart));
                        }

                        fatEntries.add(new Entry(fatEntries.size(), item.f_o * 100, item.dateEnd));
                        anaerobicEntries.add(new Entry(anaerobicEntries.size(), item.g_no * 100, item.dateEnd));
                        aerobicEntries.add(new Entry(aerobicEntries.size(), item.g_o * 100, item.dateEnd));

                    }
                })
                .takeLast(1)
                .doOnNext(new Action1<LLViewDataEnergyItem>() {
                    @Override
                    public void call(LLViewDataEnergyItem item) {
                        // The bus key is spelled "enery_share", the same as in loadEnergyData, and
                        // subscribers must use that exact spelling.
                        RxBus2.getInstance().post(item.sumup, "enery_share");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Actions.empty(), RxActions.printThrowable(), new Action0() {
                    @Override
                    public void call() {
                        refreshChart();
                    }
                });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_energy_graph;
    }
}
