/*
 * Draws the stress line chart and, while the user drags it, broadcasts where its visible window
 * starts so the recovery chart can follow. Its data are sixty random points, not stored values.
 */
package cn.dranorex.ldhealth.ui.stress;

import android.view.MotionEvent;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.ChartBaseBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 压力值 图表
 */

public class StressGraphViewModel extends BaseViewModel<ViewInterface<ChartBaseBinding>> {

    private void setupTouchListener() {
        getView().getBinding().lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Posts the chart's lowest visible x under "stress_graph_move", which
                // StressRecoverGraphViewModel follows.
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    RxBus2.getInstance().post(getView().getBinding().lineChart.getLowestVisibleX(),"stress_graph_move");
                }
                // Returning false leaves the event to the chart, so its own dragging still works.
                return false;
            }
        });
    }

    private void setupChart() {
        LineChart lineChart = getView().getBinding().lineChart;
        List<Entry> items = new ArrayList<>();
        // Sixty points at x 0 to 59 with y in [0, 100).
        for (int i = 0; i < 60; i++) {
            float val = (float) Math.random()*100;
            items.add(new Entry(i, val));
        }
        LineDataSet ds = new LineDataSet(items,"");
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(ds);
        LineData lineData = new LineData(dataSets);
        lineChart.setData(lineData);
        // A minimum and maximum of 10 pin the window to 10 x units, so the 60 points span six
        // screen widths and the chart must be dragged to see the rest.
        lineChart.setVisibleXRange(10, 10);
    }

    @Override
    public void onViewAttached(View view) {
        setupChart();
        setupTouchListener();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_stress_stress_graph;
    }
}
