/*
 * Binds a RespirationItemViewModel to a row made of a LinearLayout container, a title and a
 * subtitle TextView, and the CheckBox passed up to CheckableBaseBinding. setItem, or setVariable
 * with id 22, registers the model as observed field 0, marks bit 0 dirty and schedules a rebind.
 * Property notifications from the model come back through onFieldChange and onDataChanged, which
 * only set dirty bits. executeBindings later takes and clears those bits under the lock and
 * rewrites only the views whose mask matches.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.dranorex.ldhealth.breath.RespirationItemViewModel;

public class CheckItemBinding extends CheckableBaseBinding {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final android.widget.LinearLayout container;
  @NonNull
  private final android.widget.TextView title;
  @NonNull
  private final android.widget.TextView subtitle;

  // bit 0: view model or all properties, bit 1: selected, bit 2: full rebind
  private long mDirtyFlags = -1L;

  public CheckItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings gathers the layout's four bound views into an array indexed 0 to 3, which the
    // private constructor unpacks by position.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private CheckItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 gives the single observed slot 0 that setItem registers the view
    // model in.
    super(bindingComponent, root, 1
      , (android.widget.CheckBox) bindings[2]
      );
    this.checkBox.setTag(null);
    this.container = (android.widget.LinearLayout) bindings[0];
    this.container.setTag(null);
    this.title = (android.widget.TextView) bindings[1];
    this.title.setTag(null);
    this.subtitle = (android.widget.TextView) bindings[3];
    this.subtitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting bit 2 alone triggers both update blocks in executeBindings, because 0x4 lies
        // inside both masks, 0x5 and 0x7.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (22 == variableId) {
      setItem((RespirationItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable RespirationItemViewModel Item) {
    // Moves the observer onto the new model. Passing null drops the registration, and the next
    // executeBindings then clears both texts, unchecks the box and removes the click listener.
    updateRegistration(0, Item);
    this.viewModel = Item;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onDataChanged((RespirationItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onDataChanged(@Nullable RespirationItemViewModel dataViewModel, int fieldId) {
      // fieldId 43 sets only bit 1, so executeBindings matches mask 0x7 but not 0x5: the checkbox
      // is refreshed while the texts and the click listener are left as they are.
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      else if (fieldId == 43) {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
      return false;
  }

  @Override
  protected void executeBindings() {
      long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing under the lock means a change that arrives while the views are being
      // written sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String paceText = null;
    boolean selected = false;
    android.view.View.OnClickListener clickListener = null;
    java.lang.String levelDescription = null;
    RespirationItemViewModel item = viewModel;

    if ((dirtyFlags & 0x5L) != 0) {

        if (item != null) {
          // read item.paceText
          paceText = item.getPaceText();
          // read item.clickListener
          clickListener = item.getClickListener();
          // read item.levelDescription
          levelDescription = item.getLevelDescription();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

        if (item != null) {
          // read item.selected
          selected = item.isSelected();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, selected);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      this.container.setOnClickListener(clickListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, paceText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, levelDescription);
    }
  }
}
