/*
 * Connects a LoadMoreViewModel to a single footer TextView whose only bound property is its click
 * listener. Setting the view model, or any change it reports, raises the 0x1 dirty bit and
 * schedules a rebind. executeBindings then takes and clears the flags under the lock and hands the
 * view model's listener to the text view. Constructing the binding marks a full rebind, so the
 * first pass runs even before a view model is set.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ecg.analysis.LoadMoreViewModel;

/**
 * Binds a LoadMoreViewModel (variable 22) to item_ecg_list_load_more: a clickable footer row that
 * asks for older records.
 */
public class ItemEcgListLoadMoreBinding extends EmptyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final TextView loadMoreText;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemEcgListLoadMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout maps to one view at index 0, with no includes and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemEcgListLoadMoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.loadMoreText = (TextView) bindings[0];
        this.loadMoreText.setTag(null);
        setRootTag(root);
        // The field starts with every bit set; this call replaces that with the full-rebind bit
        // 0x2 and schedules the first pass.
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
        // Only variable id 22 is accepted, and any other id returns false so a caller can tell
        // this layout has no such variable. A value of another type for 22 throws
        // ClassCastException.
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((LoadMoreViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LoadMoreViewModel viewModel) {
        // Registers the view model as an observable under local field 0 so its change callbacks
        // reach onFieldChange, replacing any earlier registration.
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
            mDirtyFlags = 0;
        }
        LoadMoreViewModel viewModel = this.viewModel;
        // With a null view model this stays null and is still set below, which clears a listener
        // left on the row by an earlier item.
        View.OnClickListener clickListener = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                clickListener = viewModel.getClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.loadMoreText.setOnClickListener(clickListener);
        }
    }
}
