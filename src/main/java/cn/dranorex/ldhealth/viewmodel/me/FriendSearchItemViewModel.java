/*
 * Item view model for one user in a friend search result list. It exposes the user's portrait,
 * name and phone to the item layout. Its add button is visible only while `added` is false.
 * Tapping the button sends a friend request through the shared `LDUser`. On success the item marks
 * itself as added, which hides the button through a data-binding notification.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.RequestFriendResponseHandler;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ImageTextBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ToastHelper;

public class FriendSearchItemViewModel extends BaseViewModel<ViewInterface<ImageTextBinding>> {

    private final LLModelUser user;
    /**
     * Starts from the constructor argument and flips to true only after a successful friend
     * request.
     */
    private boolean added;

    public FriendSearchItemViewModel (LLModelUser user, boolean added) {
        this.user = user;
        this.added = added;
    }

    @Override public int getItemLayoutId () {
        return R.layout.item_search;
    }

    @Override public void onViewAttached (View view) {

    }

    public String getPortraitPath () {
        return user.portraitImagePath;
    }

    /**
     * An item already added hides the button, so no second request can be started from it.
     */
    public int getAddButtonVisibility () {
        return added ? View.GONE : View.VISIBLE;
    }

    /**
     * A new listener is created on each call. Success toasts and calls `setAdded(true)`. Failure
     * toasts the server's `errorMsg` and leaves `added` unchanged, so the button stays available.
     */
    public View.OnClickListener getAddClickListener () {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LDUser.sharedInstance().applyFriend(user, new RequestFriendResponseHandler() {
                    @Override public void onRequestFriendSuccess () {
                        super.onRequestFriendSuccess();
                        ToastHelper.showMessage(getContext(), "提交申请成功");
                        setAdded(true);
                    }

                    @Override public void onRequestFriendFailure (int errorCode, String errorMsg) {
                        super.onRequestFriendFailure(errorCode, errorMsg);
                        ToastHelper.showMessage(getContext(), errorMsg);
                    }
                });
            }
        };
    }

    public String getName () {
        return user.name;
    }

    public String getPhone () {
        return user.phone;
    }

    /**
     * Besides the success callback, any caller can reset the flag. The notification refreshes the
     * button visibility.
     */
    public void setAdded (boolean added) {
        this.added = added;
        // data-binding id of the add button's visibility
        notifyPropertyChanged(BR.isApplyVisible);
    }
}
