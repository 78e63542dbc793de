package cn.dranorex.ldhealth.bean.event;

/**
 * Posted on "we_chat_event": while isDeal is false the login screen leaves WeChat answers to
 * another screen.
 */
public class DealWeChatEvent {
    public boolean isDeal;
}
