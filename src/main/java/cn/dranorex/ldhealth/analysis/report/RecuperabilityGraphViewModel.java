/*
 * Shows a non-interactive line chart of viewData.hrItems by position, with a rectangle outline
 * spanning indexStart..indexEnd horizontally and valueMin..valueMax vertically, plus two highlight
 * markers at its corners. On attach the entry lists and chart styling are set up first; after a
 * view post, loadChartData fills the lists on a computation thread and hands off to the main
 * thread, where the updater pushes them into the chart. The entry lists and highlightRect are
 * shared between those two threads, and the observeOn handoff orders the writes before the reads.
 * Level and title getters fall back to defaults when viewData is null.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.graphics.Rect;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.LineChartBinding;
import cn.dranorex.ldhealth.model.RecuperabilityViewData;
import cn.dranorex.ldhealth.view.widget.chart.DateAxisFormatter;
import cn.dranorex.ldhealth.view.widget.chart.TimeMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Systems;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RecuperabilityGraphViewModel extends BaseViewModel<ViewInterface<LineChartBinding>> {
    private final RecuperabilityViewData viewData;

    /**
     * Filled in loadChartData with one entry per hrItems element, x being the element's position
     * starting at 0.
     */
    private List<Entry> mainEntries;
    private List<Entry> secondaryEntries;
    /**
     * Together with bottomEdgeEntries these three-point polylines trace the four sides of
     * highlightRect.
     */
    private List<Entry> topEdgeEntries;
    private List<Entry> bottomEdgeEntries;

    /**
     * Used as an integer container for the index range (left/right) and value range (bottom holds
     * the minimum, top the maximum), so fractional viewData values cannot be stored here.
     */
    private Rect highlightRect;

    /**
     * Runs as onCompleted, so it also fires when the null filter dropped viewData; the chart then
     * gets empty sets and a zero-sized highlight.
     */
    private Action0 createChartUpdater() {
        final LineChart chart = getView().getBinding().lineChart;

        return new Action0() {
            @Override
            public void call() {
                // Data sets are positional: index 0 is the main line, 1 the top edge, 2 the bottom
                // edge. On a later attach the existing sets are refilled rather than rebuilt.
                if (chart.getData() != null && chart.getData().getDataSetCount() > 2) {
                    ((LineDataSet) chart.getData().getDataSetByIndex(0)).setValues(mainEntries);
                    ((LineDataSet) chart.getData().getDataSetByIndex(1)).setValues(topEdgeEntries);
                    ((LineDataSet) chart.getData().getDataSetByIndex(2)).setValues(bottomEdgeEntries);
                    // Both notifications are needed so the data's min/max and the chart's cached
                    // ranges are recomputed before redrawing.
                    chart.getData().notifyDataChanged();
                    chart.notifyDataSetChanged();
                } else {
                    LineDataSet dataSet = new LineDataSet(mainEntries, "");
                    LineDataSet dataSet1 = new LineDataSet(topEdgeEntries, "");
                    LineDataSet dataSet2 = new LineDataSet(bottomEdgeEntries, "");

                    styleDataSet(dataSet);
                    // Must come after styleDataSet, which turns the vertical indicator off; only
                    // the main set shows it.
                    dataSet.setHighlightEnabled(true);
                    dataSet.setHighlightLineWidth(0.5f);
                    dataSet.setHighLightColor(getColor(R.color.colorPrimary));
                    dataSet.setDrawVerticalHighlightIndicator(true);

                    dataSet.setColor(getColor(R.color.colorPrimary));

                    styleDataSet(dataSet1);
                    styleDataSet(dataSet2);

                    dataSet1.setColor(getColor(R.color.bg_red_bound));
                    dataSet1.setLineWidth(1);
                    dataSet2.setColor(getColor(R.color.bg_red_bound));
                    dataSet2.setLineWidth(1);

                    ArrayList<ILineDataSet> dataSetArrayList = new ArrayList<>();
                    dataSetArrayList.add(dataSet);
                    dataSetArrayList.add(dataSet1);
                    dataSetArrayList.add(dataSet2);

                    LineData lineData = new LineData(dataSetArrayList);

                    chart.setData(lineData);
                }

                // Highlights target data set 0 at the rectangle's top-left (left, valueMax) and
                // bottom-right (right, valueMin), where the TimeMarkerView is drawn.
                chart.highlightValues(new Highlight[]{
                        new Highlight((float) highlightRect.left, (float) highlightRect.top, 0),
                        new Highlight((float) highlightRect.right, (float) highlightRect.bottom, 0)
                });

                chart.invalidate();
            }
        };
    }


    private void setupChart() {
        LineChart chart = getView().getBinding().lineChart;
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(getColor(R.color.transparent));
        // With touch disabled, the highlights are set only in code, never by the user.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setDragDecelerationEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setNoDataText("");
        chart.getAxisLeft().setEnabled(true);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // Offsets are in pixels in left, top, right, bottom order, reserving room for the outside
        // Y labels and bottom X labels.
        chart.setViewPortOffsets(
                getDimensionPixelOffset(R.dimen.dp_35),
                getDimensionPixelOffset(R.dimen.dp_15),
                getDimensionPixelOffset(R.dimen.dp_24),
                getDimensionPixelOffset(R.dimen.dp_20));
        chart.setMarker(new TimeMarkerView(getContext()));

        styleXAxis(chart.getXAxis());
        styleYAxis(chart.getAxisLeft());
    }

    private void loadChartData() {
        Observable.just(viewData)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .filter(new Func1<RecuperabilityViewData, Boolean>() {
                    @Override
                    public Boolean call(RecuperabilityViewData viewData) {
                        // A null viewData is dropped, so doOnNext never runs and the lists stay
                        // empty.
                        return viewData != null;
                    }
                })
                .doOnNext(new Action1<RecuperabilityViewData>() {
                    @Override
                    public void call(RecuperabilityViewData viewData) {
                        // dateItems and siItems are indexed by the same i, so they must be at
                        // least as long as hrItems; otherwise the exception goes to printThrowable
                        // and the updater does not run.
                        int dataLength = viewData.hrItems == null ? 0 : viewData.hrItems.length;
                        if (dataLength > 0) {
                            for (int i = 0; i < dataLength; i++) {
                                mainEntries.add(new Entry(mainEntries.size(), viewData.hrItems[i], viewData.dateItems[i]));
                                secondaryEntries.add(new Entry(secondaryEntries.size(), viewData.siItems[i], viewData.dateItems[i]));
                            }
                        }
                        // Example: indexStart 10, indexEnd 20, valueMin 60, valueMax 120 gives top
                        // edge (10,60)→(10,120)→(20,120) and bottom edge (10,60)→(20,60)→(20,120),
                        // a closed box.
                        highlightRect.left = viewData.indexStart;
                        highlightRect.right = viewData.indexEnd;
                        highlightRect.bottom = viewData.valueMin;
                        highlightRect.top = viewData.valueMax;

                        topEdgeEntries.add(new Entry(highlightRect.left, highlightRect.bottom));
                        topEdgeEntries.add(new Entry(highlightRect.left, highlightRect.top));
                        topEdgeEntries.add(new Entry(highlightRect.right, highlightRect.top));

                        bottomEdgeEntries.add(new Entry(highlightRect.left, highlightRect.bottom));
                        bottomEdgeEntries.add(new Entry(highlightRect.right, highlightRect.bottom));
                        bottomEdgeEntries.add(new Entry(highlightRect.right, highlightRect.top));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Actions.empty(), RxActions.printThrowable(), createChartUpdater());
    }

    /**
     * Shared styling for all three sets: plain straight segments without points, values or fill.
     * Callers override color, width and highlight afterwards.
     */
    private void styleDataSet(LineDataSet set) {
        set.setDrawVerticalHighlightIndicator(false);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setDrawCircleHole(false);
        set.setDrawFilled(false);
        set.setMode(LineDataSet.Mode.LINEAR);
    }

    private void styleXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();

        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setLabelCount(3);
        xAxis.setCenterAxisLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(getColor(R.color.font_a0));
        xAxis.setTextColor(getColor(R.color.font_a0));
        xAxis.setTextSize(12);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new DateAxisFormatter(getView().getBinding().lineChart, false));
    }

    private void styleYAxis(YAxis axis) {
        axis.removeAllLimitLines();
        // Fixed 0–220 range, so data outside it is clipped rather than rescaling the axis.
        axis.setAxisMinValue(0);
        axis.setAxisMaxValue(220);
        axis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only multiples of 40 get text: value 80 gives "80", 90 gives "", so visible
                // labels run 0, 40 … 200 while the 22 requested ticks still place dashed grid
                // lines.
                int iValue = (int) value;
                if (iValue % 40 == 0) {
                    return iValue + "";
                } else {
                    return "";
                }
            }
        });
        axis.setLabelCount(22);
        axis.setAxisLineColor(getColor(R.color.font_a0));
        axis.setTextColor(getColor(R.color.font_a0));
        axis.setTextSize(12);
        axis.setDrawLabels(true);
        axis.setDrawAxisLine(true);
        axis.setDrawGridLines(false);
        axis.setDrawAxisLine(true);
        // This later call decides, so dashed grid lines (6px on, 6px off) are drawn.
        axis.setDrawGridLines(true);
        axis.enableGridDashedLine(6f, 6f, 1f);
        axis.setGridColor(getColor(R.color.bg_dc));
        axis.setGridLineWidth(0.5f);
        axis.setGranularity(1f);
        axis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axis.setDrawLimitLinesBehindData(true);
    }

    /**
     * Called on every attach, so each load starts from empty lists and a zeroed rectangle instead
     * of appending to a previous run.
     */
    private void initLists() {
        highlightRect = new Rect();

        mainEntries = new ArrayList<>();
        secondaryEntries = new ArrayList<>();
        topEdgeEntries = new ArrayList<>();
        bottomEdgeEntries = new ArrayList<>();
    }

    public int getRecoverLevel() {
        // Falls back to level 1 when there is no data.
        return viewData != null ? viewData.level : 1;
    }

    public String getRecoverTitle() {
        return viewData != null ? viewData.sumup : "";
    }

    public int getScreenWidthPx() {
        return Systems.getScreenWidth(getContext());
    }

    public RecuperabilityGraphViewModel(RecuperabilityViewData viewData) {
        this.viewData = viewData;
    }

    @Override
    public void onViewAttached(View view) {
        // Lists must exist before loadChartData, whose doOnNext appends to them.
        initLists();
        setupChart();

        // Posting defers loading until the view's message queue runs it, after the chart styling
        // above is applied.
        view.post(new Runnable() {
            @Override
            public void run() {
                getView().getBinding().lineChart.invalidate();
                loadChartData();
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_recover_graph;
    }
}
