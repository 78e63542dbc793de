/*
 * Wraps a list of DataItemDetail records under one items field, which stays null until set.
 */
package cn.nortevex.ldnet.bean.doctor;

import java.util.List;

public class EntityDataItemsOfEcg {
    public List<DataItemDetail> items;
}
