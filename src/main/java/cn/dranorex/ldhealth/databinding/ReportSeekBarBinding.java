/*
 * Abstract binding for a layout holding a ReportSeekBarView. The constructor takes the seek bar
 * and forwards only the base arguments.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.view.widget.ReportSeekBarView;

public abstract class ReportSeekBarBinding extends ViewDataBinding {
  protected ReportSeekBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ReportSeekBarView seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
