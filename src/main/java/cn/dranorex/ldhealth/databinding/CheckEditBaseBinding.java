/*
 * Abstract binding base for a layout with one check box and one edit text; subclasses reach both
 * views through public final fields and keep their bound TrainingFooterViewModel in the protected
 * item field.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.breath.TrainingFooterViewModel;

public abstract class CheckEditBaseBinding extends ViewDataBinding {

    public final CheckBox checkBox;
    public final EditText editText;


    protected CheckEditBaseBinding(Object component, View root, int localFieldCount
        , CheckBox checkBox
        , EditText editText
        ) {
        super(component, root, localFieldCount);
        this.checkBox = checkBox;
        this.editText = editText;
    }

	protected TrainingFooterViewModel item;

}
