/*
 * Callback for heartbeat-driven logouts; the default implementation ignores the message.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Heartbeat;

public abstract class LDServerHeartbeatHandler {
    public void onUserLogout(String msgTip) {}
}
