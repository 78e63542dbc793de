/*
 * Concrete binding for a layout made of a root container, an included header and a content frame.
 * The public constructor maps the view tree into three slots and the private one stores them,
 * links the header as a child and forces a full first bind. dirtyFlags, guarded by the object
 * lock, records what changed; executeBindings clears it and then runs the header's own pending
 * bindings.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.viewmodel.me.HealthDataViewModel;

public class FlyContentBinding extends FlyContentBaseBinding  {

    /**
     * Slot 0 is the root that holds the include; slot 1 receives the include_header binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[] {"include_header"}, new int[] {1}, new int[] {R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        // fly_content maps to slot 2, later cast to the FrameLayout passed to super.
        sViewsWithIds.put(R.id.fly_content, 2);
    }
    private final LinearLayout container;
    // bit 0: item, bit 1: included header, bit 2: full rebind
    private long dirtyFlags = -1L;


    public FlyContentBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 4L marks a full rebind and drops any earlier per-field
            // bits.
            dirtyFlags = 4L;
        }
        header.invalidateAll();
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the item and 1 the header; other ids return false, so nothing is
        // scheduled.
        switch (localFieldId) {
            case 0 :
                return onItemChanged((HealthDataViewModel) object, fieldId);
            case 1 :
                return onHeaderChanged((FourLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(HealthDataViewModel item, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onHeaderChanged(FourLayoutBinding header, int fieldId) {
        switch (fieldId) {
            case 0 :
            {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public void setItem(cn.dranorex.ldhealth.viewmodel.me.HealthDataViewModel Item) {
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared without being read because this class writes no views itself; only
            // the header binding is executed.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(header);
    }

    private FlyContentBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 2
            , (FrameLayout) bindings[2]
            , (FourLayoutBinding) bindings[1]
            );
        // Must follow super, which assigned header; links it as a child of this binding.
        setContainedBinding(header);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 22 is accepted; other ids return false to tell the caller it was not
        // handled.
        if (22 == variableId) {
            setItem((cn.dranorex.ldhealth.viewmodel.me.HealthDataViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

	@Override
	public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
	}

}
