/*
 * Shows elapsed breathing time as six single-digit TextViews in hour, minute and second pairs,
 * plus the row that holds the hour pair. mapBindings collects eight views: the root at index 0,
 * the hour row at 1, then the tens and ones digits for hours, minutes and seconds at 2 to 7.
 * Setting a model through setViewModel or setVariable, or a full invalidation, schedules
 * executeBindings. That pass reads every digit string and the hour visibility from the
 * BreathTimerViewModel and writes them all at once.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.dranorex.ldhealth.breath.BreathTimerViewModel;

import io.galvafen.library.ui.binding.BaseBindingAdapter;

/**
 * Binds a BreathTimerViewModel (variable 22) to item_breathe_timer: the training time as separate
 * digits, with the hour digits shown only when the time has hours.
 */
public class ItemBreatheTimerBinding extends BaseViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout hourLayout;
    @NonNull
    private final TextView hourTensText;
    @NonNull
    private final TextView hourOnesText;
    @NonNull
    private final TextView minuteTensText;
    @NonNull
    private final TextView minuteOnesText;
    @NonNull
    private final TextView secondTensText;
    @NonNull
    private final TextView secondOnesText;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ItemBreatheTimerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight is the count of views mapBindings collects, and the index of each cast in the
        // constructor must match that view's place in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemBreatheTimerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.hourLayout = (LinearLayout) bindings[1];
        this.hourTensText = (TextView) bindings[2];
        this.hourOnesText = (TextView) bindings[3];
        this.minuteTensText = (TextView) bindings[4];
        this.minuteOnesText = (TextView) bindings[5];
        this.secondTensText = (TextView) bindings[6];
        this.secondOnesText = (TextView) bindings[7];
        this.rootLayout.setTag(null);
        this.hourLayout.setTag(null);
        this.hourTensText.setTag(null);
        this.hourOnesText.setTag(null);
        this.minuteTensText.setTag(null);
        this.minuteOnesText.setTag(null);
        this.secondTensText.setTag(null);
        this.secondOnesText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x2 instead of OR-ing discards any pending bits, which loses nothing because
        // 0x2 alone already makes executeBindings write every view.
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setViewModel((BreathTimerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable BreathTimerViewModel viewModel) {
        updateRegistration(0, viewModel);
        // Stored in the inherited viewModel field, which executeBindings reads.
        this.viewModel = viewModel;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One local copy means every digit in a pass comes from the same model.
        BreathTimerViewModel viewModel = this.viewModel;
        String hourTens = null;
        String hourOnes = null;
        String minuteTens = null;
        String minuteOnes = null;
        String secondTens = null;
        String secondOnes = null;
        // With a null model all six digit texts become null, and 0 goes to the hour row's
        // visibility.
        int hourVisibility = 0;
        // Either bit in 0x3 leads to a full re-read. For example, after invalidateAll the flags
        // are 0x2, 0x2 & 0x3 = 0x2, and every getter runs.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                hourTens = viewModel.getHourTensText();
                hourOnes = viewModel.getHourOnesText();
                minuteTens = viewModel.getMinuteTensText();
                minuteOnes = viewModel.getMinuteOnesText();
                secondTens = viewModel.getSecondTensText();
                secondOnes = viewModel.getSecondOnesText();
                hourVisibility = viewModel.getHourVisibility();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Digits are written exactly as the model supplies them; no formatting or splitting of
            // a number happens here.
            TextViewBindingAdapter.setText(this.hourTensText, hourTens);
            TextViewBindingAdapter.setText(this.hourOnesText, hourOnes);
            TextViewBindingAdapter.setText(this.minuteTensText, minuteTens);
            TextViewBindingAdapter.setText(this.minuteOnesText, minuteOnes);
            TextViewBindingAdapter.setText(this.secondTensText, secondTens);
            TextViewBindingAdapter.setText(this.secondOnesText, secondOnes);
            // Only the hour row gets a visibility; the minute and second digits keep whatever
            // visibility the layout gives them.
            BaseBindingAdapter.visibility(this.hourLayout, hourVisibility);
        }
    }
}
