/*
 * Binds a layout whose only view is a WebView to a WebViewModel. Both are handed to
 * WebViewModel.loadWebView whenever the model is set, changes as a whole, or the binding is fully
 * invalidated. Bit 1 tracks the model and bit 2 marks a full rebind; executeBindings clears both
 * under the lock before loading.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.viewmodel.WebViewModel;

public class WebViewBinding3 extends WebViewBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public WebViewBinding3(DataBindingComponent bindingComponent, View root) {
        // One slot: the root, which is the WebView itself.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private WebViewBinding3(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (WebView) bindings[0]);
        this.mDirtyFlags = -1;
        this.webView.setTag(null);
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
            // 2 is the bit above the model bit 1, and mask 3 in executeBindings covers both.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onWebModelChange((WebViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onWebModelChange(WebViewModel webModel, int fieldId) {
        // Only a whole-object change (fieldId 0) marks the binding dirty; property-specific
        // notifications return false and do not reload.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public void setWebModel(WebViewModel webModel) {
        // Registering on slot 0 moves observation from any earlier model to this one.
        updateRegistration(0, webModel);
        this.model = webModel;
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
        setWebModel((WebViewModel) variable);
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        WebViewModel webModel = this.model;
        // After setWebModel the flags are 1, and 1&3 is nonzero, so loadWebView runs. The model
        // passed is whatever is stored, which is null if none was ever set.
        if ((dirtyFlags & 3) != 0) {
            WebViewModel.loadWebView(this.webView, webModel);
        }
    }
}
