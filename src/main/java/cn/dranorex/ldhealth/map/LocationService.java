/*
 * Runs a single AMap location fix inside a started service and records the outcome in shared
 * preferences through SpUtil. onCreate builds the client with a one-shot option and a 5 s HTTP
 * timeout, registers this service as the listener and starts it; the result arrives in
 * onLocationChanged. On success the fields are copied into an AMapLocationInfo, a Boolean.TRUE
 * event with id "定位消息" is posted on RxBus2, and the info is stored as JSON under
 * "AMapLocationInfo". On an error code, a null result or a setup exception, null is stored instead
 * and the service stops itself. Every one of these paths sets "initAMapLocationInfo" to true, so
 * readers can tell an attempt finished even when the stored info is null.
 */
package cn.dranorex.ldhealth.map;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.map.storage.SpUtil;
import cn.dranorex.ldhealth.map.bean.AMapLocationInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

public class LocationService extends Service implements AMapLocationListener {
    /**
     * Created in onCreate; released and set to null in onDestroy.
     */
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption = null;

    public LocationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            locationClient = new AMapLocationClient(this);

            locationOption = new AMapLocationClientOption();
            // A single fix, so the listener is expected to fire once per start.
            locationOption.setOnceLocation(true);
            locationOption.setHttpTimeOut(5000L);//设置超时5s
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // The listener is registered before startLocation so the callback is in place when a
            // result arrives.
            locationClient.setLocationListener(this);
            //启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to set up the client is recorded the same way as a failed fix: null info,
            // finished flag, stop.
            SpUtil.putString(getApplicationContext(), "AMapLocationInfo", null);
            SpUtil.putBoolean(getApplicationContext(), "initAMapLocationInfo", true);
            stopSelf();
        }
    }


    @Override
    public void onDestroy() {
        // Stays null when constructing the client threw in onCreate, leaving nothing to release.
        if (locationClient == null) {
            return;
        }
        // The client is stopped before it is destroyed, and the reference is dropped so it cannot
        // be used afterwards.
        locationClient.stopLocation();
        locationClient.onDestroy();
        locationClient = null;
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 marks a successful fix; any other value takes the failure branch.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                AMapLocationInfo aMapLocationInfo = new AMapLocationInfo();
                aMapLocationInfo.adcode = amapLocation.getAdCode();
                aMapLocationInfo.type = amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocationInfo.latitude = amapLocation.getLatitude();//获取纬度
                aMapLocationInfo.longitude = amapLocation.getLongitude();//获取经度
                aMapLocationInfo.accuracy = amapLocation.getAccuracy();//获取精度信息
                aMapLocationInfo.address = amapLocation.getAddress();
                aMapLocationInfo.country = amapLocation.getCountry();
                aMapLocationInfo.province = amapLocation.getProvince();
                aMapLocationInfo.district = amapLocation.getDistrict();
                aMapLocationInfo.street = amapLocation.getStreet();
                aMapLocationInfo.streetnum = amapLocation.getStreetNum();
                //发送一个事件通知
                RxBus2.getInstance().post(Boolean.TRUE, "定位消息");
                //把定位到的消息保存在本地
                SpUtil.putString(getApplicationContext(), "AMapLocationInfo", new Gson().toJson(aMapLocationInfo));
                // The flag is written after the JSON so that a reader that sees it finds the info
                // already stored.
                SpUtil.putBoolean(getApplicationContext(), "initAMapLocationInfo", true);
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.d("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // Storing null removes the key, so no earlier location remains readable as the
                // current one.
                SpUtil.putString(getApplicationContext(), "AMapLocationInfo", null);
                SpUtil.putBoolean(getApplicationContext(), "initAMapLocationInfo", true);
                //终止当前服务；
                stopSelf();
            }
        } else {
            // A null result is handled like an error code.
            SpUtil.putString(getApplicationContext(), "AMapLocationInfo", null);
            SpUtil.putBoolean(getApplicationContext(), "initAMapLocationInfo", true);
            //终止当前服务；
            stopSelf();
        }
    }

}
