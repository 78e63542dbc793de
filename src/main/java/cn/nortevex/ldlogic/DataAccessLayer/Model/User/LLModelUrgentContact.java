package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

import java.util.ArrayList;

/**
 * Which friends are the user's emergency contacts, as sent to the server.
 */
public class LLModelUrgentContact {
    public ArrayList<UrgentContact> contacts;

    public static class UrgentContact {
        public String userId;
        public boolean isEmergencyContact;
    }
}
