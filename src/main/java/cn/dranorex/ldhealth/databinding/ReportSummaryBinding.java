/*
 * Shows a FilterDataItem's label text in a TextView, using two observed slots. Slot 1 is the
 * FilterDataItem passed as variable 22, and slot 0 is the ObservableField<String> returned by its
 * getLabel. Replacing the model sets 0x2, and a new value in the label field sets 0x1. Both lead
 * to executeBindings, which re-reads the label, re-registers slot 0 on it and writes the text.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.model.FilterDataItem;

public class ReportSummaryBinding extends HealthRecordBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final LinearLayout container;
    private final TextView label;

    private long dirtyFlags = -1;

    public ReportSummaryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private ReportSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves slot 0 for the label field and slot 1 for the model.
        super(bindingComponent, root, 2);
        this.container = ((LinearLayout) bindings[0]);
        this.container.setTag(null);
        this.label = ((TextView) bindings[1]);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setModel((FilterDataItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(FilterDataItem Model) {
        // Observes the model as slot 1, so a whole-object change reaches onChangeModel and sets
        // bit 0x2.
        updateRegistration(1, Model);
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The cast assumes slot 0 holds only the label field registered in
                // executeBindings.
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeModel((FilterDataItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        switch (fieldId) {
            // Example: label.set on the current label reaches here with field id 0, sets 0x1, and
            // the next pass matches mask 0x7 and rewrites the text.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeModel(FilterDataItem Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a label change that arrives during binding
        // sets bits for another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String titleGet = null;
        ObservableField<String> title = null;
        FilterDataItem model = this.model;

        // Any of the three bits re-reads the whole chain, because a new model may return a
        // different label field.
        if ((dirtyFlags & 0x7) != 0) {

            if (model != null) {
                title = model.getLabel();
            }
            // This runs even when title is null, so slot 0 always follows the label of the current
            // model.
            updateRegistration(0, title);

            if (title != null) {
                titleGet = title.get();
            }
        }
        if ((dirtyFlags & 0x7) != 0) {
            // A missing model or label leaves titleGet null, and the TextView receives null.
            TextViewBindingAdapter.setText(this.label, titleGet);
        }
    }

    /* flag mapping
        flag 0 (0x1L): model.label
        flag 1 (0x2L): model
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
