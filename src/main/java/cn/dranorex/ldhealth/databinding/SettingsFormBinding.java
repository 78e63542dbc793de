/*
 * Binds a form whose PercentRelativeLayout root holds nine included layouts, an icon image, a text
 * view and one view found by id. From a RegisterViewModel it binds only the icon's click listener
 * and the text view's text, click listener and clickable state; everything inside the includes is
 * left to their own bindings, which run after these updates. setViewModel stores the model in
 * detail, listens to it and marks bit 0x80, and the four values are read again only when that bit
 * or the full-rebind bit 0x400 is dirty.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bind.RegisterViewModel;

import com.zhy.android.percent.support.PercentRelativeLayout;

public class SettingsFormBinding extends DetailBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot n (0 to 9) sets bit 1 << n when notified and 0x400 marks a full rebind; -1 dirties
     * everything until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final PercentRelativeLayout mboundView0;
    private final TextView mboundView1;

    static {
        // Thirteen indices: root at 0, text view at 1, image at 2, the nine includes nested under
        // the root at 3 to 11 in listed order, and the view with id R.id.and at 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"include_header", "item_easy_edit_text", "item_easy_edit_text", "item_easy_edit_text", "item_easy_check_box", "item_text_view_model", "item_text_view_model", "item_easy_button", "item_text_view_model"}, new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11}, new int[]{R.layout.include_header, R.layout.item_easy_edit_text, R.layout.item_easy_edit_text, R.layout.item_easy_edit_text, R.layout.item_easy_check_box, R.layout.item_text_view_model, R.layout.item_text_view_model, R.layout.item_easy_button, R.layout.item_text_view_model});
        sViewsWithIds = new SparseIntArray();
        // mapBindings finds this view by its id and stores it at index 12.
        sViewsWithIds.put(R.id.and, 12);
    }

    public SettingsFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private SettingsFormBinding(DataBindingComponent bindingComponent, 
                                View root, Object[] os) {
        // 10 is the number of observable slots handled in onFieldChange; each cast matches the
        // layout included at that index, e.g. InputBinding for the three edit-text includes at 4
        // to 6 and TextViewModelBinding at 8, 9 and 11.
        super(bindingComponent, root, 10
                , (TextView) os[12]
                , (InputBinding) os[5]
                , (CheckBoxViewBinding) os[7]
                , (ButtonBinding) os[10]
                , (FooterBinding) os[3]
                , (InputBinding) os[4]
                , (InputBinding) os[6]
                , (TextViewModelBinding) os[11]
                , (TextViewModelBinding) os[9]
                , (TextViewModelBinding) os[8]
                , (ImageView) os[2]
        );
        setContainedBinding(infoView);
        setContainedBinding(dateView);
        setContainedBinding(levelView);
        setContainedBinding(headerView);
        setContainedBinding(startView);
        setContainedBinding(endView);
        setContainedBinding(noteView);
        setContainedBinding(hintView);
        setContainedBinding(tagView);
        // The marker tags used during mapping are cleared once the views are held in fields.
        iconView.setTag(null);
        mboundView0 = (PercentRelativeLayout) os[0];
        mboundView0.setTag(null);
        mboundView1 = (TextView) os[1];
        mboundView1.setTag(null);
        setRootTag(root);
        // Starts with a full pass; 0x400 is part of the only mask tested in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the flags with 0x400 is enough because executeBindings only tests 0x480;
            // the nine includes are invalidated so their contents are rebuilt as well.
            mDirtyFlags = 0x400L;
        }
        headerView.invalidateAll();
        startView.invalidateAll();
        infoView.invalidateAll();
        endView.invalidateAll();
        dateView.invalidateAll();
        tagView.invalidateAll();
        hintView.invalidateAll();
        levelView.invalidateAll();
        noteView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists if this binding has any dirty bit or any of the nine includes does;
        // the first true ends the check.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerView.hasPendingBindings()) {
            return true;
        }
        if (startView.hasPendingBindings()) {
            return true;
        }
        if (infoView.hasPendingBindings()) {
            return true;
        }
        if (endView.hasPendingBindings()) {
            return true;
        }
        if (dateView.hasPendingBindings()) {
            return true;
        }
        if (tagView.hasPendingBindings()) {
            return true;
        }
        if (hintView.hasPendingBindings()) {
            return true;
        }
        if (levelView.hasPendingBindings()) {
            return true;
        }
        if (noteView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 22 is taken; other ids return false, and a value that is not a
        // RegisterViewModel fails the cast.
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((RegisterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(RegisterViewModel ViewModel) {
        // Slot 7 moves the change listener from the old model to the new one; bit 0x80 is in mask
        // 0x480, so the icon and text view are refreshed on the next pass.
        updateRegistration(7, ViewModel);
        this.detail = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Each include gets the same owner so lifecycle-aware values inside it follow this
        // layout's owner.
        super.setLifecycleOwner(lifecycleOwner);
        headerView.setLifecycleOwner(lifecycleOwner);
        startView.setLifecycleOwner(lifecycleOwner);
        infoView.setLifecycleOwner(lifecycleOwner);
        endView.setLifecycleOwner(lifecycleOwner);
        dateView.setLifecycleOwner(lifecycleOwner);
        tagView.setLifecycleOwner(lifecycleOwner);
        hintView.setLifecycleOwner(lifecycleOwner);
        levelView.setLifecycleOwner(lifecycleOwner);
        noteView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeaderViewModel((CheckBoxViewBinding) object, fieldId);
            case 1:
                return onChangeEditTextOne((InputBinding) object, fieldId);
            case 2:
                return onChangeTextViewThree((TextViewModelBinding) object, fieldId);
            case 3:
                return onChangeTextViewOne((TextViewModelBinding) object, fieldId);
            case 4:
                return onChangeEditTextTwo((InputBinding) object, fieldId);
            case 5:
                return onChangeCheckBoxViewModel((ButtonBinding) object, fieldId);
            case 6:
                return onChangeEditTextThree((InputBinding) object, fieldId);
            case 7:
                return onChangeViewModel((RegisterViewModel) object, fieldId);
            case 8:
                return onChangeButtonViewModel((FooterBinding) object, fieldId);
            case 9:
                return onChangeTextViewTwo((TextViewModelBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeaderViewModel(CheckBoxViewBinding HeaderViewModel, int fieldId) {
        // A notification with fieldId 0 marks the slot dirty and asks for a rebind; other ids are
        // ignored. Every slot bit except 0x80 lies outside 0x480, so such changes alter none of
        // this layout's own views.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEditTextOne(InputBinding EditTextOne, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTextViewOne(TextViewModelBinding TextViewOne, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTextViewThree(TextViewModelBinding TextViewThree, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTextViewTwo(TextViewModelBinding TextViewTwo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEditTextTwo(InputBinding EditTextTwo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCheckBoxViewModel(ButtonBinding CheckBoxViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEditTextThree(InputBinding EditTextThree, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(RegisterViewModel viewModel, int fieldId) {
        // Slot 7 is the model itself; since its getters are plain calls that are not observed one
        // by one, only a whole-model notification or setViewModel makes the four values be read
        // again.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeButtonViewModel(FooterBinding ButtonViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener titleModelOnClick = null;
        // detail is read once so the listeners, text and enabled flag all come from the same model
        // in this pass.
        RegisterViewModel viewModel = this.detail;
        java.lang.String titleModelText = null;
        boolean titleModelEnable = false;
        android.view.View.OnClickListener titleModelOnClick1 = null;

        // Worked case: setViewModel sets 0x80 and 0x80 & 0x480 is non-zero, so the four getters
        // run; if only slot 4 (0x10) is dirty, 0x10 & 0x480 is 0 and the icon and text view keep
        // their values. A null model leaves both listeners and the text null and the enabled flag
        // false.
        if ((dirtyFlags & 0x480L) != 0) {

            if (viewModel != null) {
                titleModelOnClick = viewModel.getPasswordToggleClickListener();
                titleModelEnable = viewModel.isSendCaptchaEnabled();
                titleModelText = viewModel.getSendCaptchaText();
                titleModelOnClick1 = viewModel.getSendCaptchaClickListener();
            }
        }
        if ((dirtyFlags & 0x480L) != 0) {
            this.iconView.setOnClickListener(titleModelOnClick);
            TextViewBindingAdapter.setText(this.mboundView1, titleModelText);
            // setOnClick sets the listener and then the clickable state, so when
            // isSendCaptchaEnabled is false the text view takes no clicks even though a listener
            // is set.
            ViewBindingAdapter.setOnClick(this.mboundView1, titleModelOnClick1, titleModelEnable);
        }
        // The includes run their bindings after this layout's own views are set.
        executeBindingsOn(headerView);
        executeBindingsOn(startView);
        executeBindingsOn(infoView);
        executeBindingsOn(endView);
        executeBindingsOn(dateView);
        executeBindingsOn(tagView);
        executeBindingsOn(hintView);
        executeBindingsOn(levelView);
        executeBindingsOn(noteView);
    }
}
