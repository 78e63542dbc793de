/*
 * Abstract data-binding base for a form made of an EditText, a TextView and three child bindings,
 * plus a protected BreathTrainViewModel slot; the constructor forwards the standard arguments to
 * ViewDataBinding and keeps each view and child binding in a public final field.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.breath.BreathTrainViewModel;

public abstract class EditFormBinding extends ViewDataBinding {

    /**
     * Left for subclasses to assign and read when binding; nothing in this class sets it.
     */
    protected BreathTrainViewModel mViewModel;
    public final EditText editText;
    public final FourLayoutBinding includedHeader;
    public final BaseViewBinding includedFooter;
    public final BalloonViewBinding includedItem;
    public final TextView textView;
    protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount
         , EditText editText, FourLayoutBinding includedHeader, BaseViewBinding includedFooter, BalloonViewBinding includedItem, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.includedHeader = includedHeader;
        this.includedFooter = includedFooter;
        this.includedItem = includedItem;
        this.textView = textView;
    }
}
