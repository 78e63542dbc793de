/*
 * Callback base with empty defaults, so subclasses override only the LDServer events they need.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server;

public abstract class LDServerHandler {

  public void onUserLogout(String logoutReason) {

  }

  public void onRefreshFriendList() {

  }

  public void onReceiveNewMessage() {

  }

  public void onServerAnalyseConnect(boolean bConnect) {

  }
}
