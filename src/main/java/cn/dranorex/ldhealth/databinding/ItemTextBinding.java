/*
 * Binds a TextViewModel to a single TextView that is the layout's root, copying onto it the text,
 * hint, colours, drawables, padding, margins, size limits, visibility, enabled state and click
 * listener. The model is registered as observed field 0, and its notifications set one of six
 * dirty bits. executeBindings uses those bits to re-read and reapply only the affected group of
 * properties. A change to all properties, a new model or invalidateAll reapplies everything.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class ItemTextBinding extends TextViewModelBinding {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // bit 0: view model or all properties, bits 1-5: single properties, bit 6: full rebind
  private long mDirtyFlags = -1L;

  public ItemTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Only one bound view exists, so mapBindings returns a one-element array whose index 0 is the
    // root TextView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ItemTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      , (android.widget.TextView) bindings[0]
      );
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 6 alone is enough for a full pass, because every mask tested in executeBindings
        // (0x41, 0x43, 0x45, 0x49, 0x51 and 0x61) includes 0x40.
        mDirtyFlags = 0x40L;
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
      setViewModel((TextViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable TextViewModel ViewModel) {
    // Moves the property observer from the old model to this one. With a null model nothing is
    // observed, and the next pass writes the default values described in executeBindings.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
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
        return onDataChanged((TextViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onDataChanged(@Nullable TextViewModel dataViewModel, int fieldId) {
      // Each fieldId maps to one bit, so a narrow change redraws little. 28 sets 0x2
      // (drawableTop), 65 sets 0x4 (click listener and enabled), 21 sets 0x8 (text), 106 sets 0x10
      // (visible) and 36 sets 0x20 (error message). fieldId 0 sets bit 0 and refreshes every
      // group. Any other fieldId returns false, so no rebind is requested for it.
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      else if (fieldId == 28) {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
      else if (fieldId == 65) {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
      else if (fieldId == 21) {
        synchronized(this) {
          mDirtyFlags |= 0x8L;
        }
        return true;
      }
      else if (fieldId == 106) {
        synchronized(this) {
          mDirtyFlags |= 0x10L;
        }
        return true;
      }
      else if (fieldId == 36) {
        synchronized(this) {
          mDirtyFlags |= 0x20L;
        }
        return true;
      }
      return false;
  }

  @Override
  protected void executeBindings() {
      long dirtyFlags = 0;
    synchronized(this) {
      // Taking the flags and zeroing them under the lock lets notifications that arrive during the
      // pass set bits for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelText = null;
    java.lang.String viewModelHint = null;
    android.view.View.OnClickListener viewModelOnClickListener = null;
    int viewModelTextSize = 0;
    int viewModelInputType = 0;
    int viewModelMaxLines = 0;
    int viewModelMaxLength = 0;
    android.graphics.drawable.Drawable viewModelDrawableBottom = null;
    android.graphics.drawable.Drawable viewModelDrawableLeft = null;
    int viewModelDrawablePadding = 0;
    int viewModelPaddingBottom = 0;
    java.lang.String viewModelErrorMessage = null;
    int viewModelPaddingLeft = 0;
    int viewModelHintColor = 0;
    android.text.TextUtils.TruncateAt viewModelEllipsize = null;
    android.graphics.drawable.Drawable viewModelDrawableRight = null;
    int viewModelMarginLeft = 0;
    boolean viewModelEnabled = false;
    boolean viewModelVisible = false;
    // The model is read once into this local, so a concurrent setViewModel cannot switch objects
    // partway through the pass. When the model is null, every read below is skipped and the zero,
    // false and null defaults are written instead, for example setMaxLines(0) and
    // setEnabled(false).
    TextViewModel viewModel = this.viewModel;
    int viewModelTextColor = 0;
    int viewModelPaddingRight = 0;
    int viewModelMarginTop = 0;
    int viewModelWidth = 0;
    int viewModelBackgroundColor = 0;
    int viewModelMarginBottom = 0;
    int viewModelPaddingTop = 0;
    int viewModelHeight = 0;
    int viewModelMarginRight = 0;
    int viewModelGravity = 0;
    android.graphics.drawable.Drawable viewModelDrawableTop = null;

    // Example: a notification with fieldId 0 sets 0x1, which matches this mask and every other
    // one, so all properties are read. A notification with fieldId 21 sets only 0x8, which skips
    // this block and matches just 0x49, so only the text is re-read and set.
    if ((dirtyFlags & 0x41L) != 0) {

        if (viewModel != null) {
          // read viewModel.hint
          viewModelHint = viewModel.getHint();
          // read viewModel.textSize
          viewModelTextSize = viewModel.getTextSize();
          // read viewModel.inputType
          viewModelInputType = viewModel.getInputType();
          // read viewModel.maxLines
          viewModelMaxLines = viewModel.getMaxLines();
          // read viewModel.maxLength
          viewModelMaxLength = viewModel.getMaxLength();
          // read viewModel.drawableBottom
          viewModelDrawableBottom = viewModel.getDrawableBottom();
          // read viewModel.drawableLeft
          viewModelDrawableLeft = viewModel.getDrawableLeft();
          // read viewModel.drawablePadding
          viewModelDrawablePadding = viewModel.getDrawablePadding();
          // read viewModel.paddingBottom
          viewModelPaddingBottom = viewModel.getPaddingBottom();
          // read viewModel.paddingLeft
          viewModelPaddingLeft = viewModel.getPaddingLeft();
          // read viewModel.hintColor
          viewModelHintColor = viewModel.getHintColor();
          // read viewModel.ellipsize
          viewModelEllipsize = viewModel.getEllipsize();
          // read viewModel.drawableRight
          viewModelDrawableRight = viewModel.getDrawableRight();
          // read viewModel.marginLeft
          viewModelMarginLeft = viewModel.getMarginLeft();
          // read viewModel.textColor
          viewModelTextColor = viewModel.getTextColor();
          // read viewModel.paddingRight
          viewModelPaddingRight = viewModel.getPaddingRight();
          // read viewModel.marginTop
          viewModelMarginTop = viewModel.getMarginTop();
          // read viewModel.width
          viewModelWidth = viewModel.getWidth();
          // read viewModel.backgroundColor
          viewModelBackgroundColor = viewModel.getBackgroundColor();
          // read viewModel.marginBottom
          viewModelMarginBottom = viewModel.getMarginBottom();
          // read viewModel.paddingTop
          viewModelPaddingTop = viewModel.getPaddingTop();
          // read viewModel.height
          viewModelHeight = viewModel.getHeight();
          // read viewModel.marginRight
          viewModelMarginRight = viewModel.getMarginRight();
          // read viewModel.gravity
          viewModelGravity = viewModel.getGravity();
        }
    }
    // Mask 0x45 also covers bits 0 and 6, so enabled is read, and applied with the listener,
    // whenever the 0x41 block runs or only bit 2 is dirty.
    if ((dirtyFlags & 0x45L) != 0) {

        if (viewModel != null) {
          // read viewModel.onClickListener
          viewModelOnClickListener = viewModel.getOnClickListener();
          // read viewModel.enabled
          viewModelEnabled = viewModel.isEnabled();
        }
    }
    if ((dirtyFlags & 0x61L) != 0) {

        if (viewModel != null) {
          // read viewModel.errorMessage
          viewModelErrorMessage = viewModel.getErrorMessage();
        }
    }
    if ((dirtyFlags & 0x51L) != 0) {

        if (viewModel != null) {
          // read viewModel.visible
          viewModelVisible = viewModel.isVisible();
        }
    }
    if ((dirtyFlags & 0x49L) != 0) {

        if (viewModel != null) {
          // read viewModel.text
          viewModelText = viewModel.getText();
        }
    }
    if ((dirtyFlags & 0x43L) != 0) {

        if (viewModel != null) {
          // read viewModel.drawableTop
          viewModelDrawableTop = viewModel.getDrawableTop();
        }
    }
    // This block writes every property the first 0x41 block fetched. They all share one mask, so
    // they are refreshed together and never one at a time.
    if ((dirtyFlags & 0x41L) != 0) {

      BaseBindingAdapter.background(this.textView, viewModelBackgroundColor);
      androidx.databinding.adapters.TextViewBindingAdapter.setDrawableBottom(this.textView, viewModelDrawableBottom);
      androidx.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.textView, viewModelDrawableLeft);
      this.textView.setCompoundDrawablePadding(viewModelDrawablePadding);
      androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.textView, viewModelDrawableRight);
      this.textView.setEllipsize(viewModelEllipsize);
      this.textView.setGravity(viewModelGravity);
      this.textView.setHint(viewModelHint);
      this.textView.setMaxLines(viewModelMaxLines);
      androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.textView, viewModelPaddingBottom);
      androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.textView, viewModelPaddingLeft);
      androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.textView, viewModelPaddingRight);
      androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.textView, viewModelPaddingTop);
      this.textView.setTextColor(viewModelTextColor);
      this.textView.setHintTextColor(viewModelHintColor);
      BaseBindingAdapter.setTextSelectColor(this.textView, viewModelInputType);
      BaseBindingAdapter.setHeight(this.textView, viewModelHeight);
      BaseBindingAdapter.setWidth(this.textView, viewModelWidth);
      BaseBindingAdapter.setMaxLength(this.textView, viewModelMaxLength);
      BaseBindingAdapter.setMargin(this.textView, viewModelMarginLeft, viewModelMarginTop, viewModelMarginRight, viewModelMarginBottom);
      BaseBindingAdapter.setTextSize(this.textView, 0, viewModelTextSize);
    }
    if ((dirtyFlags & 0x43L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.textView, viewModelDrawableTop);
    }
    // Text, visibility and the error message each have their own mask, so they are written apart
    // from the 0x41 group. On a full pass they run in this order, which puts the text before the
    // error message on the same TextView.
    if ((dirtyFlags & 0x49L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, viewModelText);
    }
    if ((dirtyFlags & 0x51L) != 0) {

      BaseBindingAdapter.visible(this.textView, viewModelVisible);
    }
    if ((dirtyFlags & 0x61L) != 0) {

      BaseBindingAdapter.fromHtml(this.textView, viewModelErrorMessage);
    }
    if ((dirtyFlags & 0x45L) != 0) {

      this.textView.setEnabled(viewModelEnabled);
      // enabled goes both to setEnabled and to the clickable argument of the adapter, so a
      // disabled or null model also leaves the view not clickable.
      androidx.databinding.adapters.ViewBindingAdapter.setClickListener(this.textView, viewModelOnClickListener, viewModelEnabled);
    }
  }
}
