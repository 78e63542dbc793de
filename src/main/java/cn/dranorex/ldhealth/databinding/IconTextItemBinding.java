/*
 * Binds a list row made of an icon and a title to a HeightItemViewModel held in the inherited
 * viewModel field. setViewModel registers the model on observable slot 0, so its property
 * notifications reach onFieldChange, which turns them into dirty bits. executeBindings then reads
 * only the getters whose bits are set and pushes the icon resource and height text into the two
 * views. With a null model, icon resource 0 and null text are passed on.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.bind.HeightItemViewModel;
import cn.dranorex.ldhealth.image.ImageUtils;

public class IconTextItemBinding extends ViewModelBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = null;
    private final ImageView iconView;
    private final TextView titleView;
    private final LinearLayout root;
    /**
     * Bit 0x1 means a new model or a whole-object change, 0x2 property id 30, 0x4 property id 32
     * and 0x8 a full invalidation.
     */
    private long dirtyFlags = -1;

    public IconTextItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
    }

    private IconTextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, local id 0, used by setViewModel's registration.
        super(bindingComponent, root, 1);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Returns false for any property id other than 0, 30 and 32, so those notifications schedule
     * nothing.
     */
    private boolean setDirtyFlag(HeightItemViewModel item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so a change arriving while the views are
        // updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HeightItemViewModel viewModel = this.viewModel;
        int androidDatabindingmUiControllerViewModelIconRes = 0;
        String androidDatabindingmUiControllerViewModelHeightText = null;
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x1|0x2|0x8, so the icon is refreshed for a new model, property id 30 or an
            // invalidation; flags 0x4 from property id 32 give 0x4 & 0xb = 0 and leave the icon
            // alone.
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    androidDatabindingmUiControllerViewModelIconRes = viewModel.getIconRes();
                }
            }

            // 0xd is 0x1|0x4|0x8, so a change of property id 30 alone (0x2) skips the text.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    androidDatabindingmUiControllerViewModelHeightText = viewModel.getHeightText();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            ImageUtils.setImageResourceIfValid(this.iconView, androidDatabindingmUiControllerViewModelIconRes);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.titleView, androidDatabindingmUiControllerViewModelHeightText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return setDirtyFlag((HeightItemViewModel) object, fieldId);
        }
        return false;
    }

    public void setViewModel(HeightItemViewModel viewModel) {
        // Registering first swaps which object reports changes on slot 0 before the new model is
        // stored.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable id 22 changed, then schedules the pass
        // that applies bit 0x1.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((HeightItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
