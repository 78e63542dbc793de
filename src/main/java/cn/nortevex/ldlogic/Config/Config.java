/*
 * Holds process-wide settings: a debug flag, a compile-time choice of BLE backend, and a one-time
 * setup that configures the shared OkGo HTTP client and records the server base address in
 * NetConstants.
 */
package cn.nortevex.ldlogic.Config;

import android.app.Application;

import com.lzy.okgo.OkGo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Config{
    public static boolean DEBUG = false;
    public static final int BLE_LIB_NATIVE = 0;
    public static final int BLE_LIB_SWEETBLUE = 1;
    public static final int BLE_LIB_Rx = 2;
    /**
     * Because this is a compile-time constant set to the native value, isBleLibNative always
     * returns true and isBleLibSweetblue always returns false.
     */
    public final static int BLE_LIB = BLE_LIB_NATIVE;

    public static boolean isBleLibNative(){
        return BLE_LIB == BLE_LIB_NATIVE;
    }

    public static boolean isBleLibSweetblue(){
        return BLE_LIB == BLE_LIB_SWEETBLUE;
    }


    /**
     * OkGo初始化
     */
    public static void init(Application application, String baseUrl) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(3000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(3000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);

        OkGo okGo = OkGo.getInstance();
        okGo.init(application);
        okGo.setOkHttpClient(builder.build());

        // This must run before NetConstants.RequestUrl is first touched, because that interface
        // reads baseUrl only once, when it is initialized.
        NetConstants.baseUrl =  baseUrl;
    }
}
