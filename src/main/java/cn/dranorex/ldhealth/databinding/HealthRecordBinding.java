/*
 * Abstract binding base that declares no views and only keeps a protected FilterDataItem variable
 * for a subclass to bind.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.model.FilterDataItem;

public abstract class HealthRecordBinding extends ViewDataBinding {
  protected FilterDataItem model;

  protected HealthRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
