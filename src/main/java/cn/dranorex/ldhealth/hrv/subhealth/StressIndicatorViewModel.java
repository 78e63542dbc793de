/*
 * Shows the stress score on a circular indicator with three coloured bands. The colours run the
 * reverse way from recovery, so low stress is green. onViewAttached loads the colours and builds
 * the band list. updateScore clamps the score, picks the alert text and colour for its band, and
 * hands everything to the widget. updateScore must follow attach, since the colour fields are zero
 * before then.
 */
package cn.dranorex.ldhealth.hrv.subhealth;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.CircleIndicatorBinding2;
import cn.dranorex.ldhealth.view.widget.hrv.indicator.CircleIndicator;
import cn.dranorex.ldhealth.view.widget.hrv.indicator.IndicatorLabel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 压力值
 */

public class StressIndicatorViewModel extends BaseViewModel<ViewInterface<CircleIndicatorBinding2>> {

    /**
     * Bands ordered from low to high score, passed to the widget together with the score.
     */
    List<IndicatorLabel> segments = new ArrayList<>();

    private IndicatorLabel goodSegment = new IndicatorLabel();
    private IndicatorLabel normalSegment = new IndicatorLabel();
    private IndicatorLabel badSegment = new IndicatorLabel();

    private int redColor;
    private int greenColor;
    private int yellowColor;

    /**
     * Clearing first keeps exactly three bands if the view is attached again.
     */
    private void initSegments() {
        greenColor = getResources().getColor(R.color.circle_green);
        yellowColor = getResources().getColor(R.color.circle_yellow);
        redColor = getResources().getColor(R.color.circle_red);
        segments.clear();

        // posX and posY are the band's lower and upper bounds, matching the thresholds in
        // updateScore.
        goodSegment.posX = 0.f;
        goodSegment.posY = 20.f;
        goodSegment.text = "";
        goodSegment.color = greenColor;
        segments.add(goodSegment);

        normalSegment.posX = 20.f;
        normalSegment.posY = 60.f;

        normalSegment.text = "";

        normalSegment.color = yellowColor;
        segments.add(normalSegment);

        badSegment.posX = 60.f;

        badSegment.posY = 100.f;
        badSegment.text = "";
        badSegment.color = redColor;
        segments.add(badSegment);
    }

    @Override
    public void onViewAttached(View view) {
        initSegments();
    }

    public void updateScore(int score) {
        // Clamps to 0–100, e.g. 150 shows as 100 and −3 as 0.
        if(score < 0) score = 0;
        if(score > 100) score = 100;

        CircleIndicator indicator = this.getView().getBinding().indicator;

        String title = getString(R.string.hr_hrv_stress_indicator_title);
        String value = String.valueOf(score);

        String alert;
        // Band tops are inclusive: 20 is good, 21 normal, 60 normal, 61 bad.
        if (score <= 20) {
            alert = getString(R.string.hr_hrv_stress_indicator_alert_good);
            indicator.setColors(greenColor, greenColor);
        } else if (score <= 60) {
            alert = getString(R.string.hr_hrv_stress_indicator_alert_normal);
            indicator.setColors(yellowColor, yellowColor);
        } else {
            alert = getString(R.string.hr_hrv_stress_indicator_alert_bad);
            indicator.setColors(redColor, redColor);
        }

        indicator.setTexts(title, value, "", alert);
        indicator.setSegments(segments, score);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hrv_stress_indicator;
    }
}
