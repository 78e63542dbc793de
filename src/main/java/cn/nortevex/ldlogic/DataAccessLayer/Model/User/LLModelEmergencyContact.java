package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import java.io.Serializable;

/**
 * The emergency contact stored with the login ("emergencyContact" of the login reply).
 */
public class LLModelEmergencyContact implements Serializable {
    public String phone;
}
