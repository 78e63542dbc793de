/*
 * Plain holder for a list of products plus one remark.
 */
package cn.nortevex.ldnet.bean;

import java.util.List;

public class WechatPayEntity {

    public List<WechatPayProduct> list;
    public String remark;

}
