/*
 * Abstract data-binding base for a layout with one EditText, kept as a public field, and a
 * SimpleDialogViewModel variable for subclasses.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.model2.SimpleDialogViewModel;

public abstract class EditTextBinding extends ViewDataBinding {

    // views
    public final EditText editText;
    // variables
    protected SimpleDialogViewModel model;

    protected EditTextBinding(Object bindingComponent, View root, int localFieldCount
        , EditText editText) {
        super(bindingComponent, root, localFieldCount);
        this.editText = editText;
    }
}
