/*
 * Binds a LinearLayout holding a Button and two included edit-text layouts to a view model that
 * exposes two EditTextViewModel children and a click listener. The outer model sits in observation
 * slot 2, the two inner models in slots 0 and 4, and the included bindings in slots 1 and 3. Each
 * slot's handler sets its own bit in mDirtyFlags. executeBindings reads only the values whose bits
 * are set, hands the inner models to the included bindings and then runs those bindings at once.
 * Invalidation, pending checks and the lifecycle owner are forwarded to both included bindings.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model2.EditTextActionViewModel;
import cn.dranorex.ldhealth.viewmodel.common.EditTextPairViewModel;
import cn.dranorex.ldhealth.viewmodel.EditTextViewModel;

public class EditButtonBinding extends PairButtonBinding  {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(4);
        // The root (index 0) includes the same layout twice, at binding slots 2 and 3, which
        // become the left and right included bindings.
        sIncludes.setIncludes(0,
            new String[]{"include_edittext_view_model", "include_edittext_view_model"},
            new int[]{2, 3},
            new int[]{R.layout.include_edittext_view_model, R.layout.include_edittext_view_model});
        sViewsWithIds = null;
    }

    // views
    private final LinearLayout rootLayout;
    private final Button button;

    // one bit per observed field or property; the top bit marks a full rebind
    private long mDirtyFlags = -1L;

    public EditButtonBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EditButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observation slots, 0 to 4, that onFieldChange dispatches on.
        super(bindingComponent, root, 5
            , (cn.dranorex.ldhealth.databinding.ImagePairBinding) bindings[2]
            , (cn.dranorex.ldhealth.databinding.ImagePairBinding) bindings[3]
            );
        // views
        setContainedBinding(this.leftButton);
        // As contained bindings, both included layouts have their pending state and lifecycle
        // driven by this binding.
        setContainedBinding(this.rightButton);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button = (android.widget.Button) bindings[1];
        this.button.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked after the own flags, so an included layout with unbound changes
        // also keeps this binding pending.
        if (leftButton.hasPendingBindings()) {
            return true;
        }
        if (rightButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x20 is the full-rebind bit; every mask in executeBindings includes it, so all
                // three values are reread.
                mDirtyFlags = 32L;
        }
        leftButton.invalidateAll();
        rightButton.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        leftButton.setLifecycleOwner(lifecycleOwner);
        rightButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 4 hold the inner models registered in executeBindings, and slot 2 holds the
        // outer model from setViewModel. Slots 1 and 3 carry the included bindings.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstEditTextViewModel((EditTextViewModel) object, fieldId);
            case 1 :
                return onChangeFirstEditTextBinding((cn.dranorex.ldhealth.databinding.ImagePairBinding) object, fieldId);
            case 2 :
                return onChangeEditTextActionViewModel((EditTextActionViewModel) object, fieldId);
            case 3 :
                return onChangeSecondEditTextBinding((cn.dranorex.ldhealth.databinding.ImagePairBinding) object, fieldId);
            case 4 :
                return onChangeSecondEditTextViewModel((EditTextViewModel) object, fieldId);
        }
        return false;
    }


    private boolean onChangeEditTextActionViewModel(EditTextActionViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFirstEditTextViewModel(EditTextViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondEditTextViewModel(EditTextViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 2 and 8, set when an included binding changes, appear in no executeBindings mask; they
     * only keep this binding pending until the next pass, which still runs both included bindings.
     */
    private boolean onChangeSecondEditTextBinding(ImagePairBinding SecondEditTextBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFirstEditTextBinding(ImagePairBinding FirstEditTextBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }



    public void setViewModel(EditTextActionViewModel ViewModel) {
        // Slot 2 observes the outer model; bit 4 lies in 0x25, 0x24 and 0x34, so a new model
        // rereads both inner models and the listener.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((EditTextActionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditTextViewModel viewModelFirstEditText = null;
        EditTextViewModel viewModelSecondEditText = null;
        EditTextPairViewModel viewModel = this.viewModel;
        View.OnClickListener viewModelClickListener = null;

        // Bit layout: 1 is the first inner model, 4 the outer model, 0x10 the second inner model
        // and 0x20 a full rebind. Example: a change only in the second inner model gives 0x10.
        // That passes 0x35 and 0x34 but not 0x25 or 0x24, so only the right binding gets a model.
        if ((dirtyFlags & 0x35L) != 0) {
            if ((dirtyFlags & 0x25L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.firstEditTextViewModel
                        viewModelFirstEditText = viewModel.getFirstEditTextViewModel();
                    }
                    // Re-registering slot 0 follows whichever inner model is current, so edits
                    // inside it set bit 1; a null outer model registers null and stops that
                    // observation.
                    updateRegistration(0, viewModelFirstEditText);
            }
            if ((dirtyFlags & 0x24L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.clickListener
                        viewModelClickListener = viewModel.getClickListener();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.secondEditTextViewModel
                        viewModelSecondEditText = viewModel.getSecondEditTextViewModel();
                    }
                    updateRegistration(4, viewModelSecondEditText);
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.leftButton.setViewModel(viewModelFirstEditText);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.rightButton.setViewModel(viewModelSecondEditText);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.button.setOnClickListener(viewModelClickListener);
        }
        // The included bindings run their pending work synchronously here, so their views reflect
        // the models just handed to them in this same pass.
        ViewDataBinding.executeBindingsOn(this.leftButton);
        ViewDataBinding.executeBindingsOn(this.rightButton);
    }
}
