/*
 * One product entry with display text, image, integer price and ids.
 */
package cn.nortevex.ldnet.bean;

public class WechatPayProduct {

    public String imageUrl;
    public String title;
    public String description;
    public int prices;
    public String doctorId;
    public String productId;


}
