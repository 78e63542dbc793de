package cn.nortevex.ldlogic.DataAccessLayer.Model.Server;

/**
 * Body of an urgent ECG alert sent to the friends of a user: the data item it concerns and the
 * alert message (heart rate, arrhythmia counts, location). The server answers list and detail
 * queries with the same two parts, alertMsgId then set.
 */
public class LLModelFriendAlertEcgPost {
    public DataItem dataItem;
    public AlertMsg alertMsg;

    public static class DataItem {
        public String dataItemId;
        public int dataItemType;
        public long totalDateStart;
        public long totalDateEnd;
        public String userId;
    }

    public static class AlertMsg {
        public String alertMsgId;
        public int alertType;
        public String des;
        public Hr hr;
        public Arrhythmia arrhythmia;
        public Location location;

        public static class Hr {
            public int mean;
            public int min;
            public int max;
        }

        public static class Arrhythmia {
            public int pacCount;
            public int pncCount;
            public int pvcCount;
            public HighFreqInfo highFreqInfo;

            public static class HighFreqInfo {
                public int count;
                public int timestampStart;
                public int timestampEnd;
            }
        }

        public static class Location {
            public GaoDe gd;

            public static class GaoDe {
                public double longitude;
                public double latitude;
                public float accuracy;
                public String adcode;
                public String country;
                public String province;
                public String district;
                public String street;
                public String streetnum;
                public String address;
                public int type;
            }
        }
    }
}
