/*
 * Drives a scrollable bar chart of calories per ECG session. History pages load from LDEnergy on
 * io threads into calorieHistory, kept newest first. refreshChart redraws it oldest to newest and
 * adds a live bar for the session in progress. Bus events drive that session: "params_ecg_start"
 * creates currentItem and resets the sample lists, "realtime_hr" appends samples and grows
 * totalCalorie, and "params_ecg_end" freezes the samples into currentItem and puts it at the front
 * of history. Tapping a bar goes through showItemDetail, which posts detail and ingredient events,
 * and dragging to the chart's start loads an older page.
 */
package cn.dranorex.ldhealth.calorie;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.Energy.LDEnergy;
import cn.nortevex.ldlogic.BusinessLogicLayer.LLConfigDataManager;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataCalorieItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.BarChartBaseBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CalorieGraphViewModel extends BaseViewModel<ViewInterface<BarChartBaseBinding>> {

    private final static String TAG = "b";
    /**
     * Session in progress, or null between sessions. While it is live, its bar height comes from
     * totalCalorie, not from its own calorie field.
     */
    private LLViewDataCalorieItem currentItem;

    /**
     * Subscriptions kept so onDestroy can release them.
     */
    private Subscription ecgStartSubscription;
    private Subscription ecgEndSubscription;
    private Subscription heartRateSubscription;
    private Subscription ingredientSubscription;

    /**
     * History bars only, rebuilt on every refresh; the live bar is added to a copy, never to this
     * list.
     */
    private ArrayList<BarEntry> chartEntries = new ArrayList<>();
    /**
     * Newest first: index 0 is the latest saved session. Writers on background threads and the
     * chart rebuild both lock on this list.
     */
    private ArrayList<LLViewDataCalorieItem> calorieHistory = new ArrayList<>();


    /**
     * Parallel sample lists with one entry per realtime_hr event, appended under this object's
     * monitor. They are replaced with new lists at each session start and end.
     */
    private List<Short> rrisList = new ArrayList<>();
    private List<Integer> rTimestampList = new ArrayList<>();
    private List<Byte> sisList = new ArrayList<>();

    /**
     * Running sum of the per-sample calories for the live session, and the value it had at the
     * last throttled redraw.
     */
    private double totalCalorie = 0f;
    private double lastNotifiedCalorie = 0f;
    /**
     * True while the displayed detail belongs to the live session; realtime ingredient data is
     * forwarded only then.
     */
    private boolean showingLive = false;
    /**
     * Stops history loads from overlapping; it is cleared on an empty result, after the redraw, or
     * on error.
     */
    private boolean isLoadingHistory = false;
    private boolean isDragging = false;

    private void markDragged() {
        isDragging = true;
    }

    /**
     * Consumes the up event only when the gesture included a move and the viewport's X translation
     * is exactly 0, meaning the chart is scrolled fully to its start. It then requests an older
     * page without jumping to the newest bar. In every other case it just resets the drag flag and
     * lets the chart handle the event.
     */
    private boolean handleActionUp() {
        BarChart barChart = getView().getBinding().barChart;
        Log.i(TAG, "[handleActionUp] X " + barChart.getViewPortHandler().getTransX());
        if (!isDragging || Math.abs(barChart.getViewPortHandler().getTransX()) != 0f) {
            isDragging = false;
            return false;
        }

        isDragging = false;
        loadHistory(false);
        return true;
    }

    /**
     * Pins the axis floor at zero so auto-scaling never lifts it above the shortest visible bar.
     */
    private void setLeftAxisMinZero(YAxis leftAxis) {
        leftAxis.setAxisMinValue(0f);
    }

    /**
     * Zoom and double-tap zoom are off, so horizontal dragging is the only gesture. Auto min/max
     * rescales Y to the bars in view, and the right axis is hidden.
     */
    private void setupChart() {
        BarChart barChart = getView().getBinding().barChart;
        // Placeholder text shown while the chart has no data set.
        barChart.setNoDataText("暂没有数据");
        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);
        barChart.setDrawValueAboveBar(true);

        barChart.setScaleEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setFitBars(true);
        barChart.setAutoScaleMinMaxEnabled(true);

        Legend legend = barChart.getLegend();
        legend.setEnabled(false);

        setupXAxis(barChart.getXAxis());
        setLeftAxisMinZero(barChart.getAxisLeft());
        barChart.getAxisRight().setEnabled(false);

    }

    private void bindChartListeners() {
        BarChart barChart = getView().getBinding().barChart;
        barChart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moves return false so the chart's own drag handling still scrolls; only the up
                // event can be consumed, through handleActionUp.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        markDragged();
                        break;
                    case MotionEvent.ACTION_UP:
                        return handleActionUp();
                }
                return false;
            }
        });
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Tapping the live bar recomputes its calorie on a computation thread from a
                // snapshot of every sample so far. Tapping a history bar shows its stored values
                // directly.
                if (e.getData() == currentItem) {
                    Observable.create(new Observable.OnSubscribe<LLViewDataCalorieItem>() {
                        @Override
                        public void call(Subscriber<? super LLViewDataCalorieItem> subscriber) {
                            try {
                                LLViewDataCalorieItem viewDataItem = currentItem;
                                if (viewDataItem == null) return;
                                copySamples(viewDataItem);

                                // The snapshot's calorie is computed from its full RR array,
                                // replacing whatever value the live item held.
                                viewDataItem.calorie = (float) LLConfigDataManager.sharedInstance().calCalorie(viewDataItem.rris);
                                subscriber.onNext(viewDataItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                subscriber.onError(ex);
                            } finally {
                                subscriber.onCompleted();
                            }
                        }
                    })
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<LLViewDataCalorieItem>() {
                                @Override
                                public void call(LLViewDataCalorieItem viewDataItem) {
                                    showItemDetail(viewDataItem);
                                    // Keeps realtime ingredient data flowing to the bar, since the
                                    // live item is the one now shown.
                                    showingLive = true;
                                }
                            })
                            .subscribe(Actions.empty(), RxActions.printThrowable());
                } else if (e.getData() instanceof LLViewDataCalorieItem) {
                    showItemDetail((LLViewDataCalorieItem) e.getData());
                    // Stops realtime forwarding so the history item's ingredient split is not
                    // overwritten.
                    showingLive = false;
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Copies the samples collected so far into the item's arrays, under the lock the sample
     * stream takes when it appends.
     */
    private synchronized void copySamples(LLViewDataCalorieItem viewDataItem) {
        // Arrays are sized from the lists before copying. The monitor is the same one the
        // heart-rate stream appends under, so no list grows during the copy.
        viewDataItem.rris = new short[rrisList.size()];
        viewDataItem.rTimestamps = new int[rTimestampList.size()];
        viewDataItem.sis = new byte[sisList.size()];
        for (int i = 0; i < rrisList.size(); i++) {
            // Each boxed value is unboxed into the primitive array at the same index.
            Short rri = rrisList.get(i);
            viewDataItem.rris[i] = rri;
        }
        for (int i = 0; i < rTimestampList.size(); i++) {
            Integer rTimeStamp = rTimestampList.get(i);
            viewDataItem.rTimestamps[i] = rTimeStamp;
        }
        for (int i = 0; i < sisList.size(); i++) {
            Byte si = sisList.get(i);
            viewDataItem.sis[i] = si;
        }
    }

    /**
     * Wires the four bus streams that drive the live session; each keeps its subscription for
     * onDestroy.
     */
    private void bindBusStreams() {
        ecgStartSubscription = RxBus2.getInstance()
                .observeEvent(Boolean.class, "params_ecg_start")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        // The new live item is dated now and has empty sample arrays, so
                        // showItemDetail sees rris.length 0 and posts the default ingredient
                        // split.
                        currentItem = new LLViewDataCalorieItem(new Date());
                        currentItem.calorie = 0f;
                        currentItem.rris = new short[0];
                        currentItem.rTimestamps = new int[0];
                        currentItem.sis = new byte[0];
                        rrisList = new ArrayList<>();
                        rTimestampList = new ArrayList<>();
                        sisList = new ArrayList<Byte>();
                        totalCalorie = 0;
                        lastNotifiedCalorie = 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        // On the main thread after the reset, it redraws, which adds a 0-height
                        // live bar, shows that item, and scrolls to the last bar. refreshChart
                        // always leaves data set, so getData() is non-null here.
                        refreshChart();
                        showItemDetail(currentItem);
                        getView().getBinding().barChart.moveViewToX(getView().getBinding().barChart.getData().getXMax());
                        showingLive = true;
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());

        // Only a complete session is kept. Its samples are frozen into currentItem, the calorie is
        // recomputed with LDEnergy, and the item is inserted at index 0 so it becomes the newest
        // history entry.
        ecgEndSubscription = RxBus2.getInstance().observeEvent(LLViewDataHistoryEcgItem.class, "params_ecg_end")
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<LLViewDataHistoryEcgItem>() {
                    @Override
                    public void call(LLViewDataHistoryEcgItem ecgItem) {
                        try {
                            if (currentItem != null && ecgItem.isComplete) {
                                LLViewDataCalorieItem viewDataItem = currentItem;
                                copySamples(viewDataItem);


                                viewDataItem.calorie = (float) new LDEnergy().calCalorie(viewDataItem.rris);
                                synchronized (calorieHistory) {
                                    calorieHistory.add(0, viewDataItem);
                                }
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, "params_ecg_end", ex);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLViewDataHistoryEcgItem>() {
                    @Override
                    public void call(LLViewDataHistoryEcgItem o) {
                        // Runs for every end event, complete or not. The live item and its samples
                        // are dropped, then the chart shows history only, with the newest saved
                        // item's details.
                        currentItem = null;
                        rrisList = new ArrayList<>();
                        rTimestampList = new ArrayList<>();
                        sisList = new ArrayList<Byte>();
                        totalCalorie = 0;
                        lastNotifiedCalorie = 0;
                        refreshChart();

                        if (calorieHistory.size() > 0) {
                            showItemDetail(calorieHistory.get(0));
                        }
                        // The view or its chart data may be gone by now, so the scroll is skipped
                        // in that case.
                        if (getView() != null && getView().getBinding() != null && getView().getBinding().barChart.getData() != null)
                            getView().getBinding().barChart.moveViewToX(getView().getBinding().barChart.getData().getXMax());
                        showingLive = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "params_ecg_end", throwable);
                    }
                });

        // Each sample is appended under the shared monitor, then the calorie for its single RR
        // interval is added to the running total.
        heartRateSubscription = RxBus2.getInstance().observeEvent(LLViewDataRealtimeHr.class, "realtime_hr")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<LLViewDataRealtimeHr>() {
                    @Override
                    public void call(LLViewDataRealtimeHr viewDataRealtimeHr) {
                        synchronized (CalorieGraphViewModel.this) {
                            rrisList.add(viewDataRealtimeHr.rri);
                            rTimestampList.add(viewDataRealtimeHr.rTimestamp);
                            sisList.add(viewDataRealtimeHr.sportIntensity);
                        }

                        short[] singleRri = new short[]{viewDataRealtimeHr.rri};
                        totalCalorie = totalCalorie + LLConfigDataManager.sharedInstance().calCalorie(singleRri);
                    }
                })
                .filter(new Func1<LLViewDataRealtimeHr, Boolean>() {
                    @Override
                    public Boolean call(LLViewDataRealtimeHr o) {
                        // Throttles redraws to rises of more than 0.1. For example, totals of
                        // 0.05, 0.09 and 0.12 trigger one redraw at 0.12, and the next redraw then
                        // needs a total above 0.22.
                        if (totalCalorie - lastNotifiedCalorie > 0.1) {
                            lastNotifiedCalorie = totalCalorie;
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LLViewDataRealtimeHr>() {
                    @Override
                    public void call(LLViewDataRealtimeHr ignore) {
                        refreshChart();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        // Realtime ingredient data is relayed to the bar's event only while the live item is the
        // one displayed.
        ingredientSubscription = RxBus2.getInstance().observeEvent(LDViewDataEnergyIngredient.class, "param_energy_ingredient_realtime")
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(Schedulers.io())
                .doOnNext(new Action1<LDViewDataEnergyIngredient>() {
                    @Override
                    public void call(LDViewDataEnergyIngredient data) {
                        if (showingLive) {
                            RxBus2.getInstance().post(data, "param_energy_ingredient_bar");
                        }
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }


    /**
     * Granularity 1 gives one label per bar index. A minimum of -0.5 leaves room for the first bar
     * at x=0, whose half-width is 0.4. Labels come from each bar's item, not from the x number.
     */
    private void setupXAxis(XAxis xAxis) {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1.0f);
        xAxis.setLabelCount(7);
        xAxis.setAxisMinValue(-0.5f);
        xAxis.setValueFormatter(new DateAxisFormatter(false));
    }

    private class DateAxisFormatter implements IAxisValueFormatter {

        private SimpleDateFormat dateFormat;

        /**
         * The pattern includes seconds only when the flag is true; the single use here passes
         * false.
         */
        public DateAxisFormatter(boolean withSeconds) {
            if (withSeconds) {
                dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
            } else {
                dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            }
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            IBarDataSet data = getView().getBinding().barChart.getData().getDataSetByIndex(0);
            if (null == data) return " ";
            LLViewDataCalorieItem item = null;
            List<BarEntry> entries = data.getEntriesForXValue(value);
            for (BarEntry entry : entries) {
                if (entry.getData() instanceof LLViewDataCalorieItem) {
                    item = (LLViewDataCalorieItem) entry.getData();
                    break;
                }
            }
            if (item == null) return " ";
            else if (currentItem == item)
                return "当前";
            else
                return dateFormat.format(item.dateStart);
        }
    }

    /**
     * Fetches up to 10 items from LDEnergy, starting at the oldest loaded item's dateStart, or at
     * now if nothing is loaded, and appends them so history stays newest first. After the redraw,
     * isManual scrolls to the newest bar. Paging instead scrolls to x = list.size() - 1. For
     * example, with 20 items already loaded and 10 new ones, the new items take x 0..9 and list[0]
     * sits at 9, which is the item whose details are shown.
     */
    private void loadHistory(boolean isManual) {
        // Drops the request while another load is running.
        if (isLoadingHistory)
            return;
        isLoadingHistory = true;
        final BarChart barChart = getView().getBinding().barChart;
        Observable.create(new Observable.OnSubscribe<ArrayList<LLViewDataCalorieItem>>() {
            @Override
            public void call(Subscriber<? super ArrayList<LLViewDataCalorieItem>> subscriber) {
                try {
                    Date startDate = new Date();
                    if (calorieHistory.size() > 0)
                        startDate = calorieHistory.get(calorieHistory.size() - 1).dateStart;
                    subscriber.onNext(new LDEnergy().getHistoryCalorieItems(getContext(), startDate, 10));
                } catch (Exception ex) {
                    subscriber.onError(ex);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<ArrayList<LLViewDataCalorieItem>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<LLViewDataCalorieItem> list) {
                        Boolean flag = list != null && list.size() > 0;
                        if (!flag)
                            isLoadingHistory = false;

                        return flag;
                    }
                })
                .doOnNext(new Action1<ArrayList<LLViewDataCalorieItem>>() {
                    @Override
                    public void call(ArrayList<LLViewDataCalorieItem> list) {
                        synchronized (calorieHistory) {
                            for (LLViewDataCalorieItem item : list) {
                                calorieHistory.add(item);
                            }
                        }
                        // Shows the page's first item, which is where the paging scroll lands.
                        if (list.size() > 0) {
                            LLViewDataCalorieItem firstItem = list.get(0);
                            showItemDetail(firstItem);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<LLViewDataCalorieItem>>() {
                    @Override
                    public void call(ArrayList<LLViewDataCalorieItem> list) {
                        // update UI in main thread
                        refreshChart();

                        // scroll to max X, or to the last item of the loaded page
                        if (isManual)
                            moveToX(barChart.getData().getXMax());
                        else if (list.size() >= 1) {
                            moveToX(list.size() - 1);
                        }
                        isLoadingHistory = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isLoadingHistory = false;
                    }
                });
    }


    /**
     * Posts the scroll through the main-thread scheduler, so it runs after the current main-thread
     * task, such as the redraw that precedes it.
     */
    private void moveToX(final float x) {
        Observable.just(x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Float>() {
                    @Override
                    public void call(Float xShow) {
                        getView().getBinding().barChart.moveViewToX(xShow);
                    }
                });
    }

    /**
     * Posts the item for the detail view, then an ingredient split computed from its RR intervals
     * and timestamps. When the item has no samples, the split is set to G 55 and F 45.
     */
    private void showItemDetail(LLViewDataCalorieItem viewDataItem) {
        RxBus2.getInstance().post(viewDataItem, "param_update_calorie_detail");
        // 添加耗能成分数据
        LDViewDataEnergyIngredient energyIngredientData = LLConfigDataManager.sharedInstance().energy_calIngredient(viewDataItem.rris,viewDataItem.rTimestamps);

        if(viewDataItem.rris.length == 0){
            energyIngredientData.G = 55;
            energyIngredientData.F = 45;
        }

        RxBus2.getInstance().post(energyIngredientData, "param_energy_ingredient_bar");
    }

    /**
     * Rebuilds every bar. History is reversed so the oldest sits at x=0, and the live bar goes
     * last, valued by totalCalorie. For example, history [C, B, A] gives A@0, B@1, C@2 and live@3.
     * The first call creates the data set; later calls swap values into set 0 and notify the
     * chart.
     */
    private void refreshChart() {
        Log.i("chart", "upDataHeartValue data");
        // Stream callbacks can arrive after the view is gone; in that case nothing is drawn.
        if (getView() == null || getView().getBinding() == null)
            return;
        BarChart barChart = getView().getBinding().barChart;
        chartEntries.clear();
        // calorie
        synchronized (calorieHistory) {
            for (int i = calorieHistory.size() - 1; i >= 0; i--) {
                LLViewDataCalorieItem item = calorieHistory.get(i);
                chartEntries.add(new BarEntry(chartEntries.size(), item.calorie, item));
            }
        }
        ArrayList<BarEntry> entries = new ArrayList<>(chartEntries);
        if (currentItem != null)
            entries.add(new BarEntry(entries.size(), (float) totalCalorie, currentItem));
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet set0 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set0.setValues(entries);
            set0.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Bar value labels show one decimal place.
                    return String.format("%.1f", value);
                }
            });
            set0.notifyDataSetChanged();
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set0 = new BarDataSet(entries, "");
            set0.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.format("%.1f", value);
                }
            });

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set0);
            BarData data = new BarData(dataSets);
            data.setBarWidth(0.8f);
            data.setValueTextSize(10f);
            barChart.setData(data);
        }
        // The visible range is fixed at five bars, so the chart scrolls once it holds more than
        // five.
        barChart.setVisibleXRange(5f, 5f);
        barChart.invalidate();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_calorie_graph;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the four bus streams bound in bindBusStreams.
        RxBus2.unsubscribeAll(
                ecgStartSubscription,
                ecgEndSubscription,
                heartRateSubscription,
                ingredientSubscription
        );
    }

    @Override
    public void onViewAttached(View view) {
        // The chart is configured before the listeners and streams bind, and the first history
        // load runs last, scrolling to the newest bar.
        setupChart();
        bindChartListeners();
        bindBusStreams();

        loadHistory(true);
    }
}
