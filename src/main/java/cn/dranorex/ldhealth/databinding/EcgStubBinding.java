/*
 * Holds a StubModel for a layout whose content sits behind a ViewStub, wrapped in a ViewStubProxy.
 * setModel stores the model, sets a dirty bit and requests a rebind. executeBindings forwards the
 * model as variable 22 to the stub's binding once the stub is inflated, then runs that binding's
 * pending work. Before inflation only the model is kept.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.common.StubModel;

public class EcgStubBinding extends EcgStubBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_stub, 1);
    }
    @NonNull
    private final LinearLayout rootLayout;

    // bit 0x1: model changed; 0x2 requests a full rebind
    private long mDirtyFlags = -1L;
    public EcgStubBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and the ViewStub at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private EcgStubBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field id, 0, used for the model.
        super(bindingComponent, root, 1
            , new ViewStubProxy((ViewStub) bindings[1])
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the proxy to this binding so it can reach its container when the stub inflates.
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both 0x1 and 0x2 lie in mask 0x3, so a full rebind forwards the current model.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setModel((StubModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the model under local id 0, so its change notifications reach onChangeModel and
     * set bit 0x1.
     */
    public void setModel(@Nullable StubModel Model) {
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((StubModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(StubModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StubModel model = this.model;
        // The forward is skipped until the stub is inflated, and the model then stays only in
        // this.model.
        if ((dirtyFlags & 0x3L) != 0 && this.viewStub.isInflated()) {
                // hand the model on to the inflated stub layout
                this.viewStub.getBinding().setVariable(22, model);
        }
        // Runs the inflated layout's pending bindings in the same pass, so it picks up the
        // forwarded model without waiting for its own frame.
        if (this.viewStub.getBinding() != null) {
                executeBindingsOn(this.viewStub.getBinding());
        }
    }
}
