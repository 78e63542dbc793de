/*
 * Binds a HealthGroupViewModel to a question row whose options list lives in an included
 * include_recycler binding. The outer binding keeps its own dirty bits: 0x1 for the view model,
 * 0x2 for the include and 0x4 for a full rebind. It forwards invalidation, pending checks, the
 * lifecycle owner and execution to the include, so both halves refresh together. executeBindings
 * sets the title text and colour from the view model, then runs the include's pending bindings.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bind.HealthGroupViewModel;

import io.galvafen.library.databinding.IncludeRecyclerBinding;

/**
 * One question of the health questionnaire: its title, coloured by whether any option is checked,
 * and the list of options.
 */
public class ItemHealthBinding extends RecyclerPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are three bindings in all: index 0 is the root LinearLayout, 1 is the title, and 2
        // is the include_recycler layout included into view 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[] {"include_recycler"},
                new int[] {2},
                new int[] {R.layout.include_recycler});
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces that with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemHealthBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHealthBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The layout has no "more" icon, so none is passed.
        super(bindingComponent, root, 2
            , (IncludeRecyclerBinding) bindings[2]
            , (ImageView) null
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        // Registers the include as a child, so a rebind it requests is routed through this
        // binding.
        setContainedBinding(this.recyclerInclude);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A full rebind replaces every other bit. The include is invalidated too, because its
            // flags are kept separately.
            mDirtyFlags = 0x4L;
        }
        recyclerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending for the whole row.
        return recyclerInclude.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (22 == variableId) {
            setViewModel((HealthGroupViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable HealthGroupViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        recyclerInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the view model (its notifyChange arrives as fieldId 0), 1 the included list.
        if (fieldId == 0 && localFieldId < 2) {
            synchronized(this) {
                // Shifting by the local id keeps the bits apart: local 0 gives 0x1 and local 1
                // gives 0x2. Notifications for a single property, where fieldId is not 0, are
                // ignored and return false.
                mDirtyFlags |= 1L << localFieldId;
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
        HealthGroupViewModel viewModel = this.viewModel;
        String viewModelTitle = null;
        int viewModelTextColor = 0;
        // 0x5 covers a view-model change or a full rebind. A change on the include alone (0x2)
        // gives 0x2 & 0x5 = 0, so the title is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            if (viewModel != null) {
                viewModelTitle = viewModel.getTitle();
                viewModelTextColor = viewModel.getTextColor();
            }
            TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
            // The colour is applied only for a non-null view model, so with null the title text is
            // cleared but keeps its last colour.
            if (viewModel != null) {
                this.titleView.setTextColor(viewModelTextColor);
            }
        }
        // Runs after the title, so the include binds in the same pass as the row.
        executeBindingsOn(recyclerInclude);
    }
}
