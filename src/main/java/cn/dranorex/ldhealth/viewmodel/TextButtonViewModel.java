/*
 * Serves as a base for a two-field form with a submit action. On attach it builds a plain field
 * and a password-masked field from labels that the subclass supplies. Both the click listener and
 * the Done key on the second field call onButtonClick with the current text of both fields. Text
 * reads return "" and text writes are ignored until onViewAttached has created the fields.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.databinding.ViewDataBinding;

import cn.dranorex.ldhealth.BR;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.LoggerFactory;

public abstract class TextButtonViewModel<T extends ViewDataBinding> extends BaseViewModel<ViewInterface<T>> {
    /**
     * Both stay null until onViewAttached builds them.
     */
    private EditTextViewModel primaryButton;
    private EditTextViewModel secondaryButton;

    public abstract void onButtonClick(View view, String primaryText, String secondaryText);

    public abstract boolean isSelectable();

    public abstract String getPrimaryLabel();

    public abstract String getSecondaryLabel();

    public TextButtonViewModel() {
        LoggerFactory.getLogger(getClass().getSimpleName());
    }

    /**
     * Does nothing before onViewAttached, while the field is still null. Otherwise the text goes
     * to the field content, and this view model is set on the binding again.
     */
    private void updateButtonText(EditTextViewModel button, String text) {
        if (button == null) {
            return;
        }
        button.getContentObservable().set(text);
        getView().getBinding().setVariable(BR.data, this);
    }

    public void setPrimaryText(String text) {
        this.updateButtonText(primaryButton, text);
    }

    public void setSecondaryText(String text) {
        this.updateButtonText(secondaryButton, text);
    }

    @Override
    public void onViewAttached(View view) {
        // Each attach builds new field models and replaces the previous ones, so later reads and
        // writes go to the new ones; isSelectable decides whether both fields show a floating
        // label.
        EditTextViewModel.Builder primaryBuilder = new EditTextViewModel.Builder()
                .setHint(getPrimaryLabel())
                .setShowFloatingLabel(isSelectable());
        primaryButton = primaryBuilder.build();
        EditTextViewModel.Builder secondaryBuilder = new EditTextViewModel.Builder()
                .setHint(getSecondaryLabel())
                .setShowFloatingLabel(isSelectable())
                .setImeOptions(EditorInfo.IME_ACTION_DONE)
                .setInputType(getPasswordInputType(false))
                .setEditorActionListener(new EditTextViewModel.EditorActionListener() {
                    @Override
                    public void onEditorAction(View v) {
                        onButtonClick(v, getPrimaryText(), getSecondaryText());
                    }
                });
        secondaryButton = secondaryBuilder.build();
    }

    public View.OnClickListener getClickListener() {
        // Builds a new listener on each call, and the texts are read when the click happens, not
        // when the listener is created.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v, getPrimaryText(), getSecondaryText());
            }
        };
    }

    // Input type: visible password text when true, hidden password text otherwise
    public static int getPasswordInputType(boolean visible) {
        // Visible input combines TYPE_CLASS_TEXT (1) with 144, giving 145; hidden input gives 1 |
        // 128 = 129.
        if (visible) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        }
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    public String getPrimaryText() {
        // Before attach there is no field, so an empty string is returned in place of the text.
        return primaryButton == null ? "" : primaryButton.getContentObservable().get();
    }

    public EditTextViewModel getPrimaryButton() {
        return primaryButton;
    }

    public String getSecondaryText() {
        return secondaryButton == null ? "" : secondaryButton.getContentObservable().get();
    }

    public EditTextViewModel getSecondaryButton() {
        return secondaryButton;
    }

    /**
     * Clears by setting empty content.
     */
    public void clearPrimaryText() {
        updateButtonText(primaryButton, "");
    }

    public void clearSecondaryText() {
        updateButtonText(secondaryButton, "");
    }
}
