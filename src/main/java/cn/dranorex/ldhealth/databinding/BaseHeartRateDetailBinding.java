/*
 * Holds the views of the urgent message detail layout as public final fields, so screen code can
 * reach them without lookups. It also keeps a nullable view model slot that subclasses fill. Each
 * field is set exactly once, in the constructor, from arguments a subclass passes after mapping
 * the layout.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.me.UrgentMessageDetailViewModel;

import com.amap.api.maps2d.MapView;

/**
 * The urgent message detail: who asked for help and when, the heart rate and arrhythmia counts of
 * the alert, where it was sent from, and the call view.
 */
public abstract class BaseHeartRateDetailBinding extends ViewDataBinding {
    @NonNull
    public final FourLayoutBinding header;
    @NonNull
    public final ImageView ivAtten;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final RelativeLayout layoutPac;
    @NonNull
    public final RelativeLayout layoutPnc;
    @NonNull
    public final RelativeLayout layoutPvc;
    @NonNull
    public final TextView attenView;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvHighFrequency;
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final TextView tvHrMax;
    @NonNull
    public final TextView tvPacCount;
    @NonNull
    public final TextView tvPncCount;
    @NonNull
    public final TextView tvPvcCount;
    @NonNull
    public final TextView tvHrMean;
    @NonNull
    public final TextView tvHrMin;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPhone;

    @Nullable
    protected UrgentMessageDetailViewModel viewModel;

    protected BaseHeartRateDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FourLayoutBinding header, ImageView ivAtten, MapView mapView, RelativeLayout layoutPac,
            RelativeLayout layoutPnc, RelativeLayout layoutPvc, TextView attenView, TextView tvDesc,
            TextView tvTime, TextView tvHighFrequency, TextView tvAddress, TextView tvHrMax,
            TextView tvPacCount, TextView tvPncCount, TextView tvPvcCount, TextView tvHrMean,
            TextView tvHrMin, TextView tvName, TextView tvPhone) {
        // The local field count sizes the table of observable slots kept by ViewDataBinding. The
        // view arguments must arrive in the declared order, because each is stored into the field
        // of the same name with no check. Many of them are text views, so a swap still compiles
        // and fills the wrong field.
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.ivAtten = ivAtten;
        this.mapView = mapView;
        this.layoutPac = layoutPac;
        this.layoutPnc = layoutPnc;
        this.layoutPvc = layoutPvc;
        this.attenView = attenView;
        this.tvDesc = tvDesc;
        this.tvTime = tvTime;
        this.tvHighFrequency = tvHighFrequency;
        this.tvAddress = tvAddress;
        this.tvHrMax = tvHrMax;
        this.tvPacCount = tvPacCount;
        this.tvPncCount = tvPncCount;
        this.tvPvcCount = tvPvcCount;
        this.tvHrMean = tvHrMean;
        this.tvHrMin = tvHrMin;
        this.tvName = tvName;
        this.tvPhone = tvPhone;
    }
}
