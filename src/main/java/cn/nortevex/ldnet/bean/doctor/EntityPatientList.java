package cn.nortevex.ldnet.bean.doctor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one page of patients, each with contact, hospital and treatment details and a list of the
 * leases linking that patient to doctors. Every string field starts as an empty string and every
 * list starts empty rather than null. This lets a reader iterate content or leaseList without a
 * null check, unless the data explicitly sets them to null.
 */
public class EntityPatientList {
    /**
     * This is a non-static inner class, so building one with new needs an enclosing
     * EntityPatientList instance.
     */
    public class EntityPatient {
        public String id = "";
        public String phone = "";
        public String userName = "";
        public String birthday = "";
        public int gender = 0;
        public String inHospitalAt = "";
        public String outHospitalAt = "";
        public String doctor = "";
        public String treatment = "";
        public String userId = "";
        public String hospital = "";
        public String department = "";

        /**
         * One patient can have several leases, each naming a doctor and a start and end time, all
         * kept as strings.
         */
        public List<LeaseInfo> leaseList = new ArrayList<>();
    }

    public class LeaseInfo {
        public String doctorId = "";
        public String doctorName = "";
        public String leaseBeginAt = "";
        public String leaseEndAt = "";
        public String leaseId = "";
    }

    public List<EntityPatient> content = new ArrayList<>();
}
