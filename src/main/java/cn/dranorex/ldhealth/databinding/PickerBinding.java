/*
 * Abstract binding base exposing one NumberPickerView as a public final field; the constructor
 * hands its other arguments to ViewDataBinding and stores the picker.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public abstract class PickerBinding extends ViewDataBinding {
    
    public final NumberPickerView picker;

    protected PickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NumberPickerView picker
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.picker = picker;
    }
}
