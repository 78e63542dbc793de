/*
 * Binds a training-finish layout to a TrainingFinishViewModel observed in local slot 0. Setting
 * the view model, or a property change on it, sets bits in dirtyFlags: 0x1 for the whole object,
 * 0x2 for property 100, 0x4 for property 82 and 0x8 for a full refresh. executeBindings then
 * snapshots and clears the bits, calls only the getters whose masks match, and writes two texts
 * and one click listener.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.breath.TrainingFinishViewModel;

public class FlyTimeBinding extends FlyTimeBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_logo, 4);
        viewsWithIds.put(R.id.tv_logo, 5);
        // Indices 1 to 3 are taken by views located through their binding tags, which the
        // constructor clears, so these id-matched views start at 4 and the array needs 7 slots.
        viewsWithIds.put(R.id.fly_time, 6);
    }

    private final LinearLayout rootLayout;
    private final TextView flyTimeText;
    private final TextView timeText;
    private long dirtyFlags = -1L;

    public FlyTimeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }

    private FlyTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot count 1 reserves local field 0 for the view model; the base stores bindings[3] as
        // flyTime, so that TextView is the one that gets the click listener.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[6]
                , (ImageView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.flyTimeText = (TextView) bindings[1];
        this.flyTimeText.setTag(null);
        this.timeText = (TextView) bindings[2];
        this.timeText.setTag(null);
        this.flyTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((TrainingFinishViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(TrainingFinishViewModel ViewModel) {
        // Moves the property listener from the previous view model to this one; a null argument
        // only removes the old listener.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 22 changed, then schedules a pass that
        // calls every getter, since bit 0x1 is in all three masks.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((TrainingFinishViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Runs when slot 0's view model reports a change; returning true makes the base request a
     * rebind, while unknown field ids return false and leave the views as they are.
     */
    private boolean onViewModelChanged(TrainingFinishViewModel ViewModelField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 100) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 82) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags in one locked step means a change that lands while
            // views are being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrainingFinishViewModel viewModel = this.viewModel;
        View.OnClickListener viewModelCreateDismissListener = null;
        String viewModelTimesRateText = null;
        java.lang.String viewModelRhythmRateText = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Each mask joins the bits a value depends on: 0xd is 0x1, 0x4 and 0x8, so a change to
            // property 82 alone (flags 0x4) refreshes timeText, while 0x4 & 0xb and 0x4 & 0x9 are
            // both 0 and leave flyTimeText and the listener untouched.
            if (((dirtyFlags & 0xdL) != 0)) {
                if (viewModel != null) {
                    // read viewModel.rhythmRateText
                    viewModelRhythmRateText = viewModel.getRhythmRateText();
                }
            }
            if (((dirtyFlags & 0x9L) != 0)) {
                if (viewModel != null) {
                    // read viewModel::createDismissListener
                    viewModelCreateDismissListener = viewModel.createDismissListener();
                }
            }
            if (((dirtyFlags & 0xbL) != 0)) {
                if (viewModel != null) {
                    // read viewModel.timesRateText
                    viewModelTimesRateText = viewModel.getTimesRateText();
                }
            }
        }
        // With a null view model the locals stay null, so both texts and the click listener are
        // set to null.
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.flyTimeText, viewModelTimesRateText);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.timeText, viewModelRhythmRateText);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.flyTime.setOnClickListener(viewModelCreateDismissListener);
        }
    }
}
