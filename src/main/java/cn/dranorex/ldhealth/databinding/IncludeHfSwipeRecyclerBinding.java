/*
 * Drives a progress bar's visibility and a swipe-refresh layout's enabled state from two
 * ObservableBoolean values of the view model. It also forwards invalidation, pending checks, the
 * lifecycle owner and binding passes to one included recycler layout. The view model itself is
 * stored but not observed; only its two booleans are registered, and a change to either sets its
 * own dirty bit and triggers a rebind. executeBindings rereads and re-registers each boolean only
 * when its own bit, the model bit or the full-invalidation bit is set.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.SwipeRecyclerViewModel;

import com.zhy.android.percent.support.PercentRelativeLayout;

import io.galvafen.library.databinding.IncludeRecyclerBinding;
import io.galvafen.library.ui.binding.BaseBindingAdapter;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds a SwipeRecyclerViewModel (variable 22) to include_hf_swipe_recycler. Dirty bits: 0x1
 * loadingVisible, 0x2 refreshEnabled, 0x4 model, 0x8 full invalidation.
 */
public class IncludeHfSwipeRecyclerBinding extends SwipeRecyclerBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: 0 to 4 are tagged views, 5 is the include, and 6 is the view found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include is listed under slot 3, the SwipeRefreshLayout, so include_recycler sits
        // inside it and not directly under the root.
        sIncludes.setIncludes(3, new String[]{"include_recycler"}, new int[]{5}, new int[]{R.layout.include_recycler});
        sViewsWithIds = new SparseIntArray();
        // The loading view is located by its id into slot 6 instead of by a binding tag, which is
        // why the constructor clears no tag on it.
        sViewsWithIds.put(R.id.loading_view, 6);
    }

    private long mDirtyFlags = -1L;

    public IncludeHfSwipeRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private IncludeHfSwipeRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local field slots; executeBindings registers only 0 (loading) and 1 (refresh).
        super(bindingComponent, root, 3
                , (IncludeRecyclerBinding) bindings[5]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[1]
                , (MaterialProgressBar) bindings[6]
                , (PercentRelativeLayout) bindings[0]
                , (SwipeRefreshLayout) bindings[3]
        );
        setContainedBinding(this.recyclerInclude);
        this.contentLayout.setTag(null);
        this.emptyLayout.setTag(null);
        this.errorLayout.setTag(null);
        this.percentLayout.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in both masks used by executeBindings, so both booleans are reread and both
            // views are written.
            mDirtyFlags = 0x8L;
        }
        recyclerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return recyclerInclude.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((SwipeRecyclerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SwipeRecyclerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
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
        // ObservableBoolean reports its changes with field id 0, so other ids return false; slot 0
        // maps to bit 0x1 and slot 1 to 0x2.
        if ((localFieldId == 0 || localFieldId == 1) && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SwipeRecyclerViewModel viewModel = this.viewModel;
        boolean viewModelLoadingVisible = false;
        boolean viewModelRefreshEnabled = false;

        // 0xd is 0x1|0x4|0x8 and 0xe is 0x2|0x4|0x8. If only refreshEnabled changed, the flags are
        // 0x2: 0x2 & 0xd is 0, so the loading value is neither reread nor written, while 0x2 & 0xe
        // is nonzero, so swipeRefresh.setEnabled runs.
        if ((dirtyFlags & 0xdL) != 0) {
            // With no view model, the observable is null, updateRegistration drops the old
            // listener, and the value stays false.
            ObservableBoolean loadingObservable = viewModel != null ? viewModel.getLoadingVisible() : null;
            updateRegistration(0, loadingObservable);
            if (loadingObservable != null) {
                viewModelLoadingVisible = loadingObservable.get();
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ObservableBoolean refreshObservable = viewModel != null ? viewModel.getRefreshEnabled() : null;
            updateRegistration(1, refreshObservable);
            if (refreshObservable != null) {
                viewModelRefreshEnabled = refreshObservable.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Uses the same mask as the read, so an unread default of false never overwrites the
            // bar.
            BaseBindingAdapter.visible(this.progressBar, viewModelLoadingVisible);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // With no view model, false here turns swipe refresh off.
            this.swipeRefresh.setEnabled(viewModelRefreshEnabled);
        }
        // The include is bound after both of this layout's views.
        executeBindingsOn(recyclerInclude);
    }
}
