package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ecg.analysis.TimeReportItem;

/**
 * Base exposing five text views (title, subtitle, value, unit, note) and a TimeReportItem
 * variable. The constructor takes the views in that same order.
 */
public abstract class FiveTextBinding extends ViewDataBinding {

  // views
  @NonNull
  public final android.widget.TextView titleView;
  @NonNull
  public final android.widget.TextView subtitleView;
  @NonNull
  public final android.widget.TextView valueView;
  @NonNull
  public final android.widget.TextView unitView;
  @NonNull
  public final android.widget.TextView noteView;
  // variables
  protected TimeReportItem viewModel;

  protected FiveTextBinding(Object _bindingComponent, View _root, int _localFieldCount
    , android.widget.TextView titleView
    , android.widget.TextView subtitleView
    , android.widget.TextView valueView
    , android.widget.TextView unitView
    , android.widget.TextView noteView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.valueView = valueView;
    this.unitView = unitView;
    this.noteView = noteView;
  }
}
