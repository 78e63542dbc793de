package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

/**
 * HRV scores of one data item.
 */
public class LLModelHrvItem {
    public String hrvItemId;
    public String dataItemId;
    public String userId;
    public int scoreStress;
    public int scoreRecovery;
}
