/*
 * Drives a two-wheel picker for choosing a birth year and month. A static block builds the shared
 * labels once: months "1月" to "12月", and years from 1900 to the current year. onViewAttached fills
 * both pickers, moves them to the stored year and month, and registers change listeners. Each
 * change updates the fields and reports the pair to the optional OnDateChangedListener. The year
 * is kept as a calendar year, while the month is kept as the picker's 0-based index.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.BirthPickerBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.Calendar;

public class BirthDatePickerViewModel extends BaseViewModel<ViewInterface<BirthPickerBinding>> {

    /**
     * Labels are "1月" to "12月", so picker index i shows month i + 1.
     */
    private static String[] months = new String[12];
    private static String[] years;

    static {
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "月";
        }

        Calendar calendar = Calendar.getInstance();
        // Each year from 1900 through the current year gets one entry; if the current year is
        // 2024, len is 2024 - 1900 + 1 = 125, ending with "2024年" at index 124.
        int len = calendar.get(Calendar.YEAR) - 1900 + 1;
        years = new String[len];
        for (int i = 0; i < years.length; i++) {
            years[i] = (1900 + i) + "年";
        }
    }

    private int year;
    private int month;
    private OnDateChangedListener listener;

    public BirthDatePickerViewModel(int defYear, int defMonth, OnDateChangedListener onDateChangedListener) {
        year = defYear;
        month = defMonth;
        listener = onDateChangedListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_choose_birth;
    }

    @Override
    public void onViewAttached(View view) {
        // Filling and positioning the pickers is posted to the view, so it runs after this method
        // returns; the value listeners below are therefore registered before the runnable sets the
        // initial values.
        view.post(new Runnable() {
            @Override
            public void run() {
                getView().getBinding().yearPicker.refreshByNewDisplayedValues(years);
                getView().getBinding().monthPicker.refreshByNewDisplayedValues(months);

                // Picker indexes start at 1900, so 1985 maps to index 85. Both indexes are clamped
                // to the picker range read after the refresh: a year past the last label snaps to
                // the newest year, and one before 1900 snaps to index 0.
                int y = year - 1900;
                int m = month;

                if (y > getView().getBinding().yearPicker.getMaxValue()) {
                    y = getView().getBinding().yearPicker.getMaxValue();
                } else if (y < 0) {
                    y = 0;
                }

                if (m > getView().getBinding().monthPicker.getMaxValue()) {
                    m = getView().getBinding().monthPicker.getMaxValue();
                } else if (m < 0) {
                    m = 0;
                }

                getView().getBinding().yearPicker.setValue(y);
                getView().getBinding().monthPicker.setValue(m);
            }
        });

        getView().getBinding().yearPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Converts the picker index back into a calendar year, e.g. index 85 becomes 1985.
                year = 1900 + newVal;
                if (listener != null) {
                    listener.onDateChanged(year, month);
                }
            }
        });

        getView().getBinding().monthPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // The month is kept as the 0-based index, so choosing "3月" stores and reports 2.
                month = newVal;
                if (listener != null) {
                    listener.onDateChanged(year, month);
                }
            }
        });
    }

    /**
     * Called after either wheel changes, with the full calendar year and the 0-based month index.
     */
    public interface OnDateChangedListener {
        void onDateChanged(int year, int month);
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
