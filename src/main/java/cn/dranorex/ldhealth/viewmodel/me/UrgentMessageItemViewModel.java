/*
 * Backs one row in the urgent-message list for a friend's message. When the view attaches it looks
 * up the friend's user record by friendId; before that, and when no record is found, the name and
 * phone getters return empty strings. A click either toggles the row's checkbox in selection mode
 * or, otherwise, marks an unread message as read, saves that status and opens the detail activity.
 * setSelectionMode switches between the two behaviours and refreshes the related bindings.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelUrgentMessageFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.CheckItemBinding2;
import cn.dranorex.ldhealth.view.activity.me.DetailUrgentMessageActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.date.BaseDate;
import io.galvafen.utils.util.date.DateTime;

public class UrgentMessageItemViewModel extends BaseViewModel<ViewInterface<CheckItemBinding2>> {
    private LLModelUrgentMessageFriend message;
    private LLModelUser user = null;
    /**
     * False at construction; while true, clicks only toggle the checkbox and never open the detail
     * screen.
     */
    private boolean selectionMode;

    public UrgentMessageItemViewModel(LLModelUrgentMessageFriend messageFriend) {
        this.message = messageFriend;
        this.selectionMode = false;
    }

    @Override
    public void onViewAttached(View view) {
        user = LLModelUser.getUser(getContext(), message.friendId);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_urgent_msg;
    }

    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode) {
                    setCheckBoxChecked(!isChecked());
                } else {
                    // Only an unread message changes: the status is updated in memory, notified to
                    // the binding so the unread marker hides, and then saved.
                    if (message.isRead == LLModelUrgentMessageFriend.UN_READ) {
                        message.isRead = LLModelUrgentMessageFriend.HAD_READ;
                        notifyPropertyChanged(BR.isRead);
                        LLModelUrgentMessageFriend.updateReadStatus(getContext(), message);
                    }

                    DetailUrgentMessageActivity.startWithFriend(getContext(), message);
                }
            }
        };
    }

    public LLModelUrgentMessageFriend getMessage() {
        return this.message;
    }

    public String getUserName() {
        return this.user != null ? this.user.name : "";
    }

    public String getMaskedPhone() {
        // Keeps the first three characters and everything from index 7, replacing four characters,
        // so "12345678901" becomes "123****8901". The phone must have at least seven characters.
        return this.user != null ? this.user.phone.substring(0, 3) + "****" + this.user.phone.substring(7) : "";
    }

    public String getDesc() {
        String desc = this.message.desc;
        return desc == null ? "" : desc;
    }

    public String getTimeRange() {
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. A longer range ends with the end time
        // from DateTime.toDateTime, and a shorter one ends with formatForhms; for example, start 0
        // and end 90,000,000 takes the first branch.
        if (this.message.totalDateEnd - this.message.totalDateStart > 24 * 60 * 60 * 1000) {
            return DateTime.formatFor(new BaseDate(this.message.totalDateStart)) + "—" +
                    new DateTime(this.message.totalDateEnd).toDateTime();
        } else {
            return DateTime.formatFor(new BaseDate(this.message.totalDateStart)) + "—" +
                    DateTime.formatForhms(new BaseDate(this.message.totalDateEnd));
        }
    }

    /**
     * The checked state lives only in the bound CheckBox, so this getter and the setter below need
     * the view to be attached.
     */
    public boolean isChecked() {
        return getView().getBinding().checkBox.isChecked();
    }

    public void setCheckBoxChecked(boolean checked) {
        getView().getBinding().checkBox.setChecked(checked);
    }

    public int getSelectionVisibility() {
        return (isSelectionMode() ? View.VISIBLE : View.GONE);
    }

    public int getUnreadVisibility() {
        return message.isRead == LLModelUrgentMessageFriend.HAD_READ ? View.GONE : View.VISIBLE;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyPropertyChanged(BR.isEditable);
        notifyPropertyChanged(BR.isShow);
        notifyPropertyChanged(BR.isCheckedVisible);
    }
}
