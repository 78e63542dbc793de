/*
 * Abstract binding for a calorie chart screen. It hands callers a line chart, a calorie zone view
 * and a summary text, each fixed in the constructor and never reassigned.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.CalorieZoneView;
import cn.dranorex.ldhealth.view.widget.DisInterceptFrameLayout;

import com.github.mikephil.charting.charts.LineChart;

public abstract class CalorieChartBinding extends ViewDataBinding {
  @NonNull
  public final LineChart chart;

  @NonNull
  public final CalorieZoneView zoneView;

  @NonNull
  public final TextView summaryText;


  protected CalorieChartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LineChart chart, CalorieZoneView zoneView, DisInterceptFrameLayout root,
      TextView walkCount, TextView summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.zoneView = zoneView;
    this.summaryText = summaryText;
  }
}
