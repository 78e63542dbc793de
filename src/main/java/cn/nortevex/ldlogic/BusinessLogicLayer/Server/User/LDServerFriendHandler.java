package cn.nortevex.ldlogic.BusinessLogicLayer.Server.User;

/**
 * Told when new friend messages arrive and after the friend list has been refreshed.
 */
public abstract class LDServerFriendHandler {
    public void onReceiveNewMessage() {}

    public void onRefreshFriendList() {}
}
