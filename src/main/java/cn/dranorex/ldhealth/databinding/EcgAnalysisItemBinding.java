/*
 * Holds the views of one ECG record row as final fields, with a protected EcgAnalysisViewModel2
 * that subclasses set. The constructor stores each view it is given and does no binding itself.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ecg.analysis.EcgAnalysisViewModel2;

/**
 * Base class of the ECG record row (item_ecg_analysis). The arrhythmia count lines and the
 * high-frequency line are filled by the view model itself.
 */
public abstract class EcgAnalysisItemBinding extends ViewDataBinding {

    public final LinearLayout ecgReport;
    public final ImageView ivAi;
    public final ImageView aiIcon;
    public final ImageView ivDoctor;
    public final ImageView uploadIcon;
    public final LinearLayout llyArythmia;
    public final RelativeLayout uploadLayout;
    public final TextView viewState;
    public final TextView viewState1;
    public final TextView viewTime1;
    public final TextView highFreqText;
    public final TextView viewTime2;
    /**
     * Each count has its own text view, so the three counts are written one by one.
     */
    public final TextView pacCountText;
    public final TextView pncCountText;
    public final TextView pvcCountText;
    public final TextView viewUploadTime;

    /**
     * Null until a subclass stores a view model.
     */
    protected EcgAnalysisViewModel2 viewModel;

    protected EcgAnalysisItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout ecgReport
            , ImageView ivAi
            , ImageView aiIcon
            , ImageView ivDoctor
            , ImageView uploadIcon
            , LinearLayout llyArythmia
            , RelativeLayout uploadLayout
            , TextView viewState
            , TextView viewState1
            , TextView viewTime1
            , TextView highFreqText
            , TextView viewTime2
            , TextView pacCountText
            , TextView pncCountText
            , TextView pvcCountText
            , TextView viewUploadTime
    ) {
        // The local field count sizes ViewDataBinding's observable slots. The sixteen view
        // arguments are stored in the order given. Nine of them are text views, so a swap among
        // those compiles and fills the wrong field.
        super(_bindingComponent, _root, _localFieldCount);
        this.ecgReport = ecgReport;
        this.ivAi = ivAi;
        this.aiIcon = aiIcon;
        this.ivDoctor = ivDoctor;
        this.uploadIcon = uploadIcon;
        this.llyArythmia = llyArythmia;
        this.uploadLayout = uploadLayout;
        this.viewState = viewState;
        this.viewState1 = viewState1;
        this.viewTime1 = viewTime1;
        this.highFreqText = highFreqText;
        this.viewTime2 = viewTime2;
        this.pacCountText = pacCountText;
        this.pncCountText = pncCountText;
        this.pvcCountText = pvcCountText;
        this.viewUploadTime = viewUploadTime;
    }
}
