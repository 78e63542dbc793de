/*
 * Item view model for one friend in an emergency-contact list. It shows the friend's name,
 * portrait and a placeholder chosen by gender. It also holds an on/off emergency-contact flag,
 * which a click toggles and which is pushed to the layout through a data-binding notification. The
 * flag lives only in this object; the toggle calls nothing else.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ImageTextBinding2;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class UrgentContactViewModel extends BaseViewModel<ViewInterface<ImageTextBinding2>> {
    @Override public int getItemLayoutId () {
        return R.layout.item_urgent_contact;
    }

    public final LLViewDataFriendListItem item;
    /**
     * Initially true when the friend's status value is non-zero. The constructor reads
     * `item.userFriendStatus` directly, so `friend` and its status must be non-null.
     */
    public boolean emergencyContact;


    public UrgentContactViewModel (LLViewDataFriendListItem friend) {
        this.item = friend;
        this.emergencyContact = item.userFriendStatus.isEmergencyContact != 0;
    }

    @Override public void onViewAttached (View view) {

    }

    public String getName () {
        // Falls back to the name-holder string when the item or its friend user is missing.
        return (item != null) && (item.userFriend != null) ? item.userFriend.name : getString(R.string.name_holder);
    }

    public boolean getEmergencyContact () {
        return emergencyContact;
    }

    /**
     * Each click inverts the flag, for example false to true, and notifies the binding through
     * `setEmergencyContact`.
     */
    public View.OnClickListener getToggleClickListener () {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!emergencyContact) {
                    setEmergencyContact(true);
                } else {
                    setEmergencyContact(false);
                }
            }
        };
    }

    public Drawable getAvatarPlaceholder () {
        // A missing friend counts as gender 1. Only gender 2 gets the female placeholder, and
        // every other value gets the male one.
        int sex = (item != null) && (item.userFriend != null) ? item.userFriend.gender : 1;

        return (sex != 2) ? getDrawable(R.drawable.ic_male_placeholder) : getDrawable(R
                .drawable.ic_female_placeholder);
    }

    public String getPortraitPath () {
        // Returns an empty path when the item or its friend user is missing.
        return (item != null) && (item.userFriend != null) ? item.userFriend.portraitImagePath : "";
    }

    public void setEmergencyContact (boolean emergencyContact) {
        this.emergencyContact = emergencyContact;
        // data-binding id of the emergency contact flag
        notifyPropertyChanged(BR.isChecked);
    }

}
