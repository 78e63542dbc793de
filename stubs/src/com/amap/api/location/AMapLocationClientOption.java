// Stand-in for AMap location's com.amap.api.location.AMapLocationClientOption (library not
// served): the settings AMapLocationClient reads.
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;
    long httpTimeOut = 30000;

    /** One fix, then the client stops. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** How long a one-shot request waits for a fix before it reports a failure, in ms. */
    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }
}
