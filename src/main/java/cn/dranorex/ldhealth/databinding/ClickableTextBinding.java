/*
 * Binds a TwoButtonViewModel presenter to a frame layout holding two text views, and puts the
 * presenter's right and left click listeners on them. setPresenter, or setVariable with id 22,
 * stores the presenter, registers it for change notices and sets dirty bit 0; a change reported by
 * the presenter sets the same bit through onFieldChange. executeBindings takes and clears the
 * dirty flags under the lock, then reads the stored presenter and sets both listeners.
 * Construction ends with invalidateAll, so the first pass sets the listeners even before a
 * presenter is given.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import cn.dranorex.ldhealth.model2.TwoButtonViewModel;

public class ClickableTextBinding extends HeaderBaseBinding  {

    /**
     * With no includes and no id table, mapBindings finds all three views by their binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ClickableTextBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a three-slot array: slot 0 is the root frame, and slots 1 and 2 are
        // the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ClickableTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved: slot 0, used for the observed presenter.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Each tag is cleared once its view has been found, so the view no longer carries the
        // lookup marker.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, leaving bit 1 alone; a fresh binding goes from all
                // ones to 0x2, which still passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 22 is taken; any other id returns false, so the caller knows this
        // binding has no such variable.
        if (22 == variableId) {
            setPresenter((TwoButtonViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(TwoButtonViewModel presenter) {
        // Observing the presenter as local field 0 routes its property changes to onFieldChange,
        // and it replaces any earlier registration in that slot.
        updateRegistration(0, presenter);
        this.settingItem = presenter;
        synchronized(this) {
            // Bit 0 marks the presenter as changed; the requestRebind call after it schedules
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPresenterChanged((TwoButtonViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onPresenterChanged(TwoButtonViewModel Presenter, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets bit 0 and returns true, which asks the base class to rebind;
            // other field ids return false and cause no rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long __dirtyFlags = 0;
        View.OnClickListener rightClickListener = null;
        View.OnClickListener leftClickListener = null;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so bits set by another thread
            // during this pass survive for the next one.
            __dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TwoButtonViewModel settingItem = this.settingItem;

        // Either bit 0 (new or changed presenter) or bit 1 (invalidateAll) makes the listeners
        // reload.
        if ((__dirtyFlags & 0x3L) != 0) {

                // With a null presenter both listeners stay null, and the calls below then clear
                // any listener set earlier.
                if (settingItem != null) {
                    // Presenter.RightClickListener
                    rightClickListener = settingItem.getRightClickListener();
                    // Presenter.LeftClickListener
                    leftClickListener = settingItem.getLeftClickListener();
                }
        }
        if ((__dirtyFlags & 0x3L) != 0) {

            // The right listener goes on the first text view and the left listener on the second.
            this.mboundView1.setOnClickListener(rightClickListener);
            this.mboundView2.setOnClickListener(leftClickListener);
        }
    }
}
