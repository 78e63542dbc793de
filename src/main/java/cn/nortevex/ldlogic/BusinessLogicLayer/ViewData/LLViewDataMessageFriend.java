package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;

/**
 * A friend request or answer in the message list.
 */
public class LLViewDataMessageFriend {
    public int messageFriendId;
    public int type;
    public LLModelUser userFriend;
}
