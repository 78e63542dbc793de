/*
 * Binds the feedback layout, whose root LinearLayout includes a header layout, to the view fields
 * declared by EditTextRecyclerBinding. The constructor resolves seven slots, passes the included
 * layout in slot 1 up as the FooterBinding header and registers it as a contained binding. The
 * lifecycle calls fan out to the header: invalidateAll also invalidates it, executeBindings runs
 * its bindings after clearing this binding's flags, hasPendingBindings also consults it, and
 * setLifecycleOwner passes the owner on.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.AdviceFeedbackViewModel;

public class FeedbackBinding extends EditTextRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;

    static {
        // Seven binding slots; the include inside slot 0 (the root) is named include_header,
        // occupies slot 1 and inflates R.layout.include_header.
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        includedLayouts.setIncludes(0,
                new String[]{"include_header"},
                new int[]{1},
                new int[]{R.layout.include_header});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.et_advice, 2);
        viewIds.put(R.id.rcv_picture, 3);
        viewIds.put(R.id.et_contact_way, 4);
        viewIds.put(R.id.cb_upload, 5);
        viewIds.put(R.id.tv_upload_the_log_hint, 6);
    }

    private final LinearLayout root;
    /**
     * Bit 0x1 belongs to the view model slot, 0x2 to the header slot and 0x4 to a full
     * invalidation.
     */
    private long dirtyFlags = -1;

    public FeedbackBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
    }

    private FeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: local id 0 for the view model and 1 for the header, matching the
        // two cases in onFieldChange.
        super(bindingComponent, root, 2
                , (CheckBox) bindings[5]
                , (EditText) bindings[2]
                , (EditText) bindings[4]
                , (FooterBinding) bindings[1]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[6]
        );
        // Makes this binding the header's container, so rebind requests from the header are routed
        // through this binding.
        setContainedBinding(this.header);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean setDirtyFlag(AdviceFeedbackViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * A whole-object change of the header (fieldId 0) sets bit 0x2; other header property ids are
     * left unhandled.
     */
    private boolean setHeaderDirtyFlag(FooterBinding FooterBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The header's bindings run inside this pass, so its views update together with this
        // binding.
        executeBindingsOn(header);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent with a dirty header still reports pending work.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // Invalidating the header too keeps a full refresh from leaving the included views stale.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return setDirtyFlag((AdviceFeedbackViewModel) object, fieldId);
            case 1:
                return setHeaderDirtyFlag((FooterBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so any lifecycle-aware data it observes follows the same
        // lifecycle as this binding.
        header.setLifecycleOwner(lifecycleOwner);
    }

    public void setViewModel(AdviceFeedbackViewModel viewModel) {
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((AdviceFeedbackViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
