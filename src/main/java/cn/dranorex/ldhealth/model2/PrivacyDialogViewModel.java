/*
 * Builds the privacy-consent dialog. onViewAttached sets one text on titleText, made of three
 * plain string resources with two clickable links between them, and each link opens TermsActivity
 * on a web page. The confirm button defaults to AppManager.exitApp and the cancel button to a
 * no-op. Both can be replaced through setters that also notify data binding, and each button's
 * visibility depends on whether its listener is non-null.
 */
package cn.dranorex.ldhealth.model2;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.TitleBinding2;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;

import io.galvafen.library.AppManager;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class PrivacyDialogViewModel extends BaseViewModel<DialogInterface<TitleBinding2>> {
    /**
     * The default cancel action does nothing but is non-null, so getCancelVisibility returns
     * VISIBLE until the listener is replaced with null.
     */
    private View.OnClickListener cancelListener = v -> {

    };

    private View.OnClickListener confirmListener = v -> {
        AppManager.exitApp();
    };



    public PrivacyDialogViewModel() {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_privacy;
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    /**
     * Passing null here makes getConfirmVisibility return GONE.
     */
    public void setConfirmListener(View.OnClickListener ls){
        confirmListener = ls;
        notifyPropertyChanged(BR.negativeListener);
        notifyPropertyChanged(BR.isNegativeShow);
    }

    public void setCancelListener(View.OnClickListener ls){
        cancelListener = ls;
        notifyPropertyChanged(BR.positiveListener);
        notifyPropertyChanged(BR.isPositiveShow);
    }

    @Override
    public void onViewAttached(View view) {

        // The text runs content_1, the terms link, content_2, the policy link, then content_3.
        // Each link is its own SpannableString whose span covers its full length, so after
        // appending, the span sits on exactly that stretch of the builder.
        SpannableStringBuilder builder ;
        builder = new SpannableStringBuilder();
        builder.append(getString(R.string.privacy_content_1));

        SpannableString spannableString = new SpannableString(getString(R.string.privacy_term_service));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // 服务条款
                Intent i = TermsActivity.newIntentWithUrl(getContext(),"https://api.health-app.example:5000/terms.html",getString(R.string.register_terms));
                getContext().startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getColor(R.color.bg_main));
                ds.setUnderlineText(false);
            }
        },0,spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        builder.append(getString(R.string.privacy_content_2));
        SpannableString policySpannable = new SpannableString(getString(R.string.privacy_privacy_policy));
        policySpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // 隐私政策
                Intent i = TermsActivity.newIntentWithUrl(getContext(),"https://api.health-app.example:5000/privacy.html",getString(R.string.register_privacy));
                getContext().startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getColor(R.color.bg_main));
                ds.setUnderlineText(false);
            }
        },0,policySpannable.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(policySpannable);
        builder.append(getString(R.string.privacy_content_3));


        getView().getBinding().titleText.setText(builder);
        // LinkMovementMethod is what routes taps to the ClickableSpans. Without it the links are
        // drawn but clicking them does nothing.
        getView().getBinding().titleText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public int getConfirmVisibility(){
        return confirmListener != null ?View.VISIBLE:View.GONE;
    }
    public int getCancelVisibility(){
        return cancelListener != null ?View.VISIBLE:View.GONE;
    }
}
