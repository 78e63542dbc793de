/*
 * Binds a TrainingItemViewModel to a LinearLayout row of three texts, plus a BalloonView that is
 * located by id. setItem observes the model in slot 0 and marks it dirty. Each watched property
 * (fields 96, 102 and 31) owns its own bit, so executeBindings re-reads and rewrites only the text
 * tied to the property that changed. The constructor invalidates everything once so the first pass
 * fills all three texts.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.view.widget.BalloonView;
import cn.dranorex.ldhealth.breath.TrainingItemViewModel;

public class BalloonItemBinding extends BalloonBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The BalloonView has an id but no binding expression, so it is found by id and placed at
        // slot 4 of the mapped array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_balloon, 4);
    }

    private final LinearLayout rootLayout;
    private final TextView titleText;
    private final TextView subtitleText;
    private final TextView valueText;

    public BalloonItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BalloonItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is handed to the base class, which keeps the BalloonView; slots 0 to 3 stay
        // private here.
        super(bindingComponent, root, 1
                , (BalloonView) bindings[4]
                );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        this.valueText = (TextView) bindings[3];
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits: 0x1 means the model was replaced or all its properties changed, 0x2 is field 96, 0x4
     * is field 102, 0x8 is field 31 and 0x10 is full invalidation.
     */
    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 16 is bit 0x10, which is included in every mask in executeBindings.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 22 maps to the model; other ids return false.
        if (22 == variableId) {
            setItem((TrainingItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(TrainingItemViewModel Item) {
        // Observing the model in slot 0 lets its property changes reach onFieldChange.
        updateRegistration(0, Item);
        this.viewModel = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((TrainingItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each known fieldId ORs in its own bit and returns true. Unknown ids return false, so no
     * rebind is requested for them.
     */
    private boolean onChangeItem(TrainingItemViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 96) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 102) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking a snapshot and clearing it under the lock keeps bits set by concurrent changes
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String itemPace = null;
        String itemValue = null;
        String itemTitle = null;
        TrainingItemViewModel item = viewModel;

        if ((dirtyFlags & 0x1fL) != 0) {
                // Example: a field 102 change sets 0x4. 0x4 & 0x15 is non-zero while 0x4 & 0x13
                // and 0x4 & 0x19 are zero, so only getLevelText is called and only subtitleText is
                // set.
                if ((dirtyFlags & 0x15L) != 0 && item != null) {
                    itemPace = item.getLevelText();
                }
                if ((dirtyFlags & 0x13L) != 0 && item != null) {
                    itemTitle = item.getPhaseText();
                }
                if ((dirtyFlags & 0x19L) != 0 && item != null) {
                    itemValue = item.getHrText();
                }
        }
        // A null model leaves these strings null, so the bound texts are cleared.
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, itemPace);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, itemValue);
        }
    }
}
