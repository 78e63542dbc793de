/*
 * Receives analysis results and connection changes from the shared socket manager and passes them
 * on to the device data manager and to an optional handler. The constructor registers one
 * anonymous event handler. Real-time and history results both go through analyseServerResult,
 * which differs only by the flag it forwards. The handler is unregistered, and the timer
 * cancelled, only when this object is finalized.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.analyse;

import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelServerResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOEventHandler;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLSocketIOManager;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;

import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LDServerAnalyse {
    /**
     * Null until setAnalyseHandler is called; connection events that arrive while it is null are
     * only logged.
     */
    private LDServerAnalyseHandler analyseHandler ;
    public final static String TAG = LDServerAnalyse.class.getSimpleName();
    /**
     * Created as a daemon timer, so its thread does not keep the process alive; only
     * createTestTimer schedules on it.
     */
    private Timer mTestTimer = new Timer(true);

    /**
     * Each result callback catches every exception, so a malformed payload, including a Gson parse
     * error thrown from analyseServerResult, is printed and dropped instead of reaching the socket
     * layer.
     */
    private LLSocketIOEventHandler mSocketIOEventHandler = new LLSocketIOEventHandler() {
        @Override
        public void onMeasureHistoryAnalyseResult(JSONObject response) {
            try {
                Log.i(TAG, "onMeasureHistoryAnalyseResult: " + response.toString());
                analyseServerResult(response, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onMeasureRealAnalyseResult(JSONObject response) {
            try {
                Log.i(TAG, "onMeasureRealAnalyseResult: " + response.toString());
                analyseServerResult(response, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onMeasureHasAnalyse(JSONObject response) {
            try {
                Log.i(TAG, "onMeasureHasAnalyse: " + response.toString());
                // Replies without the success code are ignored; optString yields an empty string
                // when "data" is absent, and that empty string is still forwarded.
                if (response.optInt("errorCode") == LLModelServerResponse.ERROR_SUCCESS) {
                    String data = response.optString("data");
                    LDDeviceDataManager.sharedInstance().ecgHasAnalyse(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onMeasureDoctorAnalyseResult(JSONObject response) {
            try {
                Log.i(TAG, "onMeasureDoctorAnalyseResult: " + response.toString());
                if (response.optInt("errorCode") == LLModelServerResponse.ERROR_SUCCESS) {
                    JSONObject data = response.optJSONObject("data");
                    // optJSONObject returns null when "data" is missing or is not an object, so
                    // such replies are skipped; missing "dataItemId" or "desc" become empty
                    // strings.
                    if (data != null) {
                        String dataItemId = data.optString("dataItemId");
                        String desc = data.optString("desc");
                        LDDeviceDataManager.sharedInstance().addDoctorAnalyseResult(dataItemId, desc);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServerConnected() {
            // The base implementation runs first, then the state is forwarded: true here, false on
            // disconnect.
            super.onServerConnected();
            Log.i(TAG, "onServerConnected: ");
            if (analyseHandler != null) {
                analyseHandler.onServerAnalyseConnect(true);
            }
        }

        @Override
        public void onServerDisconnected() {
            super.onServerDisconnected();
            Log.i(TAG, "onServerDisconnected: ");
            if (analyseHandler != null) {
                analyseHandler.onServerAnalyseConnect(false);
            }
        }
    };

    /**
     * Each instance registers its own handler, so two instances mean two registrations.
     */
    public LDServerAnalyse() {
        // 分析数据
        LLSocketIOManager.sharedInstance().addEventHandler(mSocketIOEventHandler);
    }

    /**
     * The JSON is turned back into text because Gson cannot read org.json objects directly. For
     * example, data {"itemId":"a","sampleRate":250} gives a DTO with getItemId() "a",
     * getSampleRate() 250 and getReport() null.
     */
    private void analyseServerResult(JSONObject response, boolean isRealTime) {
        if (response.optInt("errorCode") == LLModelServerResponse.ERROR_SUCCESS) {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                Gson gson = new Gson();
                LDServerAnalyseDto dto = gson.fromJson(data.toString(), LDServerAnalyseDto.class);
                LDDeviceDataManager.sharedInstance().addSeverAnalyseResult(dto, isRealTime);
            }
        }
    }


    // 测试
    private void createTestTimer() {
        // Runs once, 10000 ms after scheduling; scheduling after finalize has cancelled the timer
        // throws IllegalStateException.
        mTestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "run: createTestTimer");
            }
        }, 10000);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LLSocketIOManager.sharedInstance().removeEventHandler(mSocketIOEventHandler);
        mTestTimer.cancel();
    }

    /**
     * Passing null stops connection notifications.
     */
    public void setAnalyseHandler(LDServerAnalyseHandler analyseHandler) {
        this.analyseHandler = analyseHandler;
    }
}
