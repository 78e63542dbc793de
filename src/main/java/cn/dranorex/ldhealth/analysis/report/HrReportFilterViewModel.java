/*
 * Backs a report filter bar that shows a date range and a filter name, with start and end buttons
 * and a filter picker. Taps on start and end are handed to an OnFilterListener. The filter choice
 * goes through a bottom dialog, which holds the picked index as pending until the confirm button
 * applies it. Setters update state and notify the bound properties, and the time-range text is
 * rebuilt from startTime, endTime and the chosen filter title. The filter titles are loaded in
 * onViewAttached, so the dialog can only be opened after attach.
 */
package cn.dranorex.ldhealth.analysis.report;

import cn.dranorex.ldhealth.BR;
import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.model2.PickerViewModel;
import cn.dranorex.ldhealth.model2.TwoButtonViewModel;
import cn.dranorex.ldhealth.databinding.PlainBinding;

import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HrReportFilterViewModel extends BaseViewModel<ViewInterface<PlainBinding>> {

    private long startTime = 0L;
    private long endTime = 0L;
    private boolean endSelected = false;
    private boolean startSelected = false;
    private OnFilterListener listener;
    private String[] filterTitles;
    /**
     * selectedFilterIndex is the applied choice; pendingFilterIndex tracks the picker while the
     * dialog is open.
     */
    private int selectedFilterIndex = 0, pendingFilterIndex = 0;

    public HrReportFilterViewModel(long startTime, long endTime) {
        setTimeRange(startTime, endTime);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_analysis_report_hr_config;
    }

    private void showFilterDialog() {
        final BottomRecyclerDialog dialog = new BottomRecyclerDialog(getContext());
        // Captured for each dialog, so confirm can tell whether anything changed and cancel can
        // revert.
        final int originalIndex = selectedFilterIndex;
        pendingFilterIndex = originalIndex;
        dialog.getAdapter().add(new TwoButtonViewModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the same index changes nothing and does not call the listener. For
                // example, opening at 1 and picking 2 applies 2 and reports onFilterChanged(1, 2).
                if (pendingFilterIndex != originalIndex) {
                    setFilterIndex(pendingFilterIndex);
                    if (listener != null) {
                        listener.onFilterChanged(originalIndex, pendingFilterIndex);
                    }
                }
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops the pending pick; selectedFilterIndex was never touched.
                pendingFilterIndex = originalIndex;
                dialog.dismiss();
            }
        }));
        // The picker gets its own copy of the titles rather than the array loaded at attach.
        String[] localeTitles = new String[filterTitles.length];
        for (int i = 0, c = localeTitles.length; i < c; ++i) {
            localeTitles[i] = filterTitles[i];
        }
        dialog.getAdapter().add(new PickerViewModel(localeTitles, selectedFilterIndex, new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldIndex, int newIndex) {
                // Only records the value; nothing is applied until confirm.
                pendingFilterIndex = newIndex;
            }
        }));
        dialog.show(true);
    }

    public View.OnClickListener getStartClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStartClicked();
                }
            }
        };
    }

    public View.OnClickListener getEndClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEndClicked();
                }
            }
        };
    }

    public void setListener(OnFilterListener listener) {
        this.listener = listener;
    }

    public void setFilterIndex(int index) {
        // Indexes outside 0 to 2 are ignored, and the previous filter stays in place.
        if (index >= 0 && index <= 2) {
            selectedFilterIndex = index;
            notifyPropertyChanged(BR.timeTitle);
        }
    }

    public void setStartSelected(boolean selected) {
        startSelected = selected;
        notifyPropertyChanged(BR.textColorDataAfter);
        notifyPropertyChanged(BR.dataAfterClickable);
    }

    public void setEndSelected(boolean selected) {
        endSelected = selected;
        notifyPropertyChanged(BR.textColorDataBefore);
        notifyPropertyChanged(BR.dataBeforeClickable);
    }

    /**
     * Both times are epoch milliseconds, which getTimeRangeText turns into Date objects.
     */
    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        notifyPropertyChanged(BR.timeTitle);
    }

    @Override
    public void onViewAttached(View view) {
        // Must run before the filter dialog opens, since showFilterDialog reads this array.
        filterTitles = getContext().getResources().getStringArray(R.array.analysis_hr_report_filter_titles);
    }

    public boolean isStartSelected() {
        return startSelected;
    }

    public boolean isEndSelected() {
        return endSelected;
    }

    public int getStartColor() {
        return getColor(startSelected ? R.color.colorPrimary : R.color.gray);
    }

    public int getEndColor() {
        return getColor(endSelected ? R.color.colorPrimary : R.color.gray);
    }

    public String getTimeRangeText() {
        // Uses the default locale and time zone. With yyyyMMdd, characters 4 to 6 are the month
        // and 6 to 8 the day, giving text shaped like MM.dd-MM.dd(title).
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String sm = dateFormat.format(new Date(startTime));
        String start = sm.substring(4, 6) + "." + sm.substring(6, 8);
        String em = dateFormat.format(new Date(endTime));
        String end = em.substring(4, 6) + "." + em.substring(6, 8);
        // The title is read from the resources again on each call, indexed by the applied filter,
        // rather than taken from filterTitles.
        return start + "-" + end + "("
                + getContext().getResources().getStringArray(R.array.analysis_hr_report_filter_titles)[selectedFilterIndex]
                + ")";
    }

    public View.OnClickListener getFilterClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        };
    }

    /**
     * Callbacks for the filter bar; onFilterChanged fires only when a confirmed pick differs from
     * the index the dialog opened with.
     */
    public interface OnFilterListener {
        void onStartClicked();

        void onEndClicked();

        void onFilterChanged(int oldFilterIndex, int newFilterIndex);
    }
}
