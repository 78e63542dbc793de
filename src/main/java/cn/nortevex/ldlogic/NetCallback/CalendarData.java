package cn.nortevex.ldlogic.NetCallback;

import java.util.List;

/**
 * Reply of the ECG calendar: one item per recorded data item, dateStart in milliseconds.
 */
public class CalendarData extends BaseResponse {
    public Data data;

    public static class Data {
        public List<TimeItem> items;
    }

    public static class TimeItem {
        public long dateStart;
    }
}
