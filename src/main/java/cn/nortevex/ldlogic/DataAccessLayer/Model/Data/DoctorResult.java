/*
 * Plain holder that pairs a data item id with its doctor result text.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

public class DoctorResult {
    public String dataItemId;
    public String doctorResult;
}
