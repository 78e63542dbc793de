/*
 * Binds a page layout (a frame wrapping an included recycler, three panels, a percent root and a
 * loading view) to a HeaderFooterRecyclerViewModel. The model is observed on local field 4, and
 * three ObservableBoolean values taken from it are observed on fields 0 to 2, so flipping one
 * boolean marks only its own bit. executeBindings fetches each boolean again from the current
 * model, registers it again, and feeds it to the layout-animation or elevation adapters on the
 * panels. It then executes the included recycler binding.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;

import com.zhy.android.percent.support.PercentRelativeLayout;

import io.galvafen.library.databinding.IncludeRecyclerBinding;
import io.galvafen.library.ui.binding.BaseBindingAdapter;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class RecyclerPageBinding3 extends RecyclerPageBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        // Seven slots: root 0, panels 1, 2 and 4, frame 3 holding the include at 5, and the
        // loading view at 6, found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(3, new String[]{"include_recycler"}, new int[]{5}, new int[]{R.layout.include_recycler});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_view, 6);
    }

    public RecyclerPageBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RecyclerPageBinding3(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 5 observed local fields: three booleans, the included recycler and the page model.
        super(bindingComponent, view, 5, (FrameLayout) bindings[3], (IncludeRecyclerBinding) bindings[5], (LinearLayout) bindings[4], (LinearLayout) bindings[2], (LinearLayout) bindings[1], (MaterialProgressBar) bindings[6], (PercentRelativeLayout) bindings[0]);
        this.mDirtyFlags = -1;
        this.frame.setTag(null);
        setContainedBinding(this.recycler);
        this.leftPanel.setTag(null);
        this.centerPanel.setTag(null);
        this.rightPanel.setTag(null);
        this.percentLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.recycler.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is the bit above the five field bits 1 to 16. Every boolean mask in
            // executeBindings contains both 32 and 16, so a full invalidate or a new model reads
            // all three booleans again.
            this.mDirtyFlags = 32;
        }
        this.recycler.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Fields 0 to 2 are the booleans registered inside executeBindings, 3 is the included
        // recycler, and 4 is the page model from setPageViewModel.
        switch (localFieldId) {
            case 0:
                return onEmptyChange((ObservableBoolean) object, fieldId);
            case 1:
                return onLoadingChange((ObservableBoolean) object, fieldId);
            case 2:
                return onRefreshChange((ObservableBoolean) object, fieldId);
            case 3:
                return onIncludeRecyclerChange((IncludeRecyclerBinding) object, fieldId);
            case 4:
                return onPageDataChange((HeaderFooterRecyclerViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onEmptyChange(ObservableBoolean viewEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onLoadingChange(ObservableBoolean viewLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onRefreshChange(ObservableBoolean viewRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onIncludeRecyclerChange(IncludeRecyclerBinding includeRecycler, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onPageDataChange(HeaderFooterRecyclerViewModel pageData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.recycler.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (22 != variableId) {
            return false;
        }
        setPageViewModel((HeaderFooterRecyclerViewModel) variable);
        return true;
    }

    public void setPageViewModel(HeaderFooterRecyclerViewModel PageViewModel) {
        // This moves only the slot-4 observer to the new model; the booleans on slots 0 to 2
        // switch over when executeBindings registers them again.
        updateRegistration(4, PageViewModel);
        this.model = PageViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HeaderFooterRecyclerViewModel pageModel = this.model;
        boolean viewEmpty = false;
        boolean viewLoading = false;
        boolean viewRefresh = false;
        // 55 = 32|16|4|2|1, every bit that can affect one of the three booleans. Bit 8 (the
        // recycler include) alone skips this block and the panel updates, leaving only the child
        // binding to run.
        if ((dirtyFlags & 55) != 0) {
            ObservableBoolean emptyObservable;
            ObservableBoolean loadingObservable;
            ObservableBoolean refreshObservable;
            // 49 = 32|16|1. If the boolean from getLoadMoreEnabled flips, onEmptyChange sets the
            // flags to 1; 1&49 is nonzero while 1&50 and 1&52 are 0, so only rightPanel's
            // elevation is reset.
            if ((dirtyFlags & 49) != 0) {
                if (pageModel != null) {
                    emptyObservable = pageModel.getLoadMoreEnabled();
                } else {
                    emptyObservable = null;
                }
                // Registering on every pass keeps slot 0 on whatever boolean the current model
                // returns. With a null model the slot is registered with null, dropping the old
                // listener, and the value stays false.
                updateRegistration(0, emptyObservable);
                if (emptyObservable != null) {
                    viewEmpty = emptyObservable.get();
                }
            }
            if ((dirtyFlags & 50) != 0) {
                if (pageModel != null) {
                    loadingObservable = pageModel.getLoadingVisible();
                } else {
                    loadingObservable = null;
                }
                updateRegistration(1, loadingObservable);
                if (loadingObservable != null) {
                    viewLoading = loadingObservable.get();
                }
            }
            if ((dirtyFlags & 52) != 0) {
                if (pageModel != null) {
                    refreshObservable = pageModel.getRefreshEnabled();
                } else {
                    refreshObservable = null;
                }
                updateRegistration(2, refreshObservable);
                if (refreshObservable != null) {
                    viewRefresh = refreshObservable.get();
                }
            }
        }
        if ((dirtyFlags & 50) != 0) {
            // The loading value drives animateLayoutChanges on these three views.
            BaseBindingAdapter.setAnimateLayoutChanges(this.leftPanel, viewLoading);
            BaseBindingAdapter.setAnimateLayoutChanges(this.rightPanel, viewLoading);
            BaseBindingAdapter.setAnimateLayoutChanges(this.percentLayout, viewLoading);
        }
        if ((dirtyFlags & 52) != 0) {
            BaseBindingAdapter.setEnableElevation(this.centerPanel, viewRefresh);
        }
        if ((dirtyFlags & 49) != 0) {
            // rightPanel is set from both the loading value and this value, under separate bits 2
            // and 1.
            BaseBindingAdapter.setEnableElevation(this.rightPanel, viewEmpty);
        }
        // The recycler include is executed on every pass, whatever bits were set.
        ViewDataBinding.executeBindingsOn(this.recycler);
    }
}
