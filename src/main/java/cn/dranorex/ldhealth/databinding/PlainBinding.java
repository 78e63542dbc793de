/*
 * Abstract binding that exposes no views and only holds a nullable HrReportFilterViewModel in a
 * protected field for subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.analysis.report.HrReportFilterViewModel;

public abstract class PlainBinding extends ViewDataBinding {
  @Nullable
  protected HrReportFilterViewModel viewModel;

  protected PlainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
