/*
 * Abstract binding for a recoverability screen built from three nested bindings, exposed as graph,
 * levelBar and share. Each is final and supplied by a subclass constructor.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RecoverabilityBinding extends ViewDataBinding {
  @NonNull
  public final RecoverLevelBinding graph;

  @NonNull
  public final RecyclerIncludeBinding2 levelBar;

  @NonNull
  public final TitleBinding share;


  protected RecoverabilityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecoverLevelBinding graph, RecyclerIncludeBinding2 levelBar, TitleBinding share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.graph = graph;
    this.levelBar = levelBar;
    this.share = share;
  }
}
