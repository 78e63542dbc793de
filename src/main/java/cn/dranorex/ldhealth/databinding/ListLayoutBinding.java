/*
 * Binds a list screen layout to a HeaderViewModel. Three LinearLayouts are filled with the model's
 * content, header and footer view-model lists, and the RelativeLayout root takes the model's
 * background colour and its header-visible flag. All five values are read and applied together
 * whenever the model is replaced, sends a whole-object change, or the binding is invalidated;
 * property-level notifications are ignored. The views are located through layout tags.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;

import java.util.List;

public class ListLayoutBinding extends FooterBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 model replaced or whole-model change, 0x2 full invalidation. -1 leaves the binding
     * pending until invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // ================================================================================
    // 构造函数
    // ================================================================================
    public ListLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ListLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the three LinearLayouts at indices 1 to 3 and the RelativeLayout
        // root at index 0. There is 1 observed local field.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[3]
                , (RelativeLayout) bindings[0]
        );
        this.contentContainer.setTag(null);
        this.headerContainer.setTag(null);
        this.footerContainer.setTag(null);
        this.listContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // ================================================================================
    // 变量生命周期监听
    // ================================================================================
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask, so every value is reapplied on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 22 is routed to setListViewModel; any other id returns false.
        if (22 == variableId) {
            setListViewModel((HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onListChange((HeaderViewModel) object, fieldId);
        }
        return false;
    }

    // ================================================================================
    // 变量监听
    // ================================================================================
    private boolean onListChange(HeaderViewModel BindModel1, int fieldId) {
        // Only fieldId 0 is recorded. Individual property notifications return false, so a change
        // to one property does not refresh the views until the model is replaced or sends a
        // whole-object change.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    // ================================================================================
    // 变量执行绑定
    // ================================================================================
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock lets changes that arrive during the pass set
            // bits for the next one.
            mDirtyFlags = 0;
        }
        HeaderViewModel listViewModel = mListViewModel;
        boolean listViewModelHeaderVisibleBoolean = false;
        List<BaseViewModel> listViewModelFooterModels = null;
        List<BaseViewModel> listViewModelHeaderModels = null;
        int listViewModelBackgroundColor = 0;
        List<BaseViewModel> listViewModelContentModels = null;

        // 0x3 covers both bits, so any pass with a pending bit rereads all five values; there is
        // no per-property split. With a null model the lists stay null, the colour 0 and the flag
        // false, and these defaults are passed on.
        if ((dirtyFlags & 0x3L) != 0) {
                if (listViewModel != null) {
                    // read listViewModel.headerVisible
                    listViewModelHeaderVisibleBoolean = listViewModel.isHeaderVisible();
                    // read listViewModel.footerModels
                    listViewModelFooterModels = listViewModel.getFooterModels();
                    // read listViewModel.headerModels
                    listViewModelHeaderModels = listViewModel.getHeaderModels();
                    // read listViewModel.backgroundColor
                    listViewModelBackgroundColor = listViewModel.getBackgroundColor();
                    // read listViewModel.contentModels
                    listViewModelContentModels = listViewModel.getContentModels();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Each container is handed its own list from the model: content, header and footer
            // respectively.
            io.galvafen.library.ui.binding.BaseBindingAdapter.appendViewList(this.contentContainer, listViewModelContentModels);
            io.galvafen.library.ui.binding.BaseBindingAdapter.appendViewList(this.headerContainer, listViewModelHeaderModels);
            io.galvafen.library.ui.binding.BaseBindingAdapter.appendViewList(this.footerContainer, listViewModelFooterModels);
            // Both the colour and the visibility flag target listContainer, the root.
            io.galvafen.library.ui.binding.BaseBindingAdapter.background(this.listContainer, listViewModelBackgroundColor);
            io.galvafen.library.ui.binding.BaseBindingAdapter.visible(this.listContainer, listViewModelHeaderVisibleBoolean);
        }
    }

    // ================================================================================
    // 变量设置
    // ================================================================================
    public void setListViewModel(@Nullable HeaderViewModel ListViewModel) {
        // Slot 0 matches onListChange. Registering replaces observation of any earlier model.
        updateRegistration(0, ListViewModel);
        this.mListViewModel = ListViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Raises change id 22 to observers, then schedules a pass.
        notifyPropertyChanged(22);
        super.requestRebind();
    }
}
