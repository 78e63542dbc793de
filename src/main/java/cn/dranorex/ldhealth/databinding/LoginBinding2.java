/*
 * Abstract binding for the login layout that hands the screen's views and nested bindings to the
 * code that drives them. The subclass that inflates the layout supplies every reference once
 * through the constructor, and each field is final, so the references stay fixed for the binding's
 * life. Several fields are typed as bindings (InputBinding, TextViewModelBinding, ButtonBinding,
 * ImageViewBinding) rather than views, so their views are reached through those objects. No view
 * model variable is declared on this base.
 */
package cn.dranorex.ldhealth.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * The login screen: phone and password inputs, the login button, the forget-password and register
 * texts, an image item and three id-only views.
 */
public abstract class LoginBinding2 extends ViewDataBinding {
    /**
     * The spinner has no bound variable here, so whatever fills it or reads its selection must go
     * through this reference.
     */
    @NonNull
    public final Spinner appSpinner;

    @NonNull
    public final InputBinding firstEditText;

    @NonNull
    public final TextViewModelBinding firstTextViewModel;

    @NonNull
    public final ButtonBinding easyButton;

    @NonNull
    public final ImageViewBinding imageViewModel;

    @NonNull
    public final InputBinding secondEditText;

    @NonNull
    public final TextViewModelBinding secondTextViewModel;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final PercentRelativeLayout rootLayout;

    @NonNull
    public final TextView tvOtherLogin;

    /**
     * The constructor is the only place these fields are set; arguments are stored in the order
     * given, one per field.
     */
    protected LoginBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            Spinner appSpinner, InputBinding firstEditText, TextViewModelBinding firstTextViewModel,
            ButtonBinding easyButton, ImageViewBinding imageViewModel, InputBinding secondEditText,
            TextViewModelBinding secondTextViewModel, ImageView ivLogo, PercentRelativeLayout rootLayout,
            TextView tvOtherLogin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appSpinner = appSpinner;
        this.firstEditText = firstEditText;
        this.firstTextViewModel = firstTextViewModel;
        this.easyButton = easyButton;
        this.imageViewModel = imageViewModel;
        this.secondEditText = secondEditText;
        this.secondTextViewModel = secondTextViewModel;
        this.ivLogo = ivLogo;
        this.rootLayout = rootLayout;
        this.tvOtherLogin = tvOtherLogin;
    }
}
