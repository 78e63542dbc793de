/*
 * Holds the profile header shown on the "me" page: name, portrait, gender images, a masked phone
 * number and an optional click action with its arrow. Values come in through the constructors.
 * Setters update one field and then tell data binding which properties to re-read.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ImageTextBinding4;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class MeProfileViewModel extends BaseViewModel<ViewInterface<ImageTextBinding4>> {
    private String name;
    private String phone;
    private String portrait;
    /**
     * Selects both the placeholder and the gender icon, so the two always agree.
     */
    private boolean male;

    private View.OnClickListener clickListener;
    private boolean visible;

    public MeProfileViewModel(String name, String portrait, boolean male, String phone,
                              View.OnClickListener clickListener) {
        // The short constructor keeps the arrow visible.
        this(name, portrait, male, phone, clickListener, true);
    }

    public MeProfileViewModel(String name, String portrait, boolean male, String phone,
                              View.OnClickListener clickListener, boolean visible) {
        this.name = name;
        this.portrait = portrait;
        this.male = male;
        this.phone = phone;
        this.clickListener = clickListener;
        this.visible = visible;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
        // Notifies all properties, not a single id, so every binding on this item refreshes when
        // the portrait changes.
        notifyChange();
    }

    public String getPortrait() {
        return portrait;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_me_profile;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public Drawable getGenderPlaceholder() {
        return getDrawable(male ? R.drawable.ic_male_placeholder : R.drawable.ic_female_placeholder);
    }

    public Drawable getGenderIcon() {
        return getDrawable(male ? R.drawable.ic_male : R.drawable.ic_female);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    public String getMaskedPhone() {
        // Keeps the first three characters and everything from index 7 onward, so "13812345678"
        // becomes "138****5678". The phone must be non-null and at least 7 characters, or
        // substring throws.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setMale(boolean male) {
        this.male = male;
        // Both notifications are needed because the gender flag drives two images, the icon and
        // the placeholder.
        notifyPropertyChanged(BR.gender);
        notifyPropertyChanged(BR.placeHolder);
    }

    /**
     * Lets the layout check whether the header is clickable at all, since the listener may be
     * null.
     */
    public boolean hasClickListener() {
        return clickListener != null;
    }

    /**
     * Set at construction and never changed afterwards, so arrow visibility is fixed for this
     * item.
     */
    public int getArrowVisibility() {
        return visible ? View.VISIBLE : View.GONE;
    }

}
