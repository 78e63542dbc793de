/*
 * Binds the date chooser screen. It first maps nine views: the root, an included header, three
 * views per row for year and month, and a pager. On each rebind it copies the view model's year
 * and month text into the labels and wires the four arrows to its step methods. Either the
 * view-model bit or the full-rebind bit in mDirtyFlags makes the whole screen rebind. The included
 * footer binding is invalidated, checked for pending work, given the lifecycle owner and rebound
 * along with this one.
 */
package cn.dranorex.ldhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.ecg.analysis.ChooseDateViewModel;

/**
 * Binds a ChooseDateViewModel (variable 22) to activity_choose_date: the year and month shown by
 * the pager, and the arrows that step a year or a month back or forward.
 */
public class ActivityChooseDateBinding extends ChooseDateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine binding slots. Slot 1 is filled by inflating include_header inside the root at slot
        // 0, and the constructor casts it to FooterBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"include_header"}, new int[] {1}, new int[] {R.layout.include_header});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView previousYearButton;
    @NonNull
    private final TextView yearText;
    @NonNull
    private final ImageView nextYearButton;
    @NonNull
    private final ImageView previousMonthButton;
    @NonNull
    private final TextView monthText;
    @NonNull
    private final ImageView nextMonthButton;
    // 0x1: view model, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public ActivityChooseDateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the views in slot order, which the private constructor's index casts
        // depend on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityChooseDateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the view model as id 0; the footer (slot 1) and pager (slot 8) go to
        // the superclass.
        super(bindingComponent, root, 1
            , (FooterBinding) bindings[1]
            , (ViewPager) bindings[8]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.previousYearButton = (ImageView) bindings[2];
        this.yearText = (TextView) bindings[3];
        this.nextYearButton = (ImageView) bindings[4];
        this.previousMonthButton = (ImageView) bindings[5];
        this.monthText = (TextView) bindings[6];
        this.nextMonthButton = (ImageView) bindings[7];
        // The layout tags mapBindings used are cleared once each view is held in a field.
        this.rootLayout.setTag(null);
        setContainedBinding(this.footer);
        this.previousYearButton.setTag(null);
        this.yearText.setTag(null);
        this.nextYearButton.setTag(null);
        this.previousMonthButton.setTag(null);
        this.monthText.setTag(null);
        this.nextMonthButton.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // The binding starts with a full rebind pending, so the first pass fills the labels even
        // before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment, not OR: any pending view-model bit is replaced by the full-rebind
            // bit, and executeBindings treats both the same.
            mDirtyFlags = 0x2L;
        }
        footer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the footer counts as pending for this binding too.
        if (footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        footer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 22 (BR's data) is taken; any other id returns false, so the caller knows the
        // variable is not this layout's.
        if (22 == variableId) {
            setViewModel((ChooseDateViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ChooseDateViewModel viewModel) {
        // Observation moves to the new view model as local field 0, so changes on the old model no
        // longer mark this binding dirty.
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
        // Flags are read and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChooseDateViewModel viewModel = this.mViewModel;
        String year = null;
        String month = null;
        // Mask 0x3 passes either bit: 0x2 from invalidateAll and 0x1 from setViewModel both lead
        // to a full rebind of labels and arrows.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                year = viewModel.getYearText();
                month = viewModel.getMonthText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.yearText, year);
            TextViewBindingAdapter.setText(this.monthText, month);
            // With a null view model the labels get null text and every arrow's click listener is
            // removed.
            this.previousYearButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener holds the model captured at this pass; a later setViewModel
                    // swaps the listeners on the next rebind.
                    viewModel.previousYear();
                }
            });
            this.nextYearButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.nextYear();
                }
            });
            this.previousMonthButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.previousMonth();
                }
            });
            this.nextMonthButton.setOnClickListener(viewModel == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.nextMonth();
                }
            });
        }
        // The footer is bound after this layout's own views, on every pass.
        executeBindingsOn(footer);
    }
}
