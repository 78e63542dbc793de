/*
 * Holds the views of the ECG graph layout as final fields, each set once in the constructor from
 * thirty-one view arguments. Eight further fields repeat some of these views under other names.
 * These are taken from the same arguments rather than passed in, so both names refer to one object
 * and a change made through either is seen through the other. A protected view model slot is left
 * for subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ecg.analysis.EcgGraphViewModel;
import cn.dranorex.ldhealth.view.widget.EcgStatusProgressBar;
import cn.dranorex.ldhealth.view.widget.HRRingView;
import cn.dranorex.ldhealth.view.widget.ecg.ECGBgView;
import cn.dranorex.ldhealth.view.widget.ecg.ECGView;

/**
 * Base of the ECG graph (include_ecg_graph). The implementation binds the controls under their
 * own names; the view model reaches several of the same views under the names it uses
 * (ecgRoot is the background grid, progressBar the seek bar, and so on).
 */
public abstract class EcgGraphBinding extends ViewDataBinding {

    public final ECGView ecgView;
    public final RelativeLayout ecgLayout;
    public final HRRingView hrView;
    public final ECGBgView ecgBgView;
    public final TextView tvRefresh;
    public final TextView tvReset;
    public final ImageView ivLast;
    public final ImageView ivNext;
    public final TextView tvRealTimeMode;
    public final TextView tvOverturn;
    public final TextView tvScale;
    public final LinearLayout heartRateDetail;
    public final RelativeLayout graphContainer;
    public final SeekBar seekBar;
    public final EcgStatusProgressBar intensityView;
    public final TextView tvSelectedTime;
    public final TextView tvHeartRate;
    public final TextView tvRecordDate;
    public final TextView tvGain;
    public final TextView heartRateLabel;
    public final TextView tvHrMode;
    public final TextView tvCurrentHeartRate;
    public final TextView tvRecordOlderThan;
    public final TextView tvPace;
    public final TextView startTimeText;
    public final TextView endTimeText;
    /**
     * pointerView, bottomLayout, bottomHint and loadingView are typed only as View, so code that
     * needs a specific widget type must cast.
     */
    public final View pointerView;
    public final TextView unitText;
    public final View bottomLayout;
    public final View bottomHint;
    public final View loadingView;

    // the same views under the names the view model uses
    public final ECGBgView ecgRoot;
    public final SeekBar progressBar;
    public final ImageView previousButton;
    public final ImageView nextButton;
    public final TextView scaleButton;
    public final TextView gainView;
    public final TextView paceLayout;
    public final TextView currentTimeView;

    /**
     * Null until a subclass stores a view model.
     */
    protected EcgGraphViewModel viewModel;

    protected EcgGraphBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ECGView ecgView
            , RelativeLayout ecgLayout
            , HRRingView hrView
            , ECGBgView ecgBgView
            , TextView tvRefresh
            , TextView tvReset
            , ImageView ivLast
            , ImageView ivNext
            , TextView tvRealTimeMode
            , TextView tvOverturn
            , TextView tvScale
            , LinearLayout heartRateDetail
            , RelativeLayout graphContainer
            , SeekBar seekBar
            , EcgStatusProgressBar intensityView
            , TextView tvSelectedTime
            , TextView tvHeartRate
            , TextView tvRecordDate
            , TextView tvGain
            , TextView heartRateLabel
            , TextView tvHrMode
            , TextView tvCurrentHeartRate
            , TextView tvRecordOlderThan
            , TextView tvPace
            , TextView startTimeText
            , TextView endTimeText
            , View pointerView
            , TextView unitText
            , View bottomLayout
            , View bottomHint
            , View loadingView
    ) {
        // The local field count sizes ViewDataBinding's observable slots. With thirty-one
        // arguments, many of them text views, a subclass call must follow this list exactly, since
        // a swap of same-typed views compiles and fills the wrong fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.ecgView = ecgView;
        this.ecgLayout = ecgLayout;
        this.hrView = hrView;
        this.ecgBgView = ecgBgView;
        this.tvRefresh = tvRefresh;
        this.tvReset = tvReset;
        this.ivLast = ivLast;
        this.ivNext = ivNext;
        this.tvRealTimeMode = tvRealTimeMode;
        this.tvOverturn = tvOverturn;
        this.tvScale = tvScale;
        this.heartRateDetail = heartRateDetail;
        this.graphContainer = graphContainer;
        this.seekBar = seekBar;
        this.intensityView = intensityView;
        this.tvSelectedTime = tvSelectedTime;
        this.tvHeartRate = tvHeartRate;
        this.tvRecordDate = tvRecordDate;
        this.tvGain = tvGain;
        this.heartRateLabel = heartRateLabel;
        this.tvHrMode = tvHrMode;
        this.tvCurrentHeartRate = tvCurrentHeartRate;
        this.tvRecordOlderThan = tvRecordOlderThan;
        this.tvPace = tvPace;
        this.startTimeText = startTimeText;
        this.endTimeText = endTimeText;
        this.pointerView = pointerView;
        this.unitText = unitText;
        this.bottomLayout = bottomLayout;
        this.bottomHint = bottomHint;
        this.loadingView = loadingView;
        // The aliases are assigned from the same arguments as the originals, so each pair is
        // always one object.
        this.ecgRoot = ecgBgView;
        this.progressBar = seekBar;
        // previousButton and nextButton are the ivLast and ivNext images, so a click listener set
        // through one name replaces a listener set through the other.
        this.previousButton = ivLast;
        this.nextButton = ivNext;
        // scaleButton is tvScale, gainView is tvGain, paceLayout is tvPace and currentTimeView is
        // tvRecordDate. Renaming or replacing one of these parameters means updating its alias
        // line too.
        this.scaleButton = tvScale;
        this.gainView = tvGain;
        this.paceLayout = tvPace;
        this.currentTimeView = tvRecordDate;
    }
}
