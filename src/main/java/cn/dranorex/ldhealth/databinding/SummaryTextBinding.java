/*
 * The constructor stores the three TextViews given by a subclass after mapping, and passes
 * _localFieldCount straight to ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ecg.analysis.SportReportHeader;

/**
 * Base binding for three texts (title, value, unit) bound to a SportReportHeader.
 */
public abstract class SummaryTextBinding extends ViewDataBinding {
  /**
   * The SportReportHeader that a subclass binds into the three texts, held as a protected
   * variable.
   */
  protected SportReportHeader mSummaryItem;
  public final TextView titleText;
  public final TextView valueText;
  public final TextView unitText;

  protected SummaryTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView valueText, TextView unitText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.valueText = valueText;
    this.unitText = unitText;
  }
}
