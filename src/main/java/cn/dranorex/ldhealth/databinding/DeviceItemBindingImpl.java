/*
 * Binds a device row to a DeviceItemViewModel. Name, mac, state text and type text fill four text
 * views, and the state colour and several visibility values style them. The model's click listener
 * drives the row's click handling and an arrow icon. Only the model is registered, under local id
 * 0. Each property change it reports sets one bit in mDirtyFlags, so the next executeBindings
 * reads and writes just the views tied to that property. Replacing the model, or a whole-object
 * change, sets bit 0x1, which is inside every mask and refreshes all of them.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.dranorex.ldhealth.R;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class DeviceItemBindingImpl extends StatusTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These four views have no binding expression and are found by id into slots 8 to 11,
        // after the root and the seven tagged views in slots 0 to 7.
        sViewsWithIds.put(R.id.iv_dev, 8);
        sViewsWithIds.put(R.id.tv_name, 9);
        sViewsWithIds.put(R.id.tv_dev, 10);
        sViewsWithIds.put(R.id.tv_seq, 11);
    }
    @NonNull
    private final android.widget.RelativeLayout container;
    @NonNull
    private final android.widget.TextView statusText;
    @NonNull
    private final android.widget.ImageView iconView;
    @NonNull
    private final android.widget.ImageView arrowView;

    public DeviceItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DeviceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field id, 0, for the model.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.statusText = (android.widget.TextView) bindings[2];
        this.statusText.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[3];
        this.iconView.setTag(null);
        this.arrowView = (android.widget.ImageView) bindings[7];
        this.arrowView.setTag(null);
        this.titleView.setTag(null);
        this.valueView.setTag(null);
        this.unitView.setTag(null);
        this.hintView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is inside every mask tested in executeBindings, so it forces a full
                // refresh.
                mDirtyFlags = 0x400L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setDevice((cn.dranorex.ldhealth.bind.DeviceItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDevice(@Nullable cn.dranorex.ldhealth.bind.DeviceItemViewModel ViewModel) {
        // Local id 0 sends the model's change notices, whole-object and per-property, to
        // onDeviceChanged.
        updateRegistration(0, ViewModel);
        this.model = ViewModel;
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
                return onDeviceChanged((cn.dranorex.ldhealth.bind.DeviceItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onDeviceChanged(cn.dranorex.ldhealth.bind.DeviceItemViewModel DeviceItemViewModel, int fieldId) {
        // Each property id maps to one bit; for example, id 96 sets 0x80, and in executeBindings
        // only the 0x481 mask overlaps it, so only unitView's text is rewritten. An id not listed
        // returns false and requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 95) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelName = null;
        boolean viewModelDefaultClickListener = false;
        java.lang.String viewModelMac = null;
        int viewModelSelectedVisibility = 0;
        int viewModelStateColor = 0;
        int viewModelDeviceVisibility = 0;
        int viewModelDefaultVisibility = 0;
        boolean viewModelHasClickListener = false;
        android.view.View.OnClickListener viewModelClickListener = null;
        int viewModelCustomListenerVisibility = 0;
        java.lang.String viewModelStateText = null;
        java.lang.String viewModelTypeText = null;
        cn.dranorex.ldhealth.bind.DeviceItemViewModel viewModel = this.model;

        if ((dirtyFlags & 0x7ffL) != 0) {
                // 0x403 is the full-refresh, model and deviceVisibility bits; with a null model
                // the value stays 0, the same value as View.VISIBLE.
                if ((dirtyFlags & 0x403L) != 0 && viewModel != null) {
                    // read viewModel.deviceVisibility
                    viewModelDeviceVisibility = viewModel.getDeviceVisibility();
                }
                if ((dirtyFlags & 0x409L) != 0 && viewModel != null) {
                    // read viewModel.defaultVisibility
                    viewModelDefaultVisibility = viewModel.getDefaultVisibility();
                }
                if ((dirtyFlags & 0x421L) != 0 && viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
                // These three values have no property bit of their own, so a change to them
                // appears only after setDevice, a whole-object change or invalidateAll.
                if ((dirtyFlags & 0x401L) != 0 && viewModel != null) {
                    // read viewModel.clickListener
                    viewModelClickListener = viewModel.getClickListener();
                    // read viewModel.defaultClickListener
                    viewModelDefaultClickListener = viewModel.isDefaultClickListener();
                    // read viewModel.hasClickListener
                    viewModelHasClickListener = viewModel.hasClickListener();
                }
                if ((dirtyFlags & 0x441L) != 0 && viewModel != null) {
                    // read viewModel.mac
                    viewModelMac = viewModel.getMac();
                }
                if ((dirtyFlags & 0x481L) != 0 && viewModel != null) {
                    // read viewModel.stateText
                    viewModelStateText = viewModel.getStateText();
                }
                if ((dirtyFlags & 0x405L) != 0 && viewModel != null) {
                    // read viewModel.typeText
                    viewModelTypeText = viewModel.getTypeText();
                }
                // stateColor has its own bit, 0x100, apart from stateText's 0x80, so a change
                // reported for one of them skips the other's write to unitView.
                if ((dirtyFlags & 0x501L) != 0 && viewModel != null) {
                    // read viewModel.stateColor
                    viewModelStateColor = viewModel.getStateColor();
                }
                if ((dirtyFlags & 0x601L) != 0 && viewModel != null) {
                    // read viewModel.customListenerVisibility
                    viewModelCustomListenerVisibility = viewModel.getCustomListenerVisibility();
                }
                if ((dirtyFlags & 0x411L) != 0 && viewModel != null) {
                    // read viewModel.selectedVisibility
                    viewModelSelectedVisibility = viewModel.getSelectedVisibility();
                }
        }
        // Each write below uses the same mask as its read, so a view is written only with a value
        // recomputed in this pass.
        if ((dirtyFlags & 0x403L) != 0) {
            BaseBindingAdapter.visibility(this.container, viewModelDeviceVisibility);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            // Whether the row is clickable comes from hasClickListener, read apart from the
            // listener itself, so the two can disagree.
            ViewBindingAdapter.setOnClick(this.container, viewModelClickListener, viewModelHasClickListener);
            // The arrow follows defaultClickListener, not hasClickListener.
            BaseBindingAdapter.visible(this.arrowView, viewModelDefaultClickListener);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            BaseBindingAdapter.visibility(this.statusText, viewModelDefaultVisibility);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            BaseBindingAdapter.visibility(this.iconView, viewModelSelectedVisibility);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelName);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            TextViewBindingAdapter.setText(this.valueView, viewModelMac);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            // unitView carries three bindings, text, colour and visibility, each under its own
            // bit, so each can change without the other two.
            TextViewBindingAdapter.setText(this.unitView, viewModelStateText);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            this.unitView.setTextColor(viewModelStateColor);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            BaseBindingAdapter.visibility(this.unitView, viewModelCustomListenerVisibility);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            // hintView shows typeText, whose own bit is 0x4.
            TextViewBindingAdapter.setText(this.hintView, viewModelTypeText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.deviceVisibility
        flag 2 (0x4L): viewModel.typeText
        flag 3 (0x8L): viewModel.defaultVisibility
        flag 4 (0x10L): viewModel.selectedVisibility
        flag 5 (0x20L): viewModel.name
        flag 6 (0x40L): viewModel.mac
        flag 7 (0x80L): viewModel.stateText
        flag 8 (0x100L): viewModel.stateColor
        flag 9 (0x200L): viewModel.customListenerVisibility
        flag 10 (0x400L): null
    flag mapping end*/
}
