/*
 * Turns one sport-report record into display strings for a report row. The constructor copies the
 * record's duration and rates into fields, splitting the seconds into whole hours and minutes. The
 * text getters build localized lines for arrhythmia, myocardial-infarction findings, heart rate,
 * breathing rate and duration, and a zero duration makes both finding lines show "none".
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataSportReportItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DetailTextBinding;
import cn.dranorex.ldhealth.dialog.DurationFormatter;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.DecimalFormat;

public class SportLevelItem extends BaseViewModel<ViewInterface<DetailTextBinding>> {

    private String title;
    private int hours, minutes;
    private boolean arrhythmiaFound;
    private boolean miFound;
    private int avgHeartRate;
    private int breathRate;
    private int pacRate;
    private int pvcRate;
    private int pncRate;

    private float stUpRate = 0;
    private float stDownRate = 0;

    private LLViewDataSportReportItem item = null;

    /**
     * With a null item every field keeps its default, so hours and minutes are 0 and both finding
     * texts take their "none" branch without reading item.
     */
    public SportLevelItem(LLViewDataSportReportItem item, String title) {
        if (item == null) {
            return;
        }
        this.item = item;
        this.title = title;

        // For example, 5430.7 s gives hours = 5430 / 3600 = 1 and minutes = (int)(5430.7 - 3600) /
        // 60 = 1830 / 60 = 30. Leftover seconds are dropped.
        double sec = item.timeInterval;
        this.hours = ((int) sec) / 3600;
        this.minutes = ((int) (sec - hours * 3600)) / 60;
        this.arrhythmiaFound = item.isArrhythmiaFound;
        this.miFound = item.isMIFound;
        this.avgHeartRate = item.hrMean;
        this.breathRate = item.breathMean;
        // Rates are truncated, so 0.6 becomes 0 and that rate is left out of the arrhythmia text.
        this.pacRate = (int) item.pacRate;
        this.pvcRate = (int) item.pvcRate;
        this.pncRate = (int) item.pncRate;
        stUpRate = item.stUpRate;
        stDownRate = item.stDownRate;
    }

    private String formatSuspectedTime(long millSeconds) {
        return getString(R.string.suspected) + "（" + DurationFormatter.formatMinutesSeconds(getContext(), millSeconds) + ")";
    }


    public String getArrhythmiaText() {
        // A duration under one minute counts as zero and shows "none" regardless of
        // arrhythmiaFound.
        if (hours == 0 && minutes == 0) {

            return getString(R.string.ecg_arrhythmia) + " " + getString(R.string.none);
        } else {
            String arrhythmia = getString(R.string.ecg_arrhythmia) + " ";
            if (arrhythmiaFound) {
                DecimalFormat df = new DecimalFormat("#.##");
                // Each positive rate adds its label, count and time unit in the order PVC, PAC,
                // PNC. If arrhythmia was found but all rates truncated to 0, only the label and a
                // trailing space remain.
                if (pvcRate > 0) {
                    arrhythmia += getString(R.string.ecg_arrhythmia_pvc) + " " + pvcRate + getString(R.string.ecg_arrhythmia_time) + " ";
                }
                if (pacRate > 0) {
                    arrhythmia += getString(R.string.ecg_arrhythmia_pac) + " " + pacRate + getString(R.string.ecg_arrhythmia_time) + " ";
                }
                if (pncRate > 0) {
                    arrhythmia += getString(R.string.ecg_arrhythmia_pnc) + " " + pncRate + getString(R.string.ecg_arrhythmia_time);
                }
            } else {
                arrhythmia += getString(R.string.none);
            }
            return arrhythmia;
        }
    }

    public String getAvgHeartRateText() {
        return getString(R.string.ecg_avg_heart_rate, avgHeartRate);
    }

    public String getBreathRateText() {
        return getString(R.string.ecg_breathe_rate, breathRate);
    }

    public String getMiText() {
        if (hours == 0 && minutes == 0) {

            return getString(R.string.ecg_mifound) + " " + getString(R.string.none);
        } else {
            String arrhythmia = getString(R.string.ecg_mifound) + " ";
            if (miFound) {
                // The rates here are floats checked without truncation, and the suspected
                // durations are read from item, which is non-null on this path because a null item
                // leaves the duration at zero.
                if (stDownRate > 0) {
                    arrhythmia += getString(R.string.st_down) + formatSuspectedTime(item.stDownTime) + " ";
                }
                if (stUpRate > 0) {
                    arrhythmia += getString(R.string.st_up) + formatSuspectedTime(item.stUpTime);
                }
            } else {
                arrhythmia += getString(R.string.none);
            }
            return arrhythmia;
        }
    }

    public String getTitle() {
        return title;
    }


    /**
     * The hours part is omitted when zero, so 0 h 45 min reads as the duration label, then "45",
     * then the minute unit.
     */
    public String getDurationText() {
        return getString(R.string.ecg_sport_duration) +
                (hours > 0 ? hours + getString(R.string.hour) : "") +
                minutes + getString(R.string.minute);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_sport_report;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
