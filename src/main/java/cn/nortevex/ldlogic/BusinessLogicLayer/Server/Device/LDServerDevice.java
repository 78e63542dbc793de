/*
 * Keeps a per-user queue of devices waiting to be sent to the server and drains it on a schedule.
 * Bus events add or remove queue records through LLModelDeviceUpload. A timer fires uploadDevices,
 * which looks up the full LLModelDevice for each of the current user's queued records and posts it
 * with the user's access token. A record is deleted only when the server reports success, so a
 * failed upload stays queued and is retried on a later tick. The bus subscriptions and the timer
 * are created in the constructor and released only in finalize.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Device;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDeviceUpload;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelServerResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiClient;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LDServerDevice {
  private static final String TAG = LDServerDevice.class.getSimpleName();

  private Context mCtx;

  /**
   * Both bus subscriptions are kept so finalize can pass them to RxBus.unSubscribe.
   */
  private Subscription mSubSetDeviceUpload;
  private Subscription mSubDeleteDevice;
  /**
   * Background timer that drives uploadDevices; it is null after destoryTimerUpload.
   */
  private Timer mTimerUpload;

  public LDServerDevice(Context context) {
    mCtx = context;

    initSubs();
    createTimerUpload();
  }

  private void createTimerUpload() {
    // Any previous timer is cancelled first, so calling this again never leaves two timers
    // uploading side by side.
    destoryTimerUpload();

    mTimerUpload = new Timer();
    // The first run comes after 5000 ms and then every 30000 ms; run() executes on the Timer's own
    // thread, not the main thread.
    mTimerUpload.schedule(new TimerTask() {
      @Override
      public void run() {
        uploadDevices();
      }
    }, 5000, 30000);
  }

  private void destoryTimerUpload() {
    if (mTimerUpload != null) {
      mTimerUpload.cancel();
      mTimerUpload = null;
    }
  }

  private void initSubs() {
    // Each event carries a device whose (userId, mac) pair is written to or removed from the
    // upload queue. Because of observeOn, the database call runs on the main thread, and its
    // result is only logged.
    mSubSetDeviceUpload = RxBus.getDefault().receiveEvent(LLModelDevice.class, "msg_set_device_upload")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<LLModelDevice>() {
              @Override
              public void call(LLModelDevice device) {
                boolean replaceResult = LLModelDeviceUpload.replace(mCtx, device.userId, device.mac);
                Log.i(TAG, "set device " + device.mac + " upload record " + replaceResult);
              }
            });
    mSubDeleteDevice = RxBus.getDefault().receiveEvent(LLModelDevice.class, "msg_delete_device")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<LLModelDevice>() {
              @Override
              public void call(LLModelDevice device) {
                // Once the record is removed, later timer ticks no longer upload this device; a
                // false result is only logged.
                boolean deleteResult = LLModelDeviceUpload.delete(mCtx, device.userId, device.mac);
                Log.i(TAG, "delete device " + device.mac + " upload record " + deleteResult);
              }
            });
  }

  /**
   * Sends one device, serialized by Gson, under the "device" parameter. The callbacks only log,
   * except that a success reply removes the device's queue record so it is not sent again.
   */
  private void uploadDevice(final LLModelDevice device) {
    JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {

      @Override
      public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LLModelServerResponse resp = new LLModelServerResponse(response);
        // An HTTP success can still carry a server error code; in that case the record stays
        // queued for the next tick.
        if (resp.isSuccess()) {
          LLModelDeviceUpload.delete(mCtx, device.userId, device.mac);
          Log.i(TAG, "upload device " + device.mac + " success");
        } else {
          Log.w(TAG, "upload device " + device.mac + " failed " + resp.errorCode + " " + resp.errorMsg);
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        Log.w(TAG, "upload device failed " + throwable.getLocalizedMessage());
      }
    };

    Gson gson = new Gson();
    RequestParams params = new RequestParams();
    params.put("accessToken", LDUser.sharedInstance().curLoginUserAccessToken());
    params.put("device", gson.toJson(device));
    LLNetApiManager.sharedManager().requestUploadDevice(params, jsonHttpResponseHandler);
  }

  /**
   * Runs on the timer thread on every tick.
   */
  private void uploadDevices() {
    // 0 means no network available
    if (LLNetApiClient.getNetworkState(mCtx) == 0) {
      return;
    }

    // getAll runs right here on the timer thread, because Observable.from takes a collection that
    // is already built. Only the per-record lookups in map run on the io scheduler, and
    // uploadDevice is then called on the main thread.
    Observable.from(LLModelDeviceUpload.getAll(mCtx, LDUser.sharedInstance().curLoginUserId()))
            .map(new Func1<LLModelDeviceUpload, LLModelDevice>() {
              @Override
              public LLModelDevice call(LLModelDeviceUpload deviceUpload) {
                LLModelDevice ret = LLModelDevice.getOne(mCtx, deviceUpload.userId, deviceUpload.mac);
                return ret;
              }
            })
            .filter(new Func1<LLModelDevice, Boolean>() {
              @Override
              public Boolean call(LLModelDevice device) {
                // Queue records whose device row no longer exists are skipped rather than posted
                // as null; the record itself stays in the queue.
                return device != null;
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<LLModelDevice>() {
              @Override
              public void call(LLModelDevice device) {
                Log.i(TAG, "ready to upload device " + device.mac);
                uploadDevice(device);
              }
            });
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();

    RxBus.unSubscribe(mSubSetDeviceUpload, mSubDeleteDevice);
    destoryTimerUpload();
  }
}
