/*
 * Draws a calorie detail chart with two lines: a rate derived from each rris value on the left
 * axis, and the matching sis value as a filled line on the right axis. Data arrives as
 * LLViewDataCalorieItem events on RxBus2 and is kept in calorieItem, which the chart update, the
 * axis formatter and the zone query all read. Dragging right across the chart draws a shaded zone,
 * and a background query sums calories and times for the covered samples, then writes them into
 * the summary text. zoneRect must be set by resetZone before any query, and a sequence counter
 * makes only the newest query update the text.
 */
package cn.dranorex.ldhealth.calorie;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.LLConfigDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataCalorieItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.CalorieChartBinding;
import cn.dranorex.ldhealth.view.widget.CalorieZoneView;

import com.github.mikephil.charting.charts.Chart;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class CalorieDetailViewModel extends BaseViewModel<ViewInterface<CalorieChartBinding>> {
    private Subscription subscription;


    /**
     * Current drag position, clamped to the chart content area.
     */
    private float touchX;
    /**
     * Drag start position from ACTION_DOWN, clamped like touchX; the zone spans from here to
     * touchX.
     */
    private float touchStartX;
    /**
     * The chart content area in view pixels, set after layout by resetZone; the zone query turns
     * touch x positions into fractions of its width.
     */
    private RectF zoneRect;
    /**
     * Counter raised by each zone query, so a result whose number no longer matches came from an
     * older drag and is discarded.
     */
    private int zoneQuerySeq;

    /**
     * Latest item from the bus, read by the chart builder, the touch handlers, the zone query on a
     * computation thread and the x-axis formatter.
     */
    private LLViewDataCalorieItem calorieItem;

    /**
     * A new touch restores the summary to the whole item's calorie total, clamps the start x into
     * the content area and hides the old zone.
     */
    private void onTouchDown(MotionEvent event) {
        if(calorieItem != null){
            getView().getBinding().summaryText.setText(getString(R.string.hr_energy_calorie_detail_info,
                    String.format("%.1f",calorieItem.calorie)));
        }

        Chart chart = getView().getBinding().chart;
        touchStartX = event.getX();
        // For a content area starting at 40 px and 400 px wide, a touch at 10 becomes 40 and one
        // at 500 becomes 440, so the zone never starts outside the plotted data.
        if(touchStartX < chart.getViewPortHandler().offsetLeft()){
            touchStartX = chart.getViewPortHandler().offsetLeft();
        }else if(touchStartX > (chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft())){
            touchStartX = (chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft());
        }
        getView().getBinding().zoneView.setVisibility(View.INVISIBLE);
    }

    private void onTouchMove(MotionEvent event) {
        Chart chart = getView().getBinding().chart;
        touchX = event.getX();
        if(touchX < chart.getViewPortHandler().offsetLeft()){
            touchX = chart.getViewPortHandler().offsetLeft();
        }else if(touchX > (chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft())){
            touchX = (chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft());
        }

        CalorieZoneView zoneView = getView().getBinding().zoneView;
        // Only a rightward drag makes a zone; dragging back to or left of the start hides it and
        // sends no query.
        if(touchX > touchStartX) {
            zoneView.setRect(touchStartX,
                    chart.getViewPortHandler().offsetTop(),
                    touchX,
                    (chart.getViewPortHandler().contentHeight() + chart.getViewPortHandler().offsetTop()));
            zoneView.setVisibility(View.VISIBLE);
            // Runs on every move event, so many queries can be in flight; zoneQuerySeq keeps only
            // the last one's result.
            queryZoneSummary(touchStartX,touchX);
        }else{
            zoneView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posted so the chart's viewport has been measured; zoneRect and the zone view get the full
     * content area, and the zone stays hidden until a drag.
     */
    private void resetZone() {
        final LineChart chart = getView().getBinding().chart;
        chart.post(new Runnable() {
            @Override
            public void run() {
                zoneRect = new RectF(chart.getViewPortHandler().offsetLeft(),
                        chart.getViewPortHandler().offsetTop(),
                        (chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft()),
                        (chart.getViewPortHandler().contentHeight() + chart.getViewPortHandler().offsetTop()));
                CalorieZoneView zoneView = getView().getBinding().zoneView;
                zoneView.setRect(chart.getViewPortHandler().offsetLeft(),
                        chart.getViewPortHandler().offsetTop(),
                        (chart.getViewPortHandler().contentWidth() + chart.getViewPortHandler().offsetLeft()),
                        (chart.getViewPortHandler().contentHeight() + chart.getViewPortHandler().offsetTop()));
                zoneView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Turns off zoom, scaling, tap and drag highlighting, the description, legend and no-data
     * text, so touches on the chart only drive the zone selection handled by the touch listener.
     */
    private void setupChart(){
        LineChart chart = getView().getBinding().chart;
        chart.setGridBackgroundColor(getColor(R.color.transparent));
        chart.setDrawGridBackground(true);

        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setContentDescription("");
        chart.setNoDataText("");

        chart.getLegend().setEnabled(false);

        /*XAxis*/
        setupXAxis(chart.getXAxis());
        /*left axis*/
        setupLeftAxis(chart.getAxisLeft());
        /*right axis*/
        setupRightAxis(chart.getAxisRight());
    }

    /**
     * The later highlight-indicator calls override the first two, so the rate line ends with both
     * indicators enabled, a primary-colour stroke, no fill and cubic curves.
     */
    private void styleCalorieSet(LineDataSet calorieSet) {
        calorieSet.setDrawHorizontalHighlightIndicator(false);
        calorieSet.setDrawVerticalHighlightIndicator(false);
        calorieSet.setDrawValues(false);
        calorieSet.setDrawCircles(false);
        calorieSet.setDrawCircleHole(false);
        calorieSet.setHighLightColor(getColor(R.color.colorPrimary));
        calorieSet.setHighlightLineWidth(0.5f);
        calorieSet.setColor(getColor(R.color.colorPrimary));
        calorieSet.setDrawHorizontalHighlightIndicator(true);
        calorieSet.setDrawVerticalHighlightIndicator(true);
        calorieSet.setDrawFilled(false);
        calorieSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * The sport line is filled, cannot be highlighted and is tied to the right axis, so its values
     * use the 0–60 scale and not the 0–220 scale of the rate line.
     */
    private void styleSportSet(LineDataSet sportSet) {
        sportSet.setDrawHorizontalHighlightIndicator(false);
        sportSet.setDrawVerticalHighlightIndicator(false);
        sportSet.setDrawValues(false);
        sportSet.setDrawCircles(false);
        sportSet.setDrawCircleHole(false);
        sportSet.setHighLightColor(getColor(R.color.colorPrimary));
        sportSet.setHighlightLineWidth(0.5f);
        sportSet.setColor(getColor(R.color.a60_sport_color));

        sportSet.setFillColor(getColor(R.color.sport_color));
        sportSet.setDrawFilled(true);
        sportSet.setFillDrawable(null);

        sportSet.setLineWidth(1.5f);
        sportSet.setHighlightEnabled(false);
        sportSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        sportSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
    }

    /**
     * 绑定手势监听
     */
    private void bindTouchListener() {
        // Returning false lets the chart still handle every event itself; this listener only
        // observes it to track the zone.
        getView().getBinding().chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        onTouchDown(event);
                        break;
                    }
                    // A lift falls through to the move case, so the zone and its query use the
                    // final finger position.
                    case MotionEvent.ACTION_UP:
                        // 假如是滑屏结束.通知统计区域
                    case MotionEvent.ACTION_MOVE:{
                        onTouchMove(event);
                        break;
                    }
                    default:break;
                }
                return false;
            }
        });
    }

    /**
     * Each item replaces calorieItem on the main thread, resets the summary to the item total,
     * hides any zone from the previous item and rebuilds the chart.
     */
    private void subscribeCalorieItem() {
        subscription = RxBus2.getInstance().observeEvent(LLViewDataCalorieItem.class, "param_update_calorie_detail")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LLViewDataCalorieItem>() {
                    @Override
                    public void call(LLViewDataCalorieItem llViewDataCalorieItem) {
                        // 保存数据
                        calorieItem = llViewDataCalorieItem;
                        // 更新汇聚信息
                        getView().getBinding().summaryText.setText(getString(R.string.hr_energy_calorie_detail_info,
                                String.format("%.1f",calorieItem.calorie)));
                        // 重置阴影区域
                        getView().getBinding().zoneView.setVisibility(View.INVISIBLE);
                        // 更新图表
                        updateChartData();
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());
    }

    /**
     * The x values are sample indices; the formatter turns each index into a clock time from the
     * current item, shown as hours and minutes.
     */
    private void setupXAxis(XAxis xAxis) {
        xAxis.removeAllLimitLines();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        TimeAxisFormatter timeAxisFormatter = new TimeAxisFormatter(false);
        xAxis.setValueFormatter(timeAxisFormatter);
    }

    private void setupLeftAxis(YAxis leftAxis) {
        leftAxis.removeAllLimitLines();
        // The rate line is plotted on a fixed 0–220 scale, with a labelled limit line drawn at
        // that maximum.
        leftAxis.setAxisMaxValue(220f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawGridLines(false);

        LimitLine hrLimitLine = new LimitLine(leftAxis.getAxisMaximum());
        hrLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        hrLimitLine.setLabel(getString(R.string.hr_title));
        hrLimitLine.setTextSize(10f);
        hrLimitLine.setTextColor(getColor(R.color.font_a6));
        hrLimitLine.setLineWidth(0.5f);
        hrLimitLine.setLineColor(getColor(R.color.bg_red_line));
        leftAxis.addLimitLine(hrLimitLine);
    }

    private void setupRightAxis(YAxis rightAxis) {
        // The right axis is fixed to 0–60 with a labelled line at 10; its labels are hidden, so
        // only that line marks the scale.
        LimitLine sportLimitLine = new LimitLine(10);
        sportLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        sportLimitLine.setLabel(getString(R.string.hr_sport_level));
        sportLimitLine.setTextSize(10f);
        sportLimitLine.setTextColor(getColor(R.color.font_a6));
        sportLimitLine.setLineWidth(0.5f);
        sportLimitLine.setLineColor(getColor(R.color.bg_red_line));
        rightAxis.removeAllLimitLines();
        rightAxis.setAxisMinValue(0);
        rightAxis.setAxisMaxValue(60f);
        rightAxis.addLimitLine(sportLimitLine);
        rightAxis.setDrawLabels(false);
    }

    /**
     * Builds one entry pair per sample index, up to the shorter of rris and sis. Each rate is
     * 60000 divided by the rris value, so 750 gives 80. A null item yields empty lists, which
     * clears the chart.
     */
    private void updateChartData() {
        LineChart chart = getView().getBinding().chart;
        List<Entry> values = new ArrayList<>();
        List<Entry> sportEntries = new ArrayList<>();

        if(calorieItem != null) {
            for(int i = 0;i < calorieItem.rris.length && i < calorieItem.sis.length;i++){
                float x = i;
                float y = (float) (60 * 1000.0 / calorieItem.rris[i]);

                Entry entryHr = new Entry(x, y);
                Entry entrySport = new Entry(x, calorieItem.sis[i]);

                values.add(entryHr);
                sportEntries.add(entrySport);
            }
        }

        // When the chart already holds at least two data sets, their values are replaced in place
        // and the chart is told the data changed; otherwise new sets are created in the same
        // order, rate first and sport second.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 1) {

            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            set1.setValues(values);
            set2.setValues(sportEntries);
            styleCalorieSet(set1);
            styleSportSet(set2);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create the datasets
            LineDataSet set1 = new LineDataSet(values, "");
            LineDataSet set2 = new LineDataSet(sportEntries, "");

            styleCalorieSet(set1);
            styleSportSet(set2);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2);

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            // set data
            chart.setData(data);
        }

        chart.invalidate();
    }

    /**
     * 查询区域汇总
     */
    private void queryZoneSummary(final float startX, final float endX) {
        // Each query takes the next sequence number; only the result whose number still equals
        // zoneQuerySeq when it arrives is shown.
        final int querySeq = ++zoneQuerySeq;
        Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                try{
                    // With zoneRect.left 40 and width 400, startX 140 and endX 340 give 0.25 and
                    // 0.75; for 200 rris values that is start index 50 and end index 150, the end
                    // capped at the last index 199.
                    float relativeStartX = (startX - zoneRect.left) / zoneRect.width();
                    float relativeEndX = (endX - zoneRect.left) / zoneRect.width();
                    LLViewDataCalorieItem item = calorieItem;
                    int startIndex = (int) (item.rris.length * relativeStartX);
                    int endIndex = Math.min((int) (item.rris.length * relativeEndX), item.rris.length - 1);

                    final Map<String,Object> resultMap = new HashMap<>();
                    // Calories are computed only for a range of at least two samples inside rris;
                    // the copied slice includes both end indices, so 50..150 copies 101 values.
                    if(startIndex >= 0 && startIndex < item.rris.length &&
                            endIndex >= 0 && endIndex < item.rris.length &&
                            startIndex < endIndex) {
                        int areaLength = (endIndex - startIndex + 1);
                        short[] areaArray = new short[areaLength];
                        System.arraycopy(item.rris, startIndex, areaArray, 0, areaLength);
                        resultMap.put("calorie",LLConfigDataManager.sharedInstance().calCalorie(areaArray));
                    }
                    // Times are checked against rTimestamps separately and become absolute by
                    // adding each offset to dateStart's milliseconds.
                    if(startIndex >= 0 && startIndex < item.rTimestamps.length &&
                            endIndex >= 0 && endIndex < item.rTimestamps.length &&
                            startIndex < endIndex) {
                        long startTimestamp = item.dateStart.getTime() + item.rTimestamps[startIndex];
                        long endTimestamp = item.dateStart.getTime() + item.rTimestamps[endIndex];
                        resultMap.put("starttime",startTimestamp);
                        resultMap.put("endtime",endTimestamp);
                    }
                    subscriber.onNext(resultMap);
                }catch (Exception e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> resultMap) {
                        // A missing key leaves the value null, so a range that failed either check
                        // leaves the summary text as it was.
                        Double calorie = (Double) resultMap.get("calorie");
                        Long startTimestamp = (Long) resultMap.get("starttime");
                        Long endTimestamp = (Long) resultMap.get("endtime");
                        // Adds the selected time range to the calorie text, for example "…
                        // (08:01:30 - 08:03:10)" in HH:mm:ss.
                        if(querySeq == zoneQuerySeq && calorie != null && startTimestamp != null && endTimestamp != null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                            String dateStartStr = sdf.format(new Date(startTimestamp));
                            String dateEndStr = sdf.format(new Date(endTimestamp));
                            String summary = getString(R.string.hr_energy_calorie_detail_info,
                                    String.format("%.1f", calorie)) + " (" + dateStartStr + " - " + dateEndStr + ")";
                            getView().getBinding().summaryText.setText(summary);
                        }
                    }
                }).subscribe(Actions.empty(), RxActions.printThrowable());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_calorie_detail;
    }

    @Override
    public void onDestroy() {
        // Only the bus subscription is ended here; zone queries are not held in a field.
        super.onDestroy();

        RxBus2.unsubscribeAll(subscription);
    }

    @Override
    public void onViewAttached(View itemView) {
        setupChart();
        bindTouchListener();
        // 重置阴影区域
        resetZone();
        // 订阅事件流
        subscribeCalorieItem();
        // 更新图表
        updateChartData();
    }

    /**
     * Turns an x index into a clock time from calorieItem: dateStart plus rTimestamps at that
     * index. With hasSecond false, as used here, an item starting at 08:00:00 with an offset of
     * 90000 ms shows "08:01".
     */
    private class TimeAxisFormatter implements IAxisValueFormatter{
        private SimpleDateFormat dateFormat;

        public TimeAxisFormatter(boolean hasSecond){
            if(hasSecond){
                dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            }else{
                dateFormat = new SimpleDateFormat("HH:mm",Locale.getDefault());
            }
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            LLViewDataCalorieItem item = calorieItem;
            // Returns an empty label when there is no item, no start date, no timestamps or an
            // index past the end, so axis labels never read outside the array.
            if(item == null || item.dateStart == null || item.rTimestamps == null ||
                    (int) value >= item.rTimestamps.length || item.rTimestamps.length == 0){
                return "";
            }

            long timestamp = item.dateStart.getTime() + item.rTimestamps[(int) value];
            Date d = new Date(timestamp);
            return dateFormat.format(d);
        }
    }
}
