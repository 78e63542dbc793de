/*
 * Turns an x-axis value into a date label. It looks up the entries of the chart's first data set
 * at that x and formats the first one whose data is a Date. Labels read month-day hour:minute,
 * with seconds added when requested. When no data set or no Date is found, the label is a single
 * space.
 */
package cn.dranorex.ldhealth.view.widget.chart;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import io.galvafen.utils.util.log.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * XY表的X轴的时间标签的格式化.(折线图等)
 */

public class DateAxisFormatter implements IAxisValueFormatter {

    /**
     * Created once by the constructor in the default locale; the pattern never changes afterwards.
     */
    private SimpleDateFormat dateFormat;

    private BarLineChartBase chart;

    public DateAxisFormatter(BarLineChartBase chart) {
        this(chart, false);
    }

    public DateAxisFormatter(BarLineChartBase chart, boolean withSecond) {
        LoggerFactory.getLogger(DateAxisFormatter.class);
        this.chart = chart;
        if (withSecond) {
            dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        IBarLineScatterCandleBubbleDataSet dataSet = (IBarLineScatterCandleBubbleDataSet) chart.getData().getDataSetByIndex(0);

        if (dataSet == null) return " ";

        // Only entries at this x are considered, so an axis value that falls between entries gets
        // a blank label.
        List<Entry> entries = dataSet.getEntriesForXValue(value);

        Date date = null;
        for (Entry entry : entries) {
            if (entry.getData() instanceof Date) {
                date = (Date) entry.getData();
                break;
            }
        }

        String label = " ";
        if (date != null) {
            label = dateFormat.format(date);
        }

        return label;
    }
}
