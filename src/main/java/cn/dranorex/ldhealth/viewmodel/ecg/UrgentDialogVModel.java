/*
 * Backs an urgent-alert dialog that shows a description and a help text. Both texts are passed to
 * the constructor and can be replaced later through setters that refresh the bindings. The close
 * button dismisses the dialog through the dialog interface.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogUrgentBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * 异常紧急报告Dialog
 *
 */

public class UrgentDialogVModel extends BaseViewModel<DialogInterface<DialogUrgentBinding>> {


    private String mContent;
    private String mHelp;

    /**
     * Either text may be null. The getters return it as given, with no substitution.
     */
    public UrgentDialogVModel(String content, String help) {
        this.mContent = content;
        this.mHelp = help;
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_urgent;
    }


    /**
     * 设置描述文字
     * @param content
     */
    public void setContent(String content){
        // The binding is notified after the write so getContent returns the new text.
        this.mContent = content;

        notifyPropertyChanged(21);
    }

    /**
     * 设置求助文字
     * @param help
     */
    public void setHelp(String help) {
        // The binding is notified after the write so getHelp returns the new text.
        this.mHelp = help;

        notifyPropertyChanged(32);
    }

    @Bindable
    public String getContent(){
        return mContent;
    }

    @Bindable
    public String getHelp(){
        return mHelp;
    }

    /**
     * 获取关闭按钮
     * @return
     */
    public View.OnClickListener getClose(){
        // Dismisses through the dialog supplied by the view interface, so it works only while a
        // view is attached.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getDialog().dismiss();
            }
        };
    }

    /**
     * 获取紧急呼叫按钮
     * @return
     */
    public View.OnClickListener getUrgentCall(){
        // 取消紧急呼叫按钮功能
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    /**
     * 获取查看详情按钮
     * 取消查看详情
     * @return
     */
    public View.OnClickListener getOpenReport(){
        // Both the urgent-call listener and this one have empty click bodies, so taps on those
        // buttons change nothing.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    /**
     * 是否显示紧急呼叫按钮
     */
    public int getIsUrgentCallVisible(){
        // The result does not depend on any state: the urgent-call button is always reported as
        // visible.
        return View.VISIBLE;
    }
}
