/*
 * Pairs a friend's user model with the friendship model and a separate nickname string, all public
 * fields filled by whoever builds the list.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

/**
 * A friend in the friend list.
 */
public class LLViewDataFriendListItem {
    public LLModelUser userFriend;
    public LLModelFriend userFriendStatus;
    public String nickNameFriend;
}
