/*
 * Concrete binding that shows the title of a TabTextViewModel in a single text view. setModel
 * registers the model as local field 1 and marks it dirty; executeBindings then reads the model's
 * title ObservableField, registers that as local field 0 so later title changes trigger a rebind,
 * and writes the current string into the view. Callbacks and setters set bits in dirtyFlags under
 * the object lock, and each rebind pass snapshots and clears them.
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

import cn.dranorex.ldhealth.model.TabTextViewModel;

public class TextItemBinding extends TextBinding  {

    /**
     * No includes and no id-mapped views: mapBindings collects only the root in slot 0 and the
     * tagged text view in slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout container;
    // bit 0: title field, bit 1: model, bit 2: full rebind
    private long dirtyFlags = -1L;


    public TextItemBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    public void invalidateAll() {
        // 4L is the full-rebind bit; since executeBindings tests mask 0x7, it forces the text to
        // be rewritten.
        synchronized(this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTextChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onModelChanged((TabTextViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onTextChanged(ObservableField<String> text, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onModelChanged(TabTextViewModel model, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public void setModel(cn.dranorex.ldhealth.model.TabTextViewModel Model) {
        // Swaps the observed model before storing it, so change events from a previous model stop
        // reaching onModelChanged.
        updateRegistration(1, Model);
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving mid-bind sets fresh bits and
            // schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String textText = null;
        TabTextViewModel model = this.model;
        ObservableField<String> textObservableText = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                textObservableText = model.getTitle();
            }
            // Registration is redone on every pass, so a replaced title field or a null model
            // drops the old ObservableField; passing null just removes it.
            updateRegistration(0, textObservableText);

            if (textObservableText != null) {
                textText = textObservableText.get();
            }
        }
        // Example: a title change sets 0x1, 0x1 & 0x7 is non-zero, so the view gets the new
        // string; with a null model textText stays null and the text is set to null.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.text, textText);
        }
    }

    private TextItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 2
            , (TextView) bindings[1]
            );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setModel((cn.dranorex.ldhealth.model.TabTextViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
