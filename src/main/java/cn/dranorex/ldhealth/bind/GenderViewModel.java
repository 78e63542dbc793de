/*
 * Shows one gender choice as an icon plus a label, built as two nested view models when the view
 * attaches. The male flag picks both the selector drawable and the label string. Selection is not
 * kept in a field; it lives on the bound image and text views themselves.
 */
package cn.dranorex.ldhealth.bind;

import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ContentIncludeBinding;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class GenderViewModel extends BaseViewModel<ViewInterface<ContentIncludeBinding>> {

    private boolean male;
    private View.OnClickListener clickListener;

    public GenderViewModel(boolean male, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.male = male;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_gender;
    }

    @Override
    public void onViewAttached(View view) {
        ImageViewModel.ImageViewModelBuilder infoBuilder = new ImageViewModel.ImageViewModelBuilder();
        // The icon is a fixed 112dp square and is not clickable on its own.
        infoBuilder.setWidth(R.dimen.dp_112);
        infoBuilder.setHeight(R.dimen.dp_112);
        infoBuilder.setImageResId(getGenderIconRes());
        infoBuilder.setClickable(false);
        ViewModelHelper.bind(getView().getBinding().imageHolder, infoBuilder.build());

        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Label text comes from the same male flag as the icon, so the two always match.
        builder.setText(getGenderText());
        builder.setPaddingTop(R.dimen.dp_16);
        builder.setTextColor(R.color.font_d2);
        builder.setInputType(R.color.selector_gender_text);
        builder.setTextSize(R.dimen.font_14);
        ViewModelHelper.bind(getView().getBinding().infoHolder, builder.build());
    }

    public int getGenderIconRes() {
        return male ? R.drawable.selector_gender_male : R.drawable.selector_gender_female;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Reads the state back from the image view, so it needs an attached view, unlike setSelected,
     * which returns early when there is none.
     */
    public boolean isSelected() {
        return getView().getBinding().imageHolder.image.isSelected();
    }

    public String getGenderText() {
        return male ? getString(R.string.choose_gender_male) : getString(R.string.choose_gender_female);
    }

    public void setSelected(boolean selected) {
        // Before the view is attached there is nothing to mark, so the call is dropped rather than
        // remembered.
        if (getView() == null) return;
        View imageView = getView().getBinding().imageHolder.image;
        View textView = getView().getBinding().infoHolder.textView;
        // Both the image and the text are marked so their selector resources switch together.
        imageView.setSelected(selected);
        textView.setSelected(selected);
    }
}
