/*
 * Binds a single row (a label, an edit field and two clickable text views) to a
 * SimpleDialogViewModel. The item is observed on local field 0, and onItemChange turns each of six
 * property ids into its own dirty bit, while bit 64 marks a full rebind. executeBindings reads
 * only the getters whose mask overlaps the set bits, then updates only the matching views. A
 * single property change therefore touches one view attribute.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.model2.SimpleDialogViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

public class PhoneItemBinding extends EditTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout containerLayout;
    private final TextView labelView;
    private final TextView valueView;
    private final TextView actionView;
    private long mDirtyFlags;

    static {
        // There are no includes and no id-only views; all five slots are views that carry
        // expressions.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public PhoneItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PhoneItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One observed local field; slot 2 is the EditText handed to the superclass.
        super(bindingComponent, view, 1, (EditText) bindings[2]);
        this.mDirtyFlags = -1;
        this.editText.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.labelView = (TextView) bindings[1];
        this.labelView.setTag(null);
        this.valueView = (TextView) bindings[3];
        this.valueView.setTag(null);
        this.actionView = (TextView) bindings[4];
        this.actionView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 is the bit above the six property bits 1 to 32, and every mask in executeBindings
            // contains 64, so a full invalidate refreshes every view.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemChange((SimpleDialogViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onItemChange(SimpleDialogViewModel item, int fieldId) {
        // Property ids map to bits: 0 (whole object) to 1, 76 to 2, 80 to 4, 52 to 8, 77 to 16 and
        // 49 to 32. Any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 76) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 80) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 77) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId != 49) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
    }

    public void setItem(SimpleDialogViewModel item) {
        // Registering the new item on slot 0 stops observation of any earlier item.
        updateRegistration(0, item);
        this.model = item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (22 != variableId) {
            return false;
        }
        setItem((SimpleDialogViewModel) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        int itemEditTextVisibility = 0;
        int itemActionVisibility = 0;
        String itemLabel = null;
        OnClickListener itemConfirmClick = null;
        int itemValueVisibility = 0;
        OnClickListener itemCancelClick = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SimpleDialogViewModel item = this.model;
        // 127 is the union of all seven bits. Each inner mask is 64|1 plus the bit of the one
        // property it depends on: 67 = 64+2+1 for getVisibility, 97 = 64+32+1 for
        // getCancelVisibility. If the item raises property 80, the flags become 4; only 4&69 is
        // nonzero, so only getConfirmListener is read and only valueView's listener is reset.
        if ((dirtyFlags & 127) != 0) {
            if ((dirtyFlags & 67) != 0) {
                // With a null item the defaults stay null or 0, so the label is cleared, listeners
                // are removed and visibility 0 is applied.
                if (item != null) {
                    itemEditTextVisibility = item.getVisibility();
                }
            }
            if ((dirtyFlags & 97) != 0) {
                if (item != null) {
                    itemActionVisibility = item.getCancelVisibility();
                }
            }
            if ((dirtyFlags & 73) != 0) {
                if (item != null) {
                    itemValueVisibility = item.getConfirmVisibility();
                }
            }
            if ((dirtyFlags & 65) != 0) {
                if (item != null) {
                    itemLabel = item.getMessage();
                }
            }
            if ((dirtyFlags & 69) != 0) {
                if (item != null) {
                    itemConfirmClick = item.getConfirmListener();
                }
            }
            if ((dirtyFlags & 81) != 0) {
                if (item != null) {
                    itemCancelClick = item.getCancelListener();
                }
            }
        }
        // Each view update uses the same mask as the getter that feeds it, so a value is written
        // only in the pass where it was just read.
        if ((dirtyFlags & 67) != 0) {
            BaseBindingAdapter.visibility(this.editText, itemEditTextVisibility);
        }
        if ((dirtyFlags & 65) != 0) {
            TextViewBindingAdapter.setText(this.labelView, itemLabel);
        }
        if ((dirtyFlags & 69) != 0) {
            // valueView takes both the confirm listener and the confirm visibility, under separate
            // bits 4 and 8.
            this.valueView.setOnClickListener(itemConfirmClick);
        }
        if ((dirtyFlags & 73) != 0) {
            BaseBindingAdapter.visibility(this.valueView, itemValueVisibility);
        }
        if ((dirtyFlags & 81) != 0) {
            this.actionView.setOnClickListener(itemCancelClick);
        }
        if ((dirtyFlags & 97) != 0) {
            BaseBindingAdapter.visibility(this.actionView, itemActionVisibility);
        }
    }
}
