/*
 * Abstract binding base for a layout containing a ReportSeekBarView. It adds only a constructor to
 * ViewDataBinding.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.ReportSeekBarView;

public abstract class ReportSeekBarBinding2 extends ViewDataBinding {

  protected ReportSeekBarBinding2(Object _bindingComponent, View _root, int _localFieldCount, ReportSeekBarView seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
