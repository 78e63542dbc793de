/*
 * Backs the item_header row: a label with an optional icon, text colour and size, a click action
 * and visibility flags, all held in observable fields so the bound layout follows changes.
 * textColor, textSize and iconSize start as resource ids. When the view attaches, they are
 * replaced in place by resolved colour or pixel values, and visibility is recomputed from whether
 * text and icon are present.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ViewModelBaseBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.LoggerFactory;

import rx.functions.Action1;

public class ItemHeaderViewModel extends BaseViewModel<ViewInterface<ViewModelBaseBinding>> {

    public ItemHeaderViewModel() {
        LoggerFactory.getLogger(ItemHeaderViewModel.class.getSimpleName());
    }

    /**
     * Optional; the listener from createClickListener checks it for null on each click.
     */
    private Action1<View> clickAction;
    private ObservableField<String> text = new ObservableField<>();
    private ObservableInt iconResId = new ObservableInt(0);
    /**
     * Holds a colour resource id until applyDimensions replaces it with a colour int.
     */
    private ObservableInt textColor = new ObservableInt(R.color.colorPrimaryDark);
    private ObservableInt textSize = new ObservableInt(R.dimen.font_14);
    private ObservableBoolean visible = new ObservableBoolean(true);
    private ObservableBoolean enabled = new ObservableBoolean(false);
    private ObservableBoolean errorVisible = new ObservableBoolean(false);
    /**
     * 0 means no icon size was given; otherwise it is a dimension resource id until the view
     * attaches.
     */
    private ObservableInt iconSize = new ObservableInt(0);

    public ObservableInt getIconSize() {
        return iconSize;
    }

    public ObservableField<String> getTextObservable() {
        return text;
    }

    /**
     * 根据text和 icon的有无  设置显示状态
     */
    private void updateVisibility() {
        // With an icon but empty text, errorVisible turns true and the row stays visible; with
        // neither, visible becomes false. This can only lower visible, never raise it, since the
        // new value is ANDed with the current one.
        boolean hasText = Strings.isNotEmpty(text.get());
        boolean hasIcon = iconResId.get() != 0;
        errorVisible.set(!hasText && hasIcon);
        visible.set(visible.get() && (hasText || hasIcon));
    }

    public View.OnClickListener createClickListener() {
        // Reads clickAction at click time, not when the listener is created, and does nothing
        // while it is null.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickAction != null) {
                    clickAction.call(v);
                }
            }
        };
    }

    @Override
    public void onViewAttached(View view) {
        // Visibility is computed before the dimensions are resolved; the two steps touch separate
        // fields.
        updateVisibility();
        applyDimensions();
    }

    private void applyDimensions() {
        // Replaces each stored resource id with its resolved value in the same observable, which
        // notifies bound views; afterwards these fields hold a colour and pixels, not ids.
        textColor.set(getColor(textColor.get()));
        textSize.set(getResources().getDimensionPixelOffset(textSize.get()));
        // An iconSize of 0 means no size was given and is left as 0.
        if (iconSize.get() != 0) {
            iconSize.set(getResources().getDimensionPixelOffset(iconSize.get()));
        }
    }

    public Action1<View> getClickAction() {
        return clickAction;
    }

    public ObservableInt getTextColor() {
        return textColor;
    }

    public ObservableInt getIconResId() {
        return iconResId;
    }

    public ObservableInt getTextSize() {
        return textSize;
    }

    public ObservableBoolean isEnabled() {
        return enabled;
    }

    public ObservableBoolean isErrorVisible() {
        return errorVisible;
    }

    public ObservableBoolean isVisible() {
        return visible;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_header;
    }
}
