/*
 * Binds a SwitchItemViewModel to a row holding a title and a switch. Any notification from the
 * view model sets bit 0x1, and the constructor's invalidateAll sets 0x2. When either bit is set,
 * executeBindings reads the title, colour and checked state together and writes all three, so no
 * view is refreshed on its own. No listener is set on the switch here; the state flows only from
 * the view model to the view.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.analysis.report.SwitchItemViewModel;

/**
 * Binds a SwitchItemViewModel (variable 22) to item_switch: the row title in its colour and the
 * switch state.
 */
public class ItemSwitchBinding extends SwitchItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemSwitchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three views: 0 is the root, 1 the title, and 2 the switch handed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (Switch) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.titleText = (TextView) bindings[1];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.switchButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            // Variable 22 is the only id accepted; any other returns false, and a value of another
            // type throws ClassCastException.
            setViewModel((SwitchItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SwitchItemViewModel viewModel) {
        // Observing the view model under local field 0 routes its change callbacks to
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the view model or of an observable it exposes rebinds every view.
        if (localFieldId >= 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a change posted during this pass sets a fresh bit and
            // schedules another pass.
            mDirtyFlags = 0;
        }
        SwitchItemViewModel viewModel = this.viewModel;
        // These defaults are used when the view model is null: no title, colour 0 and unchecked.
        String title = null;
        int textColor = 0;
        boolean checked = false;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                title = viewModel.getTitle();
                textColor = viewModel.getTextColor();
                checked = viewModel.isChecked();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
            // Applied even with a null view model, where colour int 0 is fully transparent in
            // ARGB.
            this.titleText.setTextColor(textColor);
            // The adapter skips the call when the switch already has this state, so an unchanged
            // switch fires no change event.
            CompoundButtonBindingAdapter.setChecked(this.switchButton, checked);
        }
    }
}
