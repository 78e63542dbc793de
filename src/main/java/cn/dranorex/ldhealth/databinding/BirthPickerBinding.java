/*
 * Exposes the two picker columns of the birth date layout as final fields, filled once by a
 * subclass constructor; it declares no bindable variable.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

/**
 * The birth date picker: a year and a month column.
 */
public abstract class BirthPickerBinding extends ViewDataBinding {
    @NonNull
    public final NumberPickerView monthPicker;

    @NonNull
    public final NumberPickerView yearPicker;

    protected BirthPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            NumberPickerView monthPicker, NumberPickerView yearPicker) {
        // Month comes before year in the argument list, so a caller that swaps them ties each
        // field to the other picker.
        super(_bindingComponent, _root, _localFieldCount);
        this.monthPicker = monthPicker;
        this.yearPicker = yearPicker;
    }
}
