/*
 * Plain data holder for starting a WeChat Pay payment for one order.
 */
package cn.nortevex.ldnet.bean;

public class LaunchWechatPay {
    /**订单号*/
    public String orderId;
    public String appid;
    public String partnerId;
    public String prepayId;
    public String packageStr;
    public String nonceStr;
    public String timestamp;
    public String sign;
}
