/*
 * Shows the training content of a TrainingCountdownViewModel as HTML in a TextView, through
 * BaseBindingAdapter.fromHtml. setHtmlModel registers the model as observed local field 0, sets a
 * dirty bit and requests a rebind; later changes on the model set further bits in
 * onChangeHtmlModel. executeBindings takes the flags and clears them under the lock, and when any
 * bit in 0x7 is set it reads the content and pushes it to the view.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class HtmlTextBinding extends HtmlTextBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;


    static {
        // Nothing is included and no id lookups are needed; the two views are mapped into slots 0
        // and 1.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final android.widget.TextView htmlView;

    public HtmlTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HtmlTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the model, at localFieldId 0.
        super(bindingComponent, root, 1
        );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.htmlView = (android.widget.TextView) bindings[1];
        this.htmlView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask tested in executeBindings, so an invalidation
                // forces htmlView to refresh.
                mDirtyFlags = 0x4L;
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
        // Only variable id 22 is accepted; any other id returns false.
        if (22 == variableId) {
            setHtmlModel((cn.dranorex.ldhealth.breath.TrainingCountdownViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHtmlModel((cn.dranorex.ldhealth.breath.TrainingCountdownViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 sets 0x1 and fieldId 21 sets 0x2. Any other fieldId returns false, so nothing is
     * rebound.
     */
    private boolean onChangeHtmlModel(cn.dranorex.ldhealth.breath.TrainingCountdownViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public void setHtmlModel(@Nullable cn.dranorex.ldhealth.breath.TrainingCountdownViewModel HtmlModel) {
        // Moves the observer on local field 0 to the new model, so its later property changes
        // reach onFieldChange case 0.
        updateRegistration(0, HtmlModel);
        this.htmlModel = HtmlModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable 22 changed.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock, so changes that arrive during
        // the bind set new bits and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.dranorex.ldhealth.breath.TrainingCountdownViewModel HtmlModel = htmlModel;
        java.lang.String trainingContent = null;

        // The 0x7 mask covers a model set (0x1), field 21 (0x2) and invalidateAll (0x4). For
        // example, calling setHtmlModel from a clean state leaves flags at 0x1; 0x1 & 0x7 = 1, so
        // the content is read again.
        if ((dirtyFlags & 0x7L) != 0) {
            // With a null model, trainingContent stays null and is still passed to fromHtml.
            if (HtmlModel != null) {
                // read HtmlModel.trainingContent
                trainingContent = HtmlModel.getTrainingContent();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            io.galvafen.library.ui.binding.BaseBindingAdapter.fromHtml(this.htmlView, trainingContent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
