/*
 * Binds one friend-request message: the sender's details, a type label, a check box for selection,
 * and buttons to accept or deny. The type labels come from a string array loaded on the first
 * attach and shared by all instances. Accept and deny call the shared user object over the
 * network; on success they rewrite item.type and refresh the affected bindings. The checked state
 * lives in the bound CheckBox, not in this class, so isChecked and setChecked need an attached
 * view.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataMessageFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Message.LLModelMessageFriend;
import cn.nortevex.ldlogic.NetCallback.AcceptFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.DenyFriendResponseHandler;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.CheckItemBaseBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.ToastHelper;

public class MessageFriendViewModel extends BaseViewModel<ViewInterface<CheckItemBaseBinding>> {
    private final LLViewDataMessageFriend item;
    /**
     * Static, so the resource array is read once per process and reused by every row.
     */
    private static String[] typeLabels;
    private boolean accepted;


    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg;
    }


    @Override
    public void onViewAttached(View view) {
        if (typeLabels == null) {
            // Loading here instead of in the constructor uses the context, which is available only
            // after attach.
            typeLabels = getContext().getResources().getStringArray(R.array.me_friend_msg);
        }
    }

    public MessageFriendViewModel(LLViewDataMessageFriend item) {
        this.item = item;
        this.accepted = false;
    }

    public LLViewDataMessageFriend getItem() {
        return item;
    }

    public String getTypeLabel() {
        // item.type is 1-based into the label array. Type 1 maps to typeLabels[0], and types at or
        // below 0 or beyond the array length give an empty label.
        return (item.type > 0 && item.type <= typeLabels.length) ? typeLabels[item.type - 1] : "";
    }

    public String getPortraitPath() {
        // These getters return "" when the friend is missing, so the bound text views never
        // receive null from this branch.
        return item.userFriend != null ? item.userFriend.portraitImagePath : "";
    }

    public String getFriendName() {
        return item.userFriend != null ? item.userFriend.name : "";
    }

    public String getFriendPhone() {
        return item.userFriend != null ? item.userFriend.phone : "";
    }

    public Drawable getFriendGenderPlaceholder() {
        // A missing friend falls back to the female placeholder, the opposite of the default used
        // by the friend list row.
        return getDrawable(item.userFriend == null || item.userFriend.gender == 2 ? R.drawable.ic_female_placeholder : R.drawable.ic_male_placeholder);
    }

    public Drawable getGenderIcon() {
        return getDrawable(item.userFriend == null || item.userFriend.gender == 2 ? R.drawable.ic_female : R.drawable.ic_male);
    }


    public View.OnClickListener getCheckToggleListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by reading the CheckBox's current state and writing the inverse back to
                // it, so the widget itself is the only store.
                setChecked(!isChecked());
            }
        };
    }

    public boolean isChecked() {
        return getView().getBinding().checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        getView().getBinding().checkBox.setChecked(checked);
    }

    public int getPendingVisibility() {
        // Pending controls show only for a request-type message that is not yet marked accepted.
        // Changing either item.type or accepted can hide them.
        return !isAccepted() && item.type == LLModelMessageFriend.TypeRequestFriend ? View.VISIBLE : View.GONE;
    }

    public int getAcceptedVisibility() {
        return isAccepted() ? View.VISIBLE : View.GONE;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        // Notifies the three ids tied to the accepted flag, so the edit, shown and check-box
        // bindings re-read together.
        this.accepted = accepted;
        notifyPropertyChanged(BR.isEditable);
        notifyPropertyChanged(BR.isShow);
        notifyPropertyChanged(BR.isCheckedVisible);
    }

    public View.OnClickListener getAcceptClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the friend to the server. The row changes only in the callbacks, so a
                // failure leaves the pending state as it was and shows the server's message.
                LDUser.sharedInstance().acceptFriend(item.userFriend, new AcceptFriendResponseHandler() {
                    @Override
                    public void onAcceptFriendFailure(int errorCode, String errorDescription) {
                        super.onAcceptFriendFailure(errorCode, errorDescription);
                        ToastHelper.showMessage(getContext(), errorDescription);
                    }

                    @Override
                    public void onAcceptFriendSuccess() {
                        super.onAcceptFriendSuccess();
                        // Rewrites the message type instead of setting accepted. Pending
                        // visibility and the label both key on item.type, so msg and isShow are
                        // refreshed.
                        item.type = LLModelMessageFriend.TypeAcceptMine;
                        notifyPropertyChanged(BR.msg);
                        notifyPropertyChanged(BR.isShow);
                        // Posts true under "relative_accept" so listeners elsewhere can react to
                        // the new friend. Deny posts nothing.
                        RxBus2.getInstance().post(true, "relative_accept");
                    }
                });
            }
        };
    }

    public View.OnClickListener getDenyClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LDUser.sharedInstance().denyFriend(item.userFriend, new DenyFriendResponseHandler() {
                    @Override
                    public void onDenyFriendFailure(int errorCode, String errorDescription) {
                        super.onDenyFriendFailure(errorCode, errorDescription);
                        ToastHelper.showMessage(getContext(), errorDescription);
                    }

                    @Override
                    public void onDenyFriendSuccess() {
                        super.onDenyFriendSuccess();
                        // Deny marks the message as denied and refreshes the same two bindings as
                        // accept, but sends no bus event.
                        item.type = LLModelMessageFriend.TypeDenyMine;
                        notifyPropertyChanged(BR.msg);
                        notifyPropertyChanged(BR.isShow);
                    }
                });
            }
        };
    }
}
