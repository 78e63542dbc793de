/*
 * Backs a simple message dialog with an optional text input. It keeps a message, a confirm
 * listener, a cancel listener and a flag for the input field, each exposed through a getter the
 * layout binds to. Each button's visibility follows whether its listener is non-null, and the
 * listener and flag setters notify data binding so a bound view can refresh. getInputText reads
 * the EditText through the attached view's binding.
 */
package cn.dranorex.ldhealth.model2;

import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.EditTextBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class SimpleDialogViewModel extends BaseViewModel<DialogInterface<EditTextBinding>> {
    private boolean visible;
    private String message;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_simple;
    }

    /**
     * The two-argument form passes null for cancel, so getCancelVisibility returns GONE and only
     * the confirm button shows.
     */
    public SimpleDialogViewModel(String message, View.OnClickListener ls){
        this(message,ls,null);
    }

    public SimpleDialogViewModel(String message, View.OnClickListener ls,View.OnClickListener cancelListener) {
        this.message = message;
        this.confirmListener = ls;
        this.cancelListener =cancelListener;
    }

    public String getMessage() {
        return message;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener ls){
        confirmListener = ls;
        notifyPropertyChanged(BR.positiveListener);
        notifyPropertyChanged(BR.isPositiveShow);
    }

    public void setCancelListener(View.OnClickListener ls){
        cancelListener = ls;
        notifyPropertyChanged(BR.negativeListener);
        notifyPropertyChanged(BR.isNegativeShow);
    }

    @Override
    public void onViewAttached(View view) {

    }

    /**
     * visible defaults to false, so the input area stays GONE until setVisible(true) is called.
     */
    public int getVisibility(){
        return visible ?View.VISIBLE:View.GONE;
    }

    public int getCancelVisibility(){
        return this.cancelListener != null ?View.VISIBLE:View.GONE;
    }

    public int getConfirmVisibility(){
        return this.confirmListener != null ?View.VISIBLE:View.GONE;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged(BR.needInput);
    }

    /**
     * Reads the bound EditText's current text on every call, so the view must be attached.
     */
    public String getInputText(){
        return getView().getBinding().editText.getText().toString();
    }
}
