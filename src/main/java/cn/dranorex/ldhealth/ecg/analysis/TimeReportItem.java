/*
 * Wraps one time-report record and builds its display strings on demand straight from the record.
 * These cover the date and time range, arrhythmia and myocardial-infarction findings, and mean
 * heart and breathing rates. Unlike the sport item it has no zero-duration shortcut, and every
 * getter reads item directly.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataTimeReportItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FiveTextBinding;
import cn.dranorex.ldhealth.dialog.DurationFormatter;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeReportItem extends BaseViewModel<ViewInterface<FiveTextBinding>> {

    private LLViewDataTimeReportItem item;

    /**
     * Each item keeps its own formatter pair, using the default locale.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    public TimeReportItem(LLViewDataTimeReportItem item) {
        this.item = item;
    }

    /**
     * Puts the record's duration, formatted by DurationFormatter as minutes and seconds, in
     * parentheses after the suspected label.
     */
    private String formatSuspectedTime(long millSeconds) {
        return getString(R.string.suspected) + "（" + DurationFormatter.formatMinutesSeconds(getContext(), millSeconds) + ")";
    }

    /**
     * Rates are truncated before both the check and the printout. For pvcRate 3.8, pacRate 0.4 and
     * pncRate 2.0 the text lists PVC 3 and PNC 2 and omits PAC.
     */
    public String getArrhythmiaText() {
        String arrhythmia = getString(R.string.ecg_arrhythmia) + " ";
        if (item.isArrhythmiaFound) {
            DecimalFormat df = new DecimalFormat("#.##");
            if ((int) item.pvcRate > 0) {
                arrhythmia += getString(R.string.ecg_arrhythmia_pvc) + " " + ((int) item.pvcRate) + getString(R.string.ecg_arrhythmia_time) + " ";
            }
            if ((int) item.pacRate > 0) {
                arrhythmia += getString(R.string.ecg_arrhythmia_pac) + " " + ((int) item.pacRate) + getString(R.string.ecg_arrhythmia_time) + " ";
            }
            if ((int) item.pncRate > 0) {
                arrhythmia += getString(R.string.ecg_arrhythmia_pnc) + " " + (int) item.pncRate + getString(R.string.ecg_arrhythmia_time);
            }
        } else {
            arrhythmia += getString(R.string.none);
        }
        return arrhythmia;
    }

    public String getAvgHeartRateText() {
        return getString(R.string.ecg_avg_heart_rate, item.hrMean);
    }

    public String getBreathRateText() {
        return getString(R.string.ecg_breathe_rate, item.breathMean);
    }

    /**
     * Shows the start day once, followed by start and end clock times, as "yyyy-MM-dd
     * HH:mm~HH:mm".
     */
    public String getDateRangeText() {
        return dateFormat.format(item.dateStart) + " " + timeFormat.format(item.dateStart) + "~" + timeFormat.format(item.dateEnd);
    }

    public String getMiText() {
        String arrhythmia = getString(R.string.ecg_mifound) + " ";
        if (item.isMIFound) {
            // ST-down is listed before ST-up, each only when its rate is above zero; with MI found
            // but both rates at zero, only the label and a trailing space remain.
            if (item.stDownRate > 0) {
                arrhythmia += getString(R.string.st_down) + formatSuspectedTime(item.stDownTime) + " ";
            }
            if (item.stUpRate > 0) {
                arrhythmia += getString(R.string.st_up) + formatSuspectedTime(item.stUpTime);
            }
        } else {
            arrhythmia += getString(R.string.none);
        }
        return arrhythmia;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_time_report;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
