package cn.dranorex.ldhealth.bean.gson;

/**
 * The WeChat profile ("user_wx") the server returns, field names as in its JSON.
 */
public class WeChatInfo {
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
}
