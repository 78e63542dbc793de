package cn.dranorex.ldhealth.bean.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;

/**
 * Posted on "we_chat_event". eventCode 0 carries the WeChat answer in baseResp; eventCode 1
 * carries the login data of a phone just bound to WeChat in data.
 */
public class WeChatEvent {
    public int eventCode;
    public BaseResp baseResp;
    public JSONObject data;
}
