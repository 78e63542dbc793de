/*
 * Binds a TrainingFooterViewModel to a training-footer layout with a check box, an edit field and
 * a clickable text. The only binding work is attaching one fixed click listener to that text, and
 * a tap calls the current model's submitSettings. setEntity and model change events set dirty bits
 * and request a rebind, but executeBindings acts only on the full-rebind bit. A click goes from
 * the TextView through a PositionClickListener built in the constructor to onItemClick, which
 * reads the model at click time.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.ui.listener.PositionClickListener;
import cn.dranorex.ldhealth.breath.TrainingFooterViewModel;

public class TimesMusicBinding extends CheckEditBaseBinding implements PositionClickListener.PositionClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 and 3 come from these ids and go to the superclass; the constructor reads slot 0 as
     * the root and slot 1 as the times text.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_times, 2);
        sViewsWithIds.put(R.id.cb_music, 3);
    }
    // views
    private final RelativeLayout mRootLayout;
    private final TextView mTimesText;
    // listeners
    private final View.OnClickListener mClickCallback;

    // 0x1: view model changed, 0x2: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    public TimesMusicBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots (0 to 3), matching the indices the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TimesMusicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the model is observed in slot 0.
        super(bindingComponent, root, 1
            , (CheckBox) bindings[3]
            , (EditText) bindings[2]
            );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTimesText = (TextView) bindings[1];
        this.mTimesText.setTag(null);
        setRootTag(root);
        // listeners
        mClickCallback = new PositionClickListener(this, 1);
        // Replaces the all-ones initial flags with the full-rebind bit 0x2, so the first pass
        // attaches the listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as the setters; this returns true from construction until the first
        // pass clears the bits.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 22 is recognised; other ids return false.
            if (22 == variableId) {
                setEntity((TrainingFooterViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setEntity(TrainingFooterViewModel item) {
        // Observes the model in slot 0 so its change events reach onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private boolean onChangeEntity(TrainingFooterViewModel item, int fieldId) {
        // Field 0 sets 0x1 and other ids are ignored. The rebind this bit triggers finds no view
        // to update.
        switch (fieldId) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEntity((TrainingFooterViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes arriving during the pass are kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind touches a view. A model change sets 0x1, which nothing here reads,
        // because onItemClick fetches item at click time.
        if ((dirtyFlags & 0x2L) != 0) {
                this.mTimesText.setOnClickListener(mClickCallback);
        }
    }

    @Override
    public final void onItemClick(int position, View callbackArg_0) {
        TrainingFooterViewModel item = this.item;
        // With a null model the tap does nothing; the position passed to PositionClickListener is
        // not used.
        boolean itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {
            item.submitSettings();
        }
    }
}
