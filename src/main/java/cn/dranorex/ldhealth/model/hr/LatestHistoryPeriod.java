/*
 * Lazily created single source whose range is the week current at creation. addSample appends live
 * samples to its window. loaded is a flag callers set and read, and nothing here changes it.
 */
package cn.dranorex.ldhealth.model.hr;

import io.galvafen.utils.util.date.DateUtils;

public class LatestHistoryPeriod extends EcgDataSource {

    private static LatestHistoryPeriod instance;

    private boolean loaded = false;

    private LatestHistoryPeriod(){
        startTime   = DateUtils.getWeekStartTimestamp(System.currentTimeMillis());
        endTime     = DateUtils.getWeekEndTimestamp(System.currentTimeMillis());
    }

    public static LatestHistoryPeriod getInstance(){
        if (instance == null){
            instance = new LatestHistoryPeriod();
        }
        return instance;
    }

    public synchronized void addSample(short rri, short hr, byte intensity, long timestamp){
        window.add(rri, hr, intensity, timestamp);
    }

    public boolean isLoaded(){
        return loaded;
    }

    public void setLoaded(boolean val){
        loaded = val;
    }
}
