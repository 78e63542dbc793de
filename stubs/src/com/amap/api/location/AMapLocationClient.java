// Stand-in for AMap location's com.amap.api.location.AMapLocationClient (library not served):
// real fixes from android.location.LocationManager, with the address from the platform Geocoder,
// delivered on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;
    private static final int TYPE_SATELLITE = 1;
    private static final int TYPE_NETWORK = 5;
    private static final long UPDATE_INTERVAL = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliverFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            deliverError(ERROR_NO_FIX, "定位超时，未获得位置");
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager == null ? null : manager.getProviders(true);
        providers = providers == null ? null : new java.util.ArrayList<>(providers);
        if (providers != null) {
            providers.remove(LocationManager.PASSIVE_PROVIDER);
        }
        // This needs an enabled system provider besides passive and reports an error without one;
        // the library's positioning does not depend on the system providers in this way.
        if (providers == null || providers.isEmpty()) {
            postError(ERROR_NO_FIX, "定位服务未开启");
            return;
        }
        try {
            if (option.onceLocation) {
                for (String provider : providers) {
                    final Location last = manager.getLastKnownLocation(provider);
                    if (last != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                deliverFix(last);
                            }
                        });
                        return;
                    }
                }
                // Here the option's httpTimeOut is how long a one-shot request waits for its first
                // fix before reporting an error; in the library it bounds the network request
                // instead.
                handler.postDelayed(timeout, option.httpTimeOut);
            }
            for (String provider : providers) {
                // Updates come every 2000 ms whatever interval the option asks for, where the
                // library takes the interval from the option.
                manager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, fixListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stopLocation();
            postError(ERROR_NO_PERMISSION, "缺少定位权限");
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(timeout);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(fixListener);
        }
    }

    public void onDestroy() {
        stopLocation();
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void postError(final int code, final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverError(code, info);
            }
        });
    }

    private void deliverError(int code, String info) {
        if (option.onceLocation) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(new AMapLocation(code, info));
        }
    }

    private void deliverFix(Location fix) {
        if (option.onceLocation) {
            if (!started) {
                return;
            }
            stopLocation();
        }
        AMapLocation location = new AMapLocation(fix);
        location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TYPE_SATELLITE : TYPE_NETWORK;
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    location.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                    location.country = orEmpty(a.getCountryName());
                    location.province = orEmpty(a.getAdminArea());
                    location.district = orEmpty(a.getSubLocality());
                    location.street = orEmpty(a.getThoroughfare());
                    location.streetNum = orEmpty(a.getSubThoroughfare());
                }
            } catch (Exception e) {
                // no address: the fix itself is still good
            }
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
