/*
 * Shows a titled group of checkbox options as a recycler list that is built when the view
 * attaches. The caller's values array is written in place and passed to the listener after every
 * change. With singleChoice set, the list is vertical and values[i] mirrors option i. Otherwise
 * the list is horizontal, checking one option unchecks the rest, and the first two options are
 * encoded in values[0] alone. Stored values are pushed back onto the checkboxes 500 ms after
 * attach.
 */
package cn.dranorex.ldhealth.bind;

import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPanelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;

public class HealthGroupViewModel extends BaseViewModel<ViewInterface<RecyclerPanelBinding>> {

    private RecyclerViewModel list;
    private String title;
    private boolean singleChoice;
    /**
     * Owned by the caller and mutated here, so the caller sees each update without a copy.
     */
    private int[] values;
    private String[] options;
    private OnSelectionChangedListener listener;
    /**
     * Aggregate of all checkboxes; it only triggers notifyChange when it flips.
     */
    private ObservableBoolean anyChecked;

    private RecyclerView.RecycledViewPool recycledViewPool;

    public HealthGroupViewModel(String title, String[] options, int[] values, OnSelectionChangedListener listener) {
        this(title, options, values, false, listener);
    }

    public HealthGroupViewModel(String title, String[] options, int[] values, boolean singleChoice, OnSelectionChangedListener listener) {
        this.title = title;
        this.singleChoice = singleChoice;
        this.values = values;
        this.options = options;
        this.listener = listener;
        this.anyChecked = new ObservableBoolean(false);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_health;
    }

    /**
     * Scans every option, recording whether any checkbox is checked, and rewrites values only for
     * the first option whose text equals the given one.
     */
    private void updateCheckedState(String option) {
        int itemCount = list.getAdapter().getItemCount();
        boolean anyChecked = false;
        boolean target = false;
        for (int i = 0; i < itemCount; i++) {
            HealthOptionViewModel vm = (HealthOptionViewModel) list.getAdapter().get(i);
            if (vm.getCheckBox().isChecked()) {
                anyChecked = true;
            }
            // Once the target is handled, the loop keeps going only to finish the any-checked
            // scan.
            if (target) continue;
            if (Strings.isEquals(vm.getOption(), option)) {
                target = true;
                // change value
                if (this.singleChoice && i < values.length) {
                    // For example, checking the third of four options sets values[2] to 1; an
                    // index past the array's end changes nothing.
                    values[i] = vm.getCheckBox().isChecked() ? 1 : 0;
                } else if (!this.singleChoice) {
                    // values[0] becomes 1 when the first option is checked or the second is
                    // unchecked; e.g. unchecking the second gives 1, unchecking the first gives 0,
                    // and any option from index 2 on writes 0.
                    values[0] = ((i == 0 && vm.getCheckBox().isChecked()) || (i == 1 && !vm.getCheckBox().isChecked())) ? 1 : 0;
                }
            }
        }
        if (this.anyChecked.get() != anyChecked) {
            this.anyChecked.set(anyChecked);
            notifyChange();
        }
    }

    /**
     * setViewChecked(false) fires each affected checkbox's listener, which re-enters the option
     * callback with isChecked false and so does not recurse into this method. Options whose text
     * equals the given one keep their state.
     */
    private void uncheckOthers(String option) {
        int itemCount = list.getAdapter().getItemCount();
        for (int i = 0; i < itemCount; i++) {
            HealthOptionViewModel vm = (HealthOptionViewModel) list.getAdapter().get(i);
            if (!Strings.isEquals(option, vm.getOption())) {
                vm.setViewChecked(false);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public int getTextColor() {
        return anyChecked.get() ? getColor(R.color.font_0a) : getColor(R.color.font_0a);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public void onViewAttached(View view) {
        // Orientation follows the mode: vertical for singleChoice, horizontal otherwise.
        list = RecyclerViewModel.linerLayout(getContext(), singleChoice ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
        if (recycledViewPool != null) {
            // The shared pool is applied once the list attaches, because only then does its
            // RecyclerView exist.
            list.setOnViewAttachListener(new OnViewAttachListener() {
                @Override
                public void onViewAttached(BaseViewModel model) {
                    list.getRecyclerView().setRecycledViewPool(recycledViewPool);
                }
            });
        }
        for (int i = 0; i < options.length; i++) {
            final String option = options[i];
            HealthOptionViewModel vm = new HealthOptionViewModel(option, new HealthOptionViewModel.OnOptionCheckedListener() {
                @Override
                public void onOptionChecked(CompoundButton buttonView, boolean isChecked, String option) {
                    // 选中一项时自动取消其他选中
                    if (!singleChoice && isChecked) {
                        uncheckOthers(option);
                    }

                    // Runs for both checks and unchecks, so values and anyChecked track every
                    // change before the listener sees them.
                    updateCheckedState(option);

                    if (listener != null) {
                        listener.onSelectionChanged(values);
                    }
                }
            });
            list.getAdapter().add(vm);
        }
        ViewModelHelper.bind(getView().getBinding().recyclerInclude, list);
        // Rows that are not yet attached ignore setViewChecked, so the delay gives them time to
        // attach. Each restored check fires the option callbacks, which rewrite values and notify
        // the listener.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                    HealthOptionViewModel vm = ((HealthOptionViewModel) list.getAdapter().get(i));
                    if (singleChoice && i < values.length) {
                        vm.setViewChecked(values[i] == 1);
                    } else if (!singleChoice) {
                        // For example, values[0] equal to 0 checks the second option and unchecks
                        // the first.
                        boolean check = (i == 0 && values[0] == 1) || (i == 1 && values[0] == 0);
                        vm.setViewChecked(check);
                    }
                }
            }
        }, 500);
    }

    public boolean isAnyChecked() {
        return anyChecked.get();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int[] values);
    }
}
