/*
 * Describes a patient's record as listed for a doctor, with a process flag, result and dates;
 * hospital and department default to empty strings.
 */
package cn.nortevex.ldnet.bean.doctor;

public class Patient {
    public String dataItemId;
    public String username;
    public String doctorId;
    public String userId;
    public String avatar;
    public boolean process;
    public String createDate;
    public String processDate;
    public String result;
    public String hospital = "";
    public String department = "";
}
