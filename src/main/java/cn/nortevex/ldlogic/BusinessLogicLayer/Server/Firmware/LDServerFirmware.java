/*
 * Keeps the local firmware store in step with the server. A request starts every 15 minutes from a
 * timer, on each socket server connection and on each server firmware event. For every known
 * hardware entry that already has a local firmware, it reports the firmware and hardware versions,
 * along with the logged-in user's access token. The response handler stores each returned
 * firmware: it writes the hardware rows, checks the decoded file against its MD5, saves the file
 * and the firmware row, and links the firmware to its hardware ids. After the list is processed,
 * the optional LDServerFirmwareHandler is told the query is done.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Firmware;

import android.content.Context;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelHardware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelServerResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiClient;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOEventHandler;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.Util.MD5;

import com.google.gson.Gson;
import com.loopj.android.http.Base64;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class LDServerFirmware {

  private Timer mTimer;

  private Context mCtx;

  /**
   * Optional listener that is notified after a successful response; it may be null.
   */
  private LDServerFirmwareHandler mFirmwareHandler;

  public LDServerFirmware(Context ctx) {
    mCtx = ctx;
    // mSocketIOEventHandler is declared further down, but field initializers run before this
    // constructor body, so the handler registered here is not null.
    LLSocketIOManager.sharedInstance().addEventHandler(mSocketIOEventHandler);

    createTimer();
  }

  public void setHandlerServerFirmware(LDServerFirmwareHandler firmwareHandler) {
    mFirmwareHandler = firmwareHandler;
  }

  private void createTimer() {
    destoryTimer();

    mTimer = new Timer();
    // 900000 ms is 15 minutes and serves as both the first delay and the period; the task runs on
    // the Timer thread.
    mTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        requestLatestFirmware();
      }
    }, 900000, 900000);
  }

  private void destoryTimer() {
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
  }

  /**
   * One entry of the fhVersion array sent to the server; Gson uses these field names as the JSON
   * keys.
   */
  private class FHVersionModel implements Serializable {

    public String firmwareType;
    public int versionMajor;
    public int versionMinor;
    public int versionTest;

    public String hdId;
    public String hdType;
    public int hdVersionMajor;
    public int hdVersionMinor;
  }

  /**
   * Parses the latest-firmware response. Any missing key, wrong type or unparsable date throws
   * into the catch, which stops the loop, keeps the entries already stored and skips the done
   * callback.
   */
  private class TaskJsonHttpResponseHandler extends JsonHttpResponseHandler {
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      try {
        int errorCode = response.getInt("errorCode");
        // A non-success server code ends processing quietly, without notifying mFirmwareHandler.
        if (errorCode != LLModelServerResponse.ERROR_SUCCESS) {
          return;
        }

        JSONArray dataArray = response.getJSONArray("data");
        for (int i = 0; i < dataArray.length(); i++) {
          JSONObject fmObj = dataArray.getJSONObject(i);
          LLModelFirmware firmware = new LLModelFirmware();
          firmware.firmwareId = fmObj.getString("firmwareId");
          firmware.firmwareType = fmObj.getString("firmwareType");
          firmware.versionMajor = fmObj.getInt("versionMajor");
          firmware.versionMinor = fmObj.getInt("versionMinor");
          firmware.versionTest = fmObj.getInt("versionTest");
          // Parses UTC timestamps that have milliseconds and a literal Z; the Calendar round trip
          // gives the same epoch milliseconds as date.getTime().
          SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
          iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
          Date date = iso8601Format.parse(fmObj.getString("date"));
          Calendar cal = Calendar.getInstance();
          cal.setTime(date);
          firmware.date = cal.getTimeInMillis();
          firmware.size = fmObj.getInt("size");
          firmware.md5 = fmObj.getString("md5");
          firmware.isNeedDialog = fmObj.getBoolean("popup");
          firmware.isForcedUpgrade = fmObj.getBoolean("force");
          ArrayList<String> listHdIds = new ArrayList<>();
          JSONArray hardwarArray = fmObj.getJSONArray("versionListHardware");
          for (int j = 0; j < hardwarArray.length(); j++) {
            JSONObject hardwarObj = hardwarArray.getJSONObject(j);
            LLModelHardware hardware = new LLModelHardware();
            hardware.hdId = hardwarObj.getString("hdId");
            hardware.hdType = hardwarObj.getString("hdType");
            hardware.hdVersionMajor = hardwarObj.getInt("hdVersionMajor");
            hardware.hdVersionMinor = hardwarObj.getInt("hdVersionMinor");
            // Hardware rows are written before the file is checked, so they are kept even if this
            // firmware is skipped later on.
            LLModelHardware.replace(mCtx, hardware);

            listHdIds.add(hardware.hdId);
          }
          byte[] data = Base64.decode(fmObj.getString("fileData"), Base64.DEFAULT);
          String fmMd5 = MD5.md5Str(data);
          // A file whose MD5 differs from the advertised one is dropped, as is an entry whose file
          // or database write fails; the remaining entries are still processed.
          if (!firmware.md5.equals(fmMd5)) {
            continue;
          }
          if (!firmware.saveFirmwareFileData(mCtx, data)) {
            continue;
          }
          if (!LLModelFirmware.replace(mCtx, firmware)) {
            continue;
          }
          // Links are created only after the firmware row has been stored.
          for (String hdId : listHdIds) {
            LLModelFirmware.replaceFirmwareHardware(mCtx, firmware.firmwareId, hdId);
          }
        }

        // Called even when some or all of the entries were skipped.
        if (mFirmwareHandler != null) {
          mFirmwareHandler.onQueryFirmwareDone();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }
  }

  /**
   * Does nothing when no user is logged in or no network is present. Hardware with no local
   * firmware is left out of the list, so an empty array is sent when none has one.
   */
  private void requestLatestFirmware() {
    if (!LLModelLogin.isLogin(mCtx)) {
      return;
    }
    // 0 means no network available
    if (LLNetApiClient.getNetworkState(mCtx) == 0) {
      return;
    }
    LLModelUser curLoginUser = LLModelLogin.getCurLoginUser(mCtx);

    ArrayList<LLModelHardware> hardwareList = LLModelHardware.getAllHardwares(mCtx);
    ArrayList<FHVersionModel> fhVers = new ArrayList<>();
    for (LLModelHardware hardware : hardwareList) {
      LLModelFirmware firmware = LLModelFirmware.getLatestFirmware(mCtx, hardware);
      if (firmware != null) {
        FHVersionModel fhVer = new FHVersionModel();
        fhVer.firmwareType = firmware.firmwareType;
        fhVer.versionMajor = firmware.versionMajor;
        fhVer.versionMinor = firmware.versionMinor;
        fhVer.versionTest = firmware.versionTest;

        fhVer.hdId = hardware.hdId;
        fhVer.hdType = hardware.hdType;
        fhVer.hdVersionMajor = hardware.hdVersionMajor;
        fhVer.hdVersionMinor = hardware.hdVersionMinor;
        fhVers.add(fhVer);
      }
    }

    TaskJsonHttpResponseHandler jsonHttpResponseHandler = new TaskJsonHttpResponseHandler();
    // Callbacks run on the HTTP library's pool thread instead of the main looper, so the decoding
    // and the file and database writes in the handler happen off the main thread.
    jsonHttpResponseHandler.setUsePoolThread(true);

    Gson gson = new Gson();
    RequestParams params = new RequestParams();
    params.put("accessToken", curLoginUser.accessToken);
    params.put("fhVersion", gson.toJson(fhVers));
    LLNetApiManager.sharedManager().requestLatestFirmwares(params, jsonHttpResponseHandler);
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();

    LLSocketIOManager.sharedInstance().removeEventHandler(mSocketIOEventHandler);

    destoryTimer();
  }

  /**
   * Both socket callbacks start a fresh request, on top of the timer's schedule.
   */
  private LLSocketIOEventHandler mSocketIOEventHandler = new LLSocketIOEventHandler() {
    @Override
    public void onServerConnected() {
      super.onServerConnected();

      requestLatestFirmware();
    }

    @Override
    public void onServerDeviceFirmware(JSONObject jsonObj) {
      super.onServerDeviceFirmware(jsonObj);

      requestLatestFirmware();
    }
  };
}
