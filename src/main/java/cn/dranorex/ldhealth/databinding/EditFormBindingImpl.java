/*
 * Turns four observable strings and three click listeners from the view model into this layout's
 * texts and click handlers. It also forwards invalidation, pending checks, the lifecycle owner and
 * each binding pass to three included layouts. Setting the view model, or a change reported by it
 * or by one of its strings, sets a dirty bit and requests a rebind. executeBindings then takes and
 * clears the flags, reads every string again, re-registers each observable and writes all views at
 * once. The flags are read and written under this object's lock, so a change that arrives during a
 * pass marks the next pass.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.breath.BreathTrainViewModel;

/**
 * Binds a BreathTrainViewModel (variable 22) to fragment_breath_training: the title bar, the
 * balloon and the timer (included layouts bound by their own view models), the chosen level and
 * duration rows that open their pickers, the breath rate, and the start button.
 */
public class EditFormBindingImpl extends EditFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten binding slots: 0 is the root, 1 to 3 are the includes, and 4 to 9 are the tagged
        // views cast in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // All three includes hang under slot 0, and the name, slot and layout arrays are matched
        // by position.
        sIncludes.setIncludes(0, new String[] {"include_header", "item_breath_train_balloon", "item_breathe_timer"}, new int[] {1, 2, 3}, new int[] {R.layout.include_header, R.layout.item_breath_train_balloon, R.layout.item_breathe_timer});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView rateText;
    @NonNull
    private final LinearLayout levelLayout;
    @NonNull
    private final LinearLayout durationLayout;
    @NonNull
    private final Button startButton;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree and fills the ten-slot array that the private
     * constructor casts from.
     */
    public EditFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private EditFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local observable slots: 0 for the view model and 1 to 4 for the rate, level,
        // duration and button-text fields registered in executeBindings.
        super(bindingComponent, root, 5
            , (EditText) bindings[6]
            , (FourLayoutBinding) bindings[1]
            , (BaseViewBinding) bindings[3]
            , (BalloonViewBinding) bindings[2]
            , (TextView) bindings[8]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rateText = (TextView) bindings[4];
        this.levelLayout = (LinearLayout) bindings[5];
        this.durationLayout = (LinearLayout) bindings[7];
        this.startButton = (Button) bindings[9];
        // Clears the tag each view carried so that mapBindings could find its slot.
        this.rootLayout.setTag(null);
        // Marks each include as contained, so it takes part in this binding's rebinds.
        setContainedBinding(this.includedHeader);
        setContainedBinding(this.includedItem);
        setContainedBinding(this.includedFooter);
        this.rateText.setTag(null);
        this.levelLayout.setTag(null);
        this.editText.setTag(null);
        this.durationLayout.setTag(null);
        this.textView.setTag(null);
        this.startButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags are replaced, not ORed, so a pending view-model bit is dropped; 0x2 still
            // falls inside the 0x3 mask in executeBindings, so every view is written again.
            mDirtyFlags = 0x2L;
        }
        // The includes are invalidated too, because this binding only runs their passes and never
        // sets their contents itself.
        includedHeader.invalidateAll();
        includedItem.invalidateAll();
        includedFooter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first; only when they are clear do the includes decide.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedHeader.hasPendingBindings()) {
            return true;
        }
        if (includedItem.hasPendingBindings()) {
            return true;
        }
        if (includedFooter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedHeader.setLifecycleOwner(lifecycleOwner);
        includedItem.setLifecycleOwner(lifecycleOwner);
        includedFooter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 22 is accepted; for any other id, false tells the caller the variable
        // was not taken.
        if (22 == variableId) {
            setViewModel((BreathTrainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BreathTrainViewModel viewModel) {
        // Observes the new view model in slot 0 and drops the registration on the previous one, so
        // its change notifications reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the view model or of an observable it exposes rebinds every view.
        if (localFieldId >= 0) {
            // Every slot maps to the same bit, so a change to the rate string alone still rereads
            // and rewrites all four strings and all three listeners.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, so a change reported while views are being
        // written sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BreathTrainViewModel viewModel = this.mViewModel;
        View.OnClickListener levelClickListener = null;
        View.OnClickListener durationClickListener = null;
        View.OnClickListener startClickListener = null;
        String rate = null;
        String levelDesc = null;
        String duration = null;
        String buttonText = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // With no view model, each field is null, so updateRegistration drops the old listener
            // and the text is set to null.
            ObservableField<String> rateField = viewModel == null ? null : viewModel.getRateText();
            // Re-registering on every pass makes slot 1 follow whatever field the view model
            // returns now.
            updateRegistration(1, rateField);
            if (rateField != null) {
                rate = rateField.get();
            }
            ObservableField<String> levelDescField = viewModel == null ? null : viewModel.getLevelDescText();
            updateRegistration(2, levelDescField);
            if (levelDescField != null) {
                levelDesc = levelDescField.get();
            }
            ObservableField<String> durationField = viewModel == null ? null : viewModel.getDurationText();
            updateRegistration(3, durationField);
            if (durationField != null) {
                duration = durationField.get();
            }
            ObservableField<String> buttonTextField = viewModel == null ? null : viewModel.getButtonText();
            updateRegistration(4, buttonTextField);
            if (buttonTextField != null) {
                buttonText = buttonTextField.get();
            }
            // Without a view model, the three listeners stay null and the old handlers are
            // replaced by null.
            if (viewModel != null) {
                levelClickListener = viewModel.getLevelClickListener();
                durationClickListener = viewModel.getDurationClickListener();
                startClickListener = viewModel.getStartClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.rateText, rate);
            TextViewBindingAdapter.setText(this.editText, levelDesc);
            TextViewBindingAdapter.setText(this.textView, duration);
            TextViewBindingAdapter.setText(this.startButton, buttonText);
            this.levelLayout.setOnClickListener(levelClickListener);
            // The level row and its text field both take the level listener, so a tap on either
            // one reaches the same handler.
            this.editText.setOnClickListener(levelClickListener);
            this.durationLayout.setOnClickListener(durationClickListener);
            this.startButton.setOnClickListener(startClickListener);
        }
        // Included layouts are bound after this layout's own views, in header, item, footer order.
        executeBindingsOn(includedHeader);
        executeBindingsOn(includedItem);
        executeBindingsOn(includedFooter);
    }
}
