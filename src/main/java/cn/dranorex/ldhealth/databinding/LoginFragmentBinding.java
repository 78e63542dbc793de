/*
 * Data binding for a login layout whose root is a PercentRelativeLayout. The layout holds six
 * included sub-layouts (two edit texts, a button, two text views and an image view) and three
 * plain views found by id (a logo image, a spinner and a text view). The public constructor maps
 * ten slots, and the private one hands them all to the LoginBinding2 constructor and registers the
 * six child bindings. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * forward to those children. Dirty bits 0x1 to 0x40 track the seven observed local fields, and
 * 0x80 marks a full invalidation.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;

public class LoginFragmentBinding extends LoginBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten slots: 0 is the root, 1 to 6 are the included layouts and 7 to 9 are the views found
        // by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // item_easy_edit_text and item_text_view_model each appear twice. They get separate slots,
        // so each copy has its own binding instance.
        sIncludes.setIncludes(0,
                new String[] {"item_easy_edit_text", "item_easy_edit_text", "item_easy_button", "item_text_view_model", "item_image_view_model", "item_text_view_model"},
                new int[] {1, 2, 3, 4, 5, 6},
                new int[] {R.layout.item_easy_edit_text, R.layout.item_easy_edit_text, R.layout.item_easy_button, R.layout.item_text_view_model, R.layout.item_image_view_model, R.layout.item_text_view_model});
        // Maps view ids to slots: logo to 7, spinner to 8 and the other-login text to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_logo, 7);
        sViewsWithIds.put(R.id.app_spinner, 8);
        sViewsWithIds.put(R.id.tv_other_login, 9);
    }

    public LoginFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The ten matches the highest slot used (9) plus one. Fewer slots would leave these
        // indices out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LoginFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 matches the localFieldId cases 0 to 6 in onFieldChange. The base constructor takes
        // the slots in the order 8, 1, 4, 3, 5, 2, 6, 7, 0, 9, so any change to sIncludes or
        // sViewsWithIds must keep these casts in step.
        super(bindingComponent, root, 7
                , (android.widget.Spinner) bindings[8]
                , (cn.dranorex.ldhealth.databinding.InputBinding) bindings[1]
                , (cn.dranorex.ldhealth.databinding.TextViewModelBinding) bindings[4]
                , (cn.dranorex.ldhealth.databinding.ButtonBinding) bindings[3]
                , (cn.dranorex.ldhealth.databinding.ImageViewBinding) bindings[5]
                , (cn.dranorex.ldhealth.databinding.InputBinding) bindings[2]
                , (cn.dranorex.ldhealth.databinding.TextViewModelBinding) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (com.zhy.android.percent.support.PercentRelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[9]
                );
        // Only the six included bindings are registered. The views from sViewsWithIds are plain
        // views with no binding of their own.
        setContainedBinding(firstEditText);
        setContainedBinding(firstTextViewModel);
        setContainedBinding(easyButton);
        setContainedBinding(imageViewModel);
        setContainedBinding(secondEditText);
        setContainedBinding(secondTextViewModel);
        // rootLayout comes from slot 0 through the base constructor. The tag is cleared once the
        // mapping is done.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the bit just above the seven field bits 0x1 to 0x40, so the flags are
                // nonzero after an invalidation.
                mDirtyFlags = 0x80L;
        }
        // The children are invalidated in the same order that executeBindings later runs them.
        firstEditText.invalidateAll();
        secondEditText.invalidateAll();
        easyButton.invalidateAll();
        firstTextViewModel.invalidateAll();
        imageViewModel.invalidateAll();
        secondTextViewModel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first. Each child follows in the order used elsewhere, and the
            // first with pending work returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (firstEditText.hasPendingBindings()) {
            return true;
        }
        if (secondEditText.hasPendingBindings()) {
            return true;
        }
        if (easyButton.hasPendingBindings()) {
            return true;
        }
        if (firstTextViewModel.hasPendingBindings()) {
            return true;
        }
        if (imageViewModel.hasPendingBindings()) {
            return true;
        }
        if (secondTextViewModel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 22 is accepted; any other id returns false.
        if (22 == variableId) {
            setViewModel((cn.dranorex.ldhealth.bind.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to each included binding, so the children and this binding are
        // tied to one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        firstEditText.setLifecycleOwner(lifecycleOwner);
        secondEditText.setLifecycleOwner(lifecycleOwner);
        easyButton.setLifecycleOwner(lifecycleOwner);
        firstTextViewModel.setLifecycleOwner(lifecycleOwner);
        imageViewModel.setLifecycleOwner(lifecycleOwner);
        secondTextViewModel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId maps to these bits: 0 first text view 0x1, 1 first edit text 0x2, 2 button
        // 0x4, 3 view model 0x8, 4 second text view 0x10, 5 second edit text 0x20, 6 image view
        // 0x40. For example, fieldId 0 on localFieldId 4 sets flags |= 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeTextViewModelFirst((cn.dranorex.ldhealth.databinding.TextViewModelBinding) object, fieldId);
            case 1 :
                return onChangeEasyEditText((cn.dranorex.ldhealth.databinding.InputBinding) object, fieldId);
            case 2 :
                return onChangeEasyButton((cn.dranorex.ldhealth.databinding.ButtonBinding) object, fieldId);
            case 3 :
                return onChangeLoginViewModel((cn.dranorex.ldhealth.bind.LoginViewModel) object, fieldId);
            case 4 :
                return onChangeTextViewModelSecond((cn.dranorex.ldhealth.databinding.TextViewModelBinding) object, fieldId);
            case 5 :
                return onChangeEasyEditTextSecond((cn.dranorex.ldhealth.databinding.InputBinding) object, fieldId);
            case 6 :
                return onChangeImageViewModel((cn.dranorex.ldhealth.databinding.ImageViewBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to fieldId 0 and returns false for any other, so no dirty bit is
     * set.
     */
    private boolean onChangeTextViewModelFirst(cn.dranorex.ldhealth.databinding.TextViewModelBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEasyEditText(cn.dranorex.ldhealth.databinding.InputBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEasyButton(cn.dranorex.ldhealth.databinding.ButtonBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginViewModel(cn.dranorex.ldhealth.bind.LoginViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextViewModelSecond(cn.dranorex.ldhealth.databinding.TextViewModelBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEasyEditTextSecond(cn.dranorex.ldhealth.databinding.InputBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImageViewModel(cn.dranorex.ldhealth.databinding.ImageViewBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable cn.dranorex.ldhealth.bind.LoginViewModel ViewModel) {
    }

    @Override
    protected void executeBindings() {
        // Clears every flag without reading it. Each child then runs its own pending bindings, in
        // the same order as invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(firstEditText);
        ViewDataBinding.executeBindingsOn(secondEditText);
        ViewDataBinding.executeBindingsOn(easyButton);
        ViewDataBinding.executeBindingsOn(firstTextViewModel);
        ViewDataBinding.executeBindingsOn(imageViewModel);
        ViewDataBinding.executeBindingsOn(secondTextViewModel);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
