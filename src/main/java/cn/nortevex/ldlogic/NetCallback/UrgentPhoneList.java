package cn.nortevex.ldlogic.NetCallback;

import java.util.List;

/**
 * Reply of the emergency phone list: data.contacts holds the stored numbers.
 */
public class UrgentPhoneList extends BaseResponse {
    public Data data;

    public static class Data {
        public List<PhoneContact> contacts;
    }

    public static class PhoneContact {
        public String phone;
    }
}
