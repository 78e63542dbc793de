package cn.nortevex.ldnet.bean;

/**
 * Payload of the WeChat login and bind replies; callers only check the envelope.
 */
public class EntityWeChatLoginResponse {
}
