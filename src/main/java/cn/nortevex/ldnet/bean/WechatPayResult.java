/*
 * Plain holder of a payment's outcome: trade state, integer amounts, time and ids.
 */
package cn.nortevex.ldnet.bean;

public class WechatPayResult {

    public String tradeState;
    public String tradeStateDesc;
    /** 总费用*/
    public int total;
    public int payerTotal;
    public String successTime;
    public String transactionId;
    /**订单号*/
    public String orderId;


}
