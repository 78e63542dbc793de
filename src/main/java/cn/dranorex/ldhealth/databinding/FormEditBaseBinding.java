/*
 * Abstract binding base for a form layout with a button, a check box, name and phone edit texts,
 * an included header and two text views; the protected item field carries the BindPhoneViewModel a
 * subclass binds.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.bind.BindPhoneViewModel;

public abstract class FormEditBaseBinding extends ViewDataBinding {

    public final Button button;
    public final CheckBox checkBox;
    public final EditText nameEdit;
    public final EditText phoneEdit;
    public final FourLayoutBinding header;
    public final TextView labelText;
    public final TextView valueText;


    /**
     * The two EditText and two TextView parameters share types, so only their position decides
     * which field each lands in; callers must keep this order.
     */
    protected FormEditBaseBinding(Object component, View root, int localFieldCount
        , Button button
        , CheckBox checkBox
        , EditText nameEdit
        , EditText phoneEdit
        , FourLayoutBinding header
        , TextView labelText
        , TextView valueText
        ) {
        super(component, root, localFieldCount);
        this.button = button;
        this.checkBox = checkBox;
        this.nameEdit = nameEdit;
        this.phoneEdit = phoneEdit;
        this.header = header;
        this.labelText = labelText;
        this.valueText = valueText;
    }

	protected BindPhoneViewModel item;

}
