/*
 * Process-wide live heart-rate source, created lazily with the week current at creation as its
 * range. addSample appends to the shared window. release empties the window and drops the
 * instance, so the next getInstance builds a new one with fresh week bounds.
 */
package cn.dranorex.ldhealth.model.hr;

import io.galvafen.utils.util.date.DateUtils;

public class EcgDataManager extends EcgDataSource {

    private static EcgDataManager instance;

    private EcgDataManager(){
        startTime   = DateUtils.getWeekStartTimestamp(System.currentTimeMillis());
        endTime     = DateUtils.getWeekEndTimestamp(System.currentTimeMillis());
    }

    public static EcgDataManager getInstance(){
        if (instance == null){
            instance = new EcgDataManager();
        }
        return instance;
    }

    public synchronized void addSample(short rri, short hr, byte intensity, long timestamp){
        window.add(rri, hr, intensity, timestamp);
    }

    public synchronized void release(){
        this.window.clear();
        instance = null;
    }
}
