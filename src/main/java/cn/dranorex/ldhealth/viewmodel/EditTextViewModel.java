/*
 * Describes a text field with optional left and right icons, a floating label, an error text and
 * an IME action, for the include_edittext_view_model layout. All settings stay in the Builder,
 * which the view model keeps by reference and reads on every getter call. Only the text content is
 * copied, into an ObservableField, when the view model is built. The icon getters combine the show
 * flags with -1 as the no-icon value. getEditorActionListener wraps the builder's
 * EditorActionListener so that it fires only for the configured IME action.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ImagePairBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.LoggerFactory;

public class EditTextViewModel extends BaseViewModel<ViewInterface<ImagePairBinding>> {

    /**
     * Shared with the caller, not copied: setting values on this Builder after build() changes
     * what the getters return, but no property change is announced.
     */
    private Builder builder;

    /**
     * Starts from Builder.content; later set() calls change only this field, not the builder's
     * content.
     */
    private ObservableField<String> observableContent = null;

    /**
     * Callback for the IME action chosen with setImeOptions; getEditorActionListener calls it.
     */
    public interface EditorActionListener {
        /**
         * Called when the configured editor action is performed.
         *
         * @param v The view on which the editor action occurred.
         */
        void onEditorAction(View v);
    }

    /**
     * 构造器
     * @param builder
     */
    public EditTextViewModel(Builder builder) {
        LoggerFactory.getLogger(EditTextViewModel.class.getSimpleName());
        this.builder = builder;
        observableContent = new ObservableField<String>(builder.content);
    }


    public ObservableField<String> getContentObservable() {
        return observableContent;
    }

    public String getErrorText() {
        return builder.errorText;
    }

    public String getHint() {
        return builder.hint;
    }

    public int getInputType() {
        return builder.inputType;
    }

    public int getImeOptions() {
        return builder.imeOptions;
    }

    /**
     * Returns 0 when the icon is hidden or unset, else the drawable resource id. For example, a
     * set leftIcon with showLeftIcon false still gives 0.
     */
    public int getLeftIcon() {

        if (!builder.showLeftIcon
                || builder.leftIcon == -1)
            return 0;
        else
            return builder.leftIcon;

    }

    public int getRightIcon() {


        if (!builder.showRightIcon
                || builder.rightIcon == -1)
            return 0;
        else
            return builder.rightIcon;

    }

    public boolean isVisible() {
        return builder.visible;
    }

    public View.OnClickListener getLeftIconClick() {

        // Gives null when there is no listener or no icon; it does not check showLeftIcon, so a
        // listener can be returned for a hidden icon.
        if (builder.leftIconClick == null
                || builder.leftIcon == -1)
            return null;

        return builder.leftIconClick;
    }

    public int getMaxCharacters() {
        return builder.maxCharacters;
    }

    public View.OnClickListener getRightIconClick() {
        if (builder.rightIconClick == null
                || builder.rightIcon == -1)
            return null;

        return builder.rightIconClick;
    }

    /**
     * The default 0, or any negative value, means no length limit.
     */
    public boolean hasMaxCharacters() {
        return builder.maxCharacters > 0;
    }

    public boolean isFloatingLabelShown() {
        // A disabled field never shows the floating label, whatever showFloatingLabel holds.
        if (!builder.enable){
            return false;
        }
        return builder.showFloatingLabel;
    }

    public boolean isLeftIconShown() {
        return builder.leftIcon != -1 && builder.showLeftIcon;
    }

    public boolean isLeftIconInside() {
        return builder.leftIcon != -1 && builder.showLeftIconInsideEditText;
    }

    public boolean isRightIconShown() {
        return builder.rightIcon != -1 && builder.showRightIcon;
    }

    public boolean isRightIconInside() {
        return builder.leftIcon != -1 && builder.showRightIconInsideEditText;
    }

    public androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged getTextWatcher() {
        return builder.afterTextChanged;
    }

    /**
     * Builds a new listener on each call. The action counts as handled only when actionId equals
     * the configured imeOptions (IME_ACTION_NEXT by default) and a listener is set; otherwise it
     * returns false, and the system applies its default handling.
     */
    public TextView.OnEditorActionListener getEditorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == getImeOptions() && builder.editorActionListener != null) {

                    builder.editorActionListener.onEditorAction(v);

                    handled = true;
                }
                return handled;
            }
        };
    }

    public boolean isEnabled() {
        return builder.enable;
    }

    public Builder getBuilder() {
        return builder;
    }


    /**
     * Defaults: empty strings, no character limit, plain text input, IME_ACTION_NEXT, no icons
     * (-1), visible, enabled, floating label shown and no listeners.
     */
    public static class Builder {

        /**
         * Lists every field, for logging.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "content='" + content + '\'' +
                    ", hint='" + hint + '\'' +
                    ", errorText='" + errorText + '\'' +
                    ", maxCharacters=" + maxCharacters +
                    ", inputType=" + inputType +
                    ", imeOptions=" + imeOptions +
                    ", leftIcon=" + leftIcon +
                    ", rightIcon=" + rightIcon +
                    ", visible=" + visible +
                    ", enable=" + enable +
                    ", showFloatingLabel=" + showFloatingLabel +
                    ", showLeftIcon=" + showLeftIcon +
                    ", showRightIcon=" + showRightIcon +
                    ", showLeftIconInsideEditText=" + showLeftIconInsideEditText +
                    ", showRightIconInsideEditText=" + showRightIconInsideEditText +
                    ", leftIconClick=" + leftIconClick +
                    ", rightIconClick=" + rightIconClick +
                    ", afterTextChanged=" + afterTextChanged +
                    ", onEditorAction=" + editorActionListener +
                    '}';
        }

        private String content = "";
        private String hint = "";
        private String errorText = "";
        private int maxCharacters = 0;
        private int inputType = InputType.TYPE_CLASS_TEXT;
        private int imeOptions = EditorInfo.IME_ACTION_NEXT;
        /**
         * -1 means no icon; the icon getters treat it as absent, whatever the show flags are.
         */
        private int leftIcon = -1;
        private int rightIcon = -1;
        private boolean visible = true;
        private boolean enable = true;
        private boolean showFloatingLabel = true;
        private boolean showLeftIcon = false;
        private boolean showRightIcon = false;
        private boolean showLeftIconInsideEditText = false;
        private boolean showRightIconInsideEditText = false;
        private View.OnClickListener leftIconClick = null;
        private View.OnClickListener rightIconClick = null;
        private androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged afterTextChanged = null;
        private EditorActionListener editorActionListener=null;

        public Builder setErrorText(String errorText) {
            this.errorText = errorText;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * Also the action id that getEditorActionListener matches, so changing it changes which
         * IME action triggers the listener.
         */
        public Builder setImeOptions(int imeOptions) {
            this.imeOptions = imeOptions;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setEditorActionListener(EditorActionListener editorActionListener) {
            this.editorActionListener = editorActionListener;
            return this;
        }

        public Builder setShowFloatingLabel(boolean showFloatingLabel) {
            this.showFloatingLabel = showFloatingLabel;
            return this;
        }

        /**
         * The new view model keeps this Builder itself, so two builds from one Builder share their
         * settings.
         */
        public EditTextViewModel build() {
            return new EditTextViewModel(this);
        }
    }

    /**
     * @return 当前item 的layout id
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.include_edittext_view_model;
    }

    /**
     * <p/>
     * viewModel 被添加到view container后调用
     *
     * @param view 绑定的 view
     */
    @Override
    public void onViewAttached(View view) {

    }
}
