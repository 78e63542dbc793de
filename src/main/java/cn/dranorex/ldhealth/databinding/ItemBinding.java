/*
 * Abstract binding for a list item. It exposes a relative layout and a title text view, and keeps
 * a nullable SomeItem for subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bean.SomeItem;

public abstract class ItemBinding extends ViewDataBinding {
  @Nullable
  protected SomeItem item;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView title;


  /**
   * The text view received as tvName is what callers see as title. The root field is the relative
   * layout argument, stored separately from the view passed to super.
   */
  protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnAguide, RelativeLayout root, TextView tvName, View viewFlag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.title = tvName;
  }
}
