/*
 * Describes one custom tab: an icon and a title that onViewAttached turns into an image model and
 * a text model and binds into the two sub-bindings of the item_custom_tab layout. A selected flag
 * drives the visibility that getTabVisibility exposes. Colors and the selected state are plain
 * fields, so the color setters only affect what onViewAttached builds afterwards.
 */
package cn.dranorex.ldhealth.model2;

import android.view.View;
import android.widget.ImageView;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ServiceCardBinding;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.LoggerFactory;

public class CustomTabViewModel extends BaseViewModel<ViewInterface<ServiceCardBinding>> {
    private boolean selected = false;
    private String title = null;
    /**
     * Stays -1 until the constructor stores the drawable resource id passed in.
     */
    private int icon = -1;
    private int indicatorColor = -1;
    private int textColor = R.color.black;

    public CustomTabViewModel(String title, int iconId) {
        LoggerFactory.getLogger(CustomTabViewModel.class.getSimpleName());
        this.title = title;
        this.icon = iconId;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_custom_tab;
    }

    @Override
    public void onViewAttached(View view) {
        ImageViewModel.ImageViewModelBuilder imageBuilder = new ImageViewModel.ImageViewModelBuilder()
                .setImageResId(icon)
                .setHeight(R.dimen.dp_20)
                .setWidth(R.dimen.dp_20)
                .setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setClickableEnabled(false);
        ImageViewModel imageModel = imageBuilder.build();
        TextViewModel.TextViewModelBuilder textBuilder = new TextViewModel.TextViewModelBuilder()
                .setTextColor(textColor)
                .setInputType(indicatorColor)
                .setText(title)
                .setTextSize(R.dimen.font_11)
                .setEnabled(false);
        TextViewModel textModel = textBuilder.build();
        // Both bindings are filled from the fields as they are at this moment, so a later
        // setTextColor or setIndicatorColor call changes nothing on screen until the view is
        // attached again.
        ViewModelHelper.bind(getView().getBinding().imageBinding, imageModel);
        ViewModelHelper.bind(getView().getBinding().textBinding, textModel);
    }

    public int getTabVisibility() {
        // Selected maps to VISIBLE and unselected to GONE, so the bound element is taken out of
        // the layout rather than left as blank space.
        return selected ? View.VISIBLE : View.GONE;
    }

    public void setTabSelected(boolean tabSelected) {
        // Stores the flag, then raises a property-change notification for the BR id used here so
        // bound expressions that use that id are re-evaluated.
        this.selected = tabSelected;
        notifyPropertyChanged(BR.isNewMsg);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }
}
