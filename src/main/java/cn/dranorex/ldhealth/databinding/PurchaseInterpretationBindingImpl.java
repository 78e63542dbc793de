/*
 * Binding that pushes a PurchaseInterpretationViewModel's strings and click listeners into five
 * mapped views. setViewModel registers the model as observed slot 0, marks it dirty and requests a
 * rebind; onFieldChange marks the same bit when the model reports a change. executeBindings then
 * takes and clears the flags under the lock and, if either of its two bits is set, reads all four
 * values from the model and writes them to the views in one pass. The flags are shared between
 * setters, change callbacks and the binding pass, so every access is synchronized.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.ecg.analysis.PurchaseInterpretationViewModel;

/**
 * Binds a PurchaseInterpretationViewModel (variable 22) to activity_purchase_interpretation: the
 * back arrow, the service description, the purchase state and the purchase button.
 */
public class PurchaseInterpretationBindingImpl extends PurchaseInterpretationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null, so mapBindings finds the views only from the binding tags in the layout,
        // with no included layouts and no id-only views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView backButton;
    @NonNull
    private final TextView descriptionText;
    @NonNull
    private final TextView stateText;
    @NonNull
    private final Button purchaseButton;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    /**
     * Public entry used by inflation: maps exactly five tagged views from root into an array, then
     * hands that array to the private constructor.
     */
    public PurchaseInterpretationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PurchaseInterpretationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, matching the single observable this binding tracks:
        // the view model registered at index 0.
        super(bindingComponent, root, 1
            );
        // The casts follow the binding index order in the layout (root, back arrow, description,
        // state, purchase button); a different order in the layout would make a cast fail.
        this.rootLayout = (LinearLayout) bindings[0];
        this.backButton = (ImageView) bindings[1];
        this.descriptionText = (TextView) bindings[2];
        this.stateText = (TextView) bindings[3];
        this.purchaseButton = (Button) bindings[4];
        // The binding tags are cleared once the views are mapped; the root instead gets this
        // binding's own tag through setRootTag.
        this.rootLayout.setTag(null);
        this.backButton.setTag(null);
        this.descriptionText.setTag(null);
        this.stateText.setTag(null);
        this.purchaseButton.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass runs even before a view model is set; with no
        // model the texts and listeners are written as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs: 0x2 alone already passes the 0x3 mask in
            // executeBindings, so a pending 0x1 need not be kept.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction because the constructor calls invalidateAll; false only
            // after executeBindings has zeroed the flags and nothing has marked them since.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 22 is the only one this layout accepts; any other id returns false so the
        // caller knows the value was not applied.
        if (22 == variableId) {
            setViewModel((PurchaseInterpretationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable PurchaseInterpretationViewModel viewModel) {
        // Registers the new model as observed slot 0, replacing whatever was observed there
        // before; a null model leaves the slot empty.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 22 changed before the views are rebound.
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
            // Returning true tells the base class the change matters, so it schedules a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and zeroes the flags under the lock, so a change that arrives during the pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PurchaseInterpretationViewModel viewModel = this.viewModel;
        String description = null;
        String state = null;
        View.OnClickListener backClickListener = null;
        View.OnClickListener purchaseClickListener = null;
        // Mask 0x3 covers both the view-model bit and the full-rebind bit, so either cause rereads
        // every value; for example flags 0x2 give 0x2 & 0x3 = 0x2, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves all four locals null, which clears both texts and removes both
            // click listeners.
            if (viewModel != null) {
                description = viewModel.getDescriptionText();
                state = viewModel.getStateText();
                backClickListener = viewModel.getBackClickListener();
                purchaseClickListener = viewModel.getPurchaseClickListener();
            }
        }
        // Uses the same mask as the read above, so views are written exactly when values were
        // read; the getters return new listener objects on each pass.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, description);
            TextViewBindingAdapter.setText(this.stateText, state);
            this.backButton.setOnClickListener(backClickListener);
            this.purchaseButton.setOnClickListener(purchaseClickListener);
        }
    }
}
