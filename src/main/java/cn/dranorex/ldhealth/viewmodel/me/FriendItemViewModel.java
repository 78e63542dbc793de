/*
 * Binds one friend row: the name, a gender placeholder image and a click that opens that friend's
 * info screen. The row reads from the list item passed in the constructor and keeps no other
 * state.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataFriendListItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ImageTextBaseBinding;
import cn.dranorex.ldhealth.view.activity.me.RelativeInfoActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class FriendItemViewModel extends BaseViewModel<ViewInterface<ImageTextBaseBinding>> {

    /**
     * May be null. The name and placeholder getters fall back to defaults when this field or its
     * userFriend is missing.
     */
    private final LLViewDataFriendListItem friendItem;
    private boolean visible;

    public FriendItemViewModel(LLViewDataFriendListItem friendItem) {
        this.friendItem = friendItem;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_me;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public String getFriendName() {
        // Uses the name_holder string when either the item or its friend is null. An empty but
        // non-null name is returned as it stands.
        return friendItem != null && friendItem.userFriend != null ?
                friendItem.userFriend.name : getString(R.string.name_holder);
    }

    public int getFriendVisibility() {
        return visible ? View.VISIBLE : View.GONE;

    }

    public View.OnClickListener getRelativeInfoClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the friend's nickname and user object straight to RelativeInfoActivity.
                // Unlike the getters, this path has no null fallback for friendItem.
                v.getContext().startActivity(RelativeInfoActivity.newIntent(v.getContext(), friendItem.nickNameFriend, friendItem.userFriend));
            }
        };
    }

    public Drawable getFriendPlaceholder() {
        // Starts at 1, so a missing item or friend shows the male placeholder. Only gender 2
        // selects the female one: gender 0 or 1 both give male.
        int gender = 1;
        if (friendItem != null && friendItem.userFriend != null) {
            gender = friendItem.userFriend.gender;
        }
        return getDrawable((gender != 2) ? R.drawable.ic_male_placeholder : R.drawable.ic_female_placeholder);
    }

}
