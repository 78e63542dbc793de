/*
 * Draws the recovery line chart with sixty random points and keeps its scroll position in step
 * with the stress chart. Drags on this chart publish the touch x under "recover_graph_move", and
 * drags on the stress chart arrive as "stress_graph_move" events that move this chart.
 */
package cn.dranorex.ldhealth.ui.stress;

import android.view.MotionEvent;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.ChartBinding3;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class StressRecoverGraphViewModel extends BaseViewModel<ViewInterface<ChartBinding3>> {

    private void setupTouchListener() {
        getView().getBinding().chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Posts the raw touch x in view pixels, not a chart x value.
                    RxBus2.getInstance().post(event.getX(),"recover_graph_move");
                }
                // Returning false keeps the chart's own drag handling active.
                return false;
            }
        });
    }

    private void setupChart() {
        LineChart lineChart = getView().getBinding().chart;
        List<Entry> items = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Same kind of random data as the stress chart: x 0 to 59, y in [0, 100).
            float val = (float) Math.random()*100;
            items.add(new Entry(i, val));
        }
        LineDataSet ds = new LineDataSet(items,"");
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(ds);
        LineData lineData = new LineData(dataSets);
        lineChart.setData(lineData);
        // With a fixed 10-unit window, moveViewToX shows the 10 units starting at the received x.
        lineChart.setVisibleXRange(10, 10);
    }

    @Override
    public void onViewAttached(View view) {
        // setupChart runs before the subscription below, so received positions always land on a
        // chart that has data.
        setupChart();
        setupTouchListener();
        // Follows drags on the stress chart by moving this chart to the x it posts, on the main
        // thread, until this view model is destroyed.
        RxBus2.getInstance().observeEvent(Float.class,"stress_graph_move")
                .compose(RxVMLifecycle.<Float>bindViewModel(this))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(x->{
                    // The stress chart posts its lowest visible x and uses the same 10-unit
                    // window, so both charts end up showing the same x range.
                    getView().getBinding().chart.moveViewToX(x);
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_stress_recover_graph;
    }
}
