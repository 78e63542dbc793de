/*
 * Binds an EditTextViewModel to a row made of a left and a right icon, a TextInputLayout and its
 * TextInputEditText. setViewModel observes the model as field 1, and executeBindings observes the
 * model's contentObservable as field 0. A whole-object change to either object sets bit 0x2 or
 * 0x1, and invalidateAll sets 0x4; the next executeBindings pass uses these bits to decide which
 * views to refresh. The editTextandroidTextAttrChanged listener carries typed text back into
 * contentObservable, so the text is bound in both directions.
 */
package cn.dranorex.ldhealth.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.binding.adapter.BindingAdapters;
import cn.dranorex.ldhealth.viewmodel.EditTextViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.galvafen.library.ui.binding.BaseBindingAdapter;
import io.galvafen.utils.util.Strings;

/**
 * 基本输入框通用页面（带有左右图标）
 */

public class InputFieldBinding2 extends ImagePairBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  private final RelativeLayout mboundView0;
  private final TextInputLayout mboundView3;
  private final TextInputEditText mboundView4;
  // all bits set: every binding starts out dirty
  private long mDirtyFlags = -1;
  /**
   * Runs when the edit text's content changes and copies the current string into
   * viewModel.contentObservable. If either the model or its observable is null, the text is not
   * stored anywhere.
   */
  private InverseBindingListener editTextandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.contentObservable
      //         is viewModel.contentObservable.set((java.lang.String) callbackArg_0)
      String textFieldGet = TextViewBindingAdapter.getTextString(InputFieldBinding2.this.mboundView4);
      // viewModel
      EditTextViewModel viewModel = InputFieldBinding2.this.viewModel;
      // viewModel.getContentObservable() != null
      boolean viewModelTextFieldJavaLangObjectNull = false;
      // viewModel.getContentObservable()
      ObservableField<String> viewModelTextField = null;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;

      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {

        viewModelTextField = viewModel.getContentObservable();

        viewModelTextFieldJavaLangObjectNull = (viewModelTextField) != (null);
        if (viewModelTextFieldJavaLangObjectNull) {


          // The observable is registered as field 0 during executeBindings, so this set can reach
          // onChangeTextField. TextViewBindingAdapter.setText skips text that already matches the
          // view, so the round trip back to the view does not loop.
          viewModelTextField.set(((java.lang.String) (textFieldGet)));
        }
      }
    }
  };

  public InputFieldBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private InputFieldBinding2(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The 2 declares two observed fields: 0 for contentObservable and 1 for the view model.
    super(bindingComponent, root, 2
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
    );
    this.imageFirst.setTag(null);
    this.imageSecond.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (TextInputLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextInputEditText) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable EditTextViewModel viewModel) {
    // Moves observation from the previous model to this one, so the new model's notifications
    // reach onChangeViewModel through field 1.
    updateRegistration(1, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // Notifies observers of this binding that variable 22 changed, then schedules a pass that
    // re-reads the model because bit 0x2 is set.
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeTextField((ObservableField<String>) object, fieldId);
      case 1:
        return onChangeViewModel((EditTextViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeTextField(ObservableField<String> TextField, int fieldId) {
    // Only a whole-object notification (BR._all) marks the text dirty. A notification for any
    // other property id returns false and leaves the flags unchanged.
    if (fieldId == cn.dranorex.ldhealth.BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModel(EditTextViewModel ViewModel, int fieldId) {
    if (fieldId == cn.dranorex.ldhealth.BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are read and cleared under the lock. A change that arrives during the pass
    // therefore sets fresh bits and leads to another rebind instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // With a null model these defaults reach the views unchanged: false, 0 or null for every
    // property, and dp_1 padding on both sides of the edit text.
    int viewModelMaxCharacters = 0;
    boolean viewModelVisible = false;
    boolean viewModelEnable = false;
    boolean viewModelLeftIconInside = false;
    boolean viewModelFloatingLabelShown = false;
    int viewModelRightIcon = 0;
    boolean viewModelRightIconShown = false;
    boolean viewModelRightIconInside = false;
    int viewModelInputType = 0;
    TextViewBindingAdapter.AfterTextChanged viewModelTextWatcher = null;
    int viewModelImeOptions = 0;
    View.OnClickListener viewModelRightIconClick = null;
    boolean viewModelLeftIconShown = false;
    boolean viewModelHasMaxCharacters = false;
    int viewModelLeftIcon = 0;
    java.lang.String viewModelErrorText = null;
    TextView.OnEditorActionListener viewModelEditorActionListener = null;
    View.OnClickListener viewModelLeftIconClick = null;
    boolean viewModelErrorTextNotEmpty = false;
    float editTextLeftPadding = 0.0F;
    float editTextRightPadding = 0.0F;
    java.lang.String textFieldGet = null;
    EditTextViewModel viewModel = this.viewModel;

    // Mask 0x7 covers any dirty bit, so the text is re-read on every pass. Mask 0x6 covers the
    // model bit and the invalidateAll bit only. For example, flags of 0x1 from a text change
    // re-read and set only the text, while 0x2 or 0x4 also refresh every other view property.
    if ((dirtyFlags & 0x7L) != 0) {
      if ((dirtyFlags & 0x6L) != 0) {
        if (viewModel != null) {
          // read viewModel.maxCharacters
          viewModelMaxCharacters = viewModel.getMaxCharacters();
          // read viewModel.visible
          viewModelVisible = viewModel.isVisible();
          // read viewModel.enable
          viewModelEnable = viewModel.isEnabled();
          // read viewModel.leftIconInside
          viewModelLeftIconInside = viewModel.isLeftIconInside();
          // read viewModel.floatingLabelShown
          viewModelFloatingLabelShown = viewModel.isFloatingLabelShown();
          // read viewModel.rightIcon
          viewModelRightIcon = viewModel.getRightIcon();
          // read viewModel.rightIconShown
          viewModelRightIconShown = viewModel.isRightIconShown();
          // read viewModel.rightIconInside
          viewModelRightIconInside = viewModel.isRightIconInside();
          // read viewModel.inputType
          viewModelInputType = viewModel.getInputType();
          // read viewModel.textWatcher
          viewModelTextWatcher = viewModel.getTextWatcher();
          // read viewModel.imeOptions
          viewModelImeOptions = viewModel.getImeOptions();
          // read viewModel.rightIconClick
          viewModelRightIconClick = viewModel.getRightIconClick();
          // read viewModel.leftIconShown
          viewModelLeftIconShown = viewModel.isLeftIconShown();
          // read viewModel.hasMaxCharacters
          viewModelHasMaxCharacters = viewModel.hasMaxCharacters();
          // read viewModel.leftIcon
          viewModelLeftIcon = viewModel.getLeftIcon();
          // read viewModel.errorText
          viewModelErrorText = viewModel.getErrorText();
          // read viewModel.editorActionListener
          viewModelEditorActionListener = viewModel.getEditorActionListener();
          // read viewModel.leftIconClick
          viewModelLeftIconClick = viewModel.getLeftIconClick();
        }

        // read viewModel.leftIconInside ? @dimen/dp_48 : @dimen/dp_1
        Resources editTextResources = this.mboundView4.getResources();
        // The edit text reserves the dp_48 dimension on a side whose icon sits inside it, and
        // otherwise uses dp_1.
        editTextLeftPadding = viewModelLeftIconInside ? editTextResources.getDimension(R.dimen.dp_48) : editTextResources.getDimension(R.dimen.dp_1);
        // read viewModel.rightIconInside ? @dimen/dp_48 : @dimen/dp_1
        Resources editTextResources1 = this.mboundView4.getResources();
        editTextRightPadding = viewModelRightIconInside ? editTextResources1.getDimension(R.dimen.dp_48) : editTextResources1.getDimension(R.dimen.dp_1);
        // The error state is enabled only when the error text is non-empty, so a null or empty
        // string turns the error display off.
        viewModelErrorTextNotEmpty = Strings.isNotEmpty(viewModelErrorText);
      }

      // read viewModel.contentObservable
      ObservableField<String> viewModelTextField = null;
      if (viewModel != null) {
        viewModelTextField = viewModel.getContentObservable();
      }
      // Registration is redone on every pass so observation follows whatever ObservableField the
      // model currently returns. A null observable, including one from a null model, drops the old
      // registration.
      updateRegistration(0, viewModelTextField);
      if (viewModelTextField != null) {
        // read viewModel.contentObservable.get()
        textFieldGet = viewModelTextField.get();
      }
    }

    if ((dirtyFlags & 0x6L) != 0) {
      // read viewModel.hint
      java.lang.String viewModelHint = null;
      if (viewModel != null) {
        viewModelHint = viewModel.getHint();
      }
      // the floating label shows the hint when enabled, else the edit text does
      java.lang.String layoutHint = viewModelFloatingLabelShown ? viewModelHint : "";
      java.lang.String editTextHint = viewModelFloatingLabelShown ? "" : viewModelHint;
      // the input layout leaves room for an icon that is shown but not placed inside the edit text
      boolean layoutRightWide = viewModelRightIconShown && !viewModelRightIconInside;
      boolean layoutLeftWide = viewModelLeftIconShown && !viewModelLeftIconInside;
      // For example, a right icon that is shown but not inside gives the layout dp_48 of right
      // padding, while a hidden icon or an inside one gives dp_1.
      float layoutRightPadding = layoutRightWide ? this.mboundView3.getResources().getDimension(R.dimen.dp_48) : this.mboundView3.getResources().getDimension(R.dimen.dp_1);
      float layoutLeftPadding = layoutLeftWide ? this.mboundView3.getResources().getDimension(R.dimen.dp_48) : this.mboundView3.getResources().getDimension(R.dimen.dp_1);

      this.imageFirst.setOnClickListener(viewModelLeftIconClick);
      BindingAdapters.setICON(this.imageFirst, viewModelLeftIcon);
      BaseBindingAdapter.visible(this.imageFirst, viewModelLeftIconShown);
      this.imageSecond.setOnClickListener(viewModelRightIconClick);
      BindingAdapters.setICON(this.imageSecond, viewModelRightIcon);
      BaseBindingAdapter.visible(this.imageSecond, viewModelRightIconShown);
      BaseBindingAdapter.visible(this.mboundView0, viewModelVisible);
      this.mboundView3.setEnabled(viewModelEnable);
      this.mboundView3.setHint(layoutHint);
      ViewBindingAdapter.setPaddingLeft(this.mboundView3, layoutLeftPadding);
      ViewBindingAdapter.setPaddingRight(this.mboundView3, layoutRightPadding);
      this.mboundView3.setError(viewModelErrorText);
      this.mboundView3.setErrorEnabled(viewModelErrorTextNotEmpty);
      this.mboundView3.setCounterEnabled(viewModelHasMaxCharacters);
      this.mboundView3.setCounterMaxLength(viewModelMaxCharacters);
      this.mboundView4.setEnabled(viewModelEnable);
      this.mboundView4.setHint(editTextHint);
      this.mboundView4.setOnEditorActionListener(viewModelEditorActionListener);
      ViewBindingAdapter.setPaddingLeft(this.mboundView4, editTextLeftPadding);
      ViewBindingAdapter.setPaddingRight(this.mboundView4, editTextRightPadding);
      BaseBindingAdapter.setEditTextBackground(this.mboundView4, viewModelEnable);
      // The model's after-text watcher and the inverse listener are installed together, so each
      // edit both notifies the model's watcher and writes contentObservable.
      TextViewBindingAdapter.setTextWatcher(this.mboundView4, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, viewModelTextWatcher, editTextandroidTextAttrChanged);
      // imeOptions and inputType are applied only when the platform level reported by
      // getBuildSdkInt passes this check.
      if (getBuildSdkInt() >= 3) {

        this.mboundView4.setImeOptions(viewModelImeOptions);
        this.mboundView4.setInputType(viewModelInputType);
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // The text is written after inputType, so the input type in effect when the text is set is
      // the one just applied.
      TextViewBindingAdapter.setText(this.mboundView4, textFieldGet);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 falls inside both the 0x6 and 0x7 masks, so a pass after invalidateAll refreshes
      // every view.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Variable 22 is the view model; any other id returns false without changing anything.
    if (22 == variableId) {
      setViewModel((EditTextViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

}
