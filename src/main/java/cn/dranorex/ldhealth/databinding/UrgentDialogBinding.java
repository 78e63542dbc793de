/*
 * Abstract binding for the urgent dialog that exposes its icon and four text views as final
 * fields, each set once by the subclass's constructor call. It keeps an UrgentDialogModel for that
 * subclass to read when it binds the texts.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.ecg.analysis.UrgentDialogModel;

/**
 * Base of the urgent alert dialog (dialog_urgent): title, message and cancel text, plus the alert
 * icon and heading found by id.
 */
public abstract class UrgentDialogBinding extends ViewDataBinding {

    /**
     * These references are not annotated, but each is final and assigned only from the constructor
     * argument of the same name.
     */
    public final ImageView ivUrgent;
    public final TextView cancelView;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView tvUrgentTitle;

    /**
     * Protected with no setter on this base; it defaults to null.
     */
    protected UrgentDialogModel viewModel;

    protected UrgentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivUrgent
            , TextView cancelView
            , TextView titleView
            , TextView messageView
            , TextView tvUrgentTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivUrgent = ivUrgent;
        this.cancelView = cancelView;
        this.titleView = titleView;
        this.messageView = messageView;
        this.tvUrgentTitle = tvUrgentTitle;
    }
}
