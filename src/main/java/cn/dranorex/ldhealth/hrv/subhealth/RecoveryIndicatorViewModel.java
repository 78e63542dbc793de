/*
 * Shows the recovery score on a circular indicator split into three coloured bands. onViewAttached
 * loads the colours and builds the band list. updateScore then clamps the score, picks the band's
 * alert text and colour, and passes texts, bands and score to the widget. updateScore depends on
 * that setup having run first, since the colour fields start at zero.
 */
package cn.dranorex.ldhealth.hrv.subhealth;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IndicatorBinding;
import cn.dranorex.ldhealth.view.widget.hrv.indicator.CircleIndicator;
import cn.dranorex.ldhealth.view.widget.hrv.indicator.IndicatorLabel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 恢复度
 */

public class RecoveryIndicatorViewModel extends BaseViewModel<ViewInterface<IndicatorBinding>> {

    /**
     * Bands ordered from low to high score, handed to the widget together with the score.
     */
    List<IndicatorLabel> segments = new ArrayList<>();

    private IndicatorLabel badSegment = new IndicatorLabel();
    private IndicatorLabel normalSegment = new IndicatorLabel();
    private IndicatorLabel goodSegment = new IndicatorLabel();

    private int redColor;
    private int greenColor;
    private int yellowColor;

    /**
     * Clearing first keeps the list at three bands if the view is attached more than once.
     */
    private void initSegments() {
        greenColor = getResources().getColor(R.color.circle_green);
        yellowColor = getResources().getColor(R.color.circle_yellow);
        redColor = getResources().getColor(R.color.circle_red);
        segments.clear();

        // posX and posY hold each band's lower and upper bound, 0–20 here, matching the thresholds
        // in updateScore.
        badSegment.posX = 0.f;
        badSegment.posY = 20.f;
        badSegment.text = "";
        badSegment.color = redColor;
        segments.add(badSegment);

        normalSegment.posX = 20.f;
        normalSegment.posY = 60.f;
        normalSegment.text = "";
        normalSegment.color = yellowColor;

        segments.add(normalSegment);

        goodSegment.posX = 60.f;
        goodSegment.posY = 100.f;
        goodSegment.text = "";
        goodSegment.color = greenColor;
        segments.add(goodSegment);

    }

    @Override
    public void onViewAttached(View view) {
        initSegments();
    }

    public void updateScore(int score) {
        // Clamps to 0–100, e.g. −5 shows as 0 and 130 as 100.
        if(score < 0) score = 0;
        if(score > 100) score = 100;

        CircleIndicator indicator = this.getView().getBinding().indicator;

        String title = getString(R.string.hr_hrv_recovery_indicator_title);
        String value = String.valueOf(score);

        String alert;
        // Band tops are inclusive: 20 is bad, 21 normal, 60 normal, 61 good. Low recovery shows
        // red.
        if (score <= 20) {
            alert = getString(R.string.hr_hrv_recovery_indicator_alert_bad);
            indicator.setColors(redColor, redColor);
        } else if (score <= 60) {
            alert = getString(R.string.hr_hrv_recovery_indicator_alert_normal);
            indicator.setColors(yellowColor, yellowColor);
        } else {
            alert = getString(R.string.hr_hrv_recovery_indicator_alert_good);
            indicator.setColors(greenColor, greenColor);
        }

        indicator.setTexts(title, value, "", alert);
        indicator.setSegments(segments, score);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hrv_recovery_indicator;
    }
}
