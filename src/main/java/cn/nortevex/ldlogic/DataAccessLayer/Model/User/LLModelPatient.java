/*
 * Holds a patient record as a Serializable object, with a list of lease entries. Its second
 * constructor copies the fields of a network EntityPatientList.EntityPatient and rebuilds each
 * lease as a local LeaseInfo. String fields start as empty strings, so anything not copied stays
 * "".
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import cn.nortevex.ldnet.bean.doctor.EntityPatientList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LLModelPatient implements Serializable {

    public String id = "";
    public String userName = "";
    public String phone = "";
    public String birthday = "";
    public int gender = 0;
    public String inHospitalAt = "";
    public String outHospitalAt = "";
    public String doctor = "";
    public String treatment = "";
    public String userId = "";
    public String dataItemId = "";
    public String hospital = "";
    public String department = "";

    public List<LeaseInfo> leaseList = new ArrayList<>();

    /**
     * A non-static inner class, so each LeaseInfo holds a reference to its LLModelPatient, and
     * serializing a LeaseInfo also serializes that patient.
     */
    public class LeaseInfo implements Serializable{
        public String doctorId = "";
        public String doctorName = "";
        public String leaseBeginAt = "";
        public String leaseEndAt = "";
        public String leaseId = "";
    }


    public LLModelPatient() {

    }

    /**
     * Copies each field by plain assignment, so a null in the source replaces the "" default.
     * dataItemId is not set here and stays "".
     */
    public LLModelPatient(EntityPatientList.EntityPatient patient) {
        id = patient.id;
        userName = patient.userName;
        phone = patient.phone;
        birthday = patient.birthday;
        gender = patient.gender;
        inHospitalAt = patient.inHospitalAt;
        outHospitalAt = patient.outHospitalAt;
        doctor = patient.doctor;
        userId = patient.userId;
        treatment = patient.treatment;
        hospital = patient.hospital;
        department = patient.department;


        // Each source lease becomes a new LeaseInfo, appended in the same order as in
        // patient.leaseList.
        for( EntityPatientList.LeaseInfo leaseInfo : patient.leaseList) {
            LeaseInfo info = new LeaseInfo();
            info.doctorId = leaseInfo.doctorId;
            info.doctorName = leaseInfo.doctorName;
            info.leaseBeginAt = leaseInfo.leaseBeginAt;
            info.leaseEndAt = leaseInfo.leaseEndAt;
            info.leaseId = leaseInfo.leaseId;

            leaseList.add( info );
        }

    }

}
