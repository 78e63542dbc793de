/*
 * Pairs an access token with a doctor record, and every string field defaults to an empty string.
 */
package cn.nortevex.ldnet.bean.doctor;

public class EntityDoctor {
    public class Doctor {
        public String id = "";
        public String name = "";
        public String password = "";
        public String phone = "";
    }
     public String accessToken = "";
    public Doctor doctor = new Doctor();

}
