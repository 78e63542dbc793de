/*
 * Sends ECG alerts for the logged-in user to the server, attaching the latest location stored by
 * the location service. A Timer started in the constructor reloads the user's undone alert records
 * into mAlertQueue every 30 seconds. ecgAlertFriend then works through that queue one record at a
 * time on worker threads: each step starts the location service, waits for a fix flag in shared
 * preferences, builds the post with initAlertFriendMsg, and marks the record done once the post
 * succeeds. mIsChecking is shared by the timer task and this chain, so ticks are skipped while a
 * pass is running. realTimeEcgAlertFriend is a static one-shot path that builds its post from a
 * realtime ECG summary instead of stored results.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.User;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDEcgRealtime;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItemResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgAlertRecordFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelFriendAlertEcgPost;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;
import cn.nortevex.ldlogic.Util.rxbus.RxReceiver;
import cn.dranorex.ldhealth.map.LocationService;
import cn.dranorex.ldhealth.map.storage.SpUtil;
import cn.dranorex.ldhealth.map.bean.AMapLocationInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LDServerFriendAlertEcg {
    private Context mCtx;
    private Timer mTimer;
    /**
     * Holds the records of the current pass; the head entry is the one being sent, and it leaves
     * the queue only after it has been handled.
     */
    private ArrayList<LLModelEcgAlertRecordFriend> mAlertQueue = new ArrayList<>();
    /**
     * Set by the timer task and cleared when the queue runs empty, a post fails or an exception is
     * thrown; while it is set, ticks return without reloading the queue.
     */
    private boolean mIsChecking = false;

    public LDServerFriendAlertEcg(Context ctx) {
        mCtx = ctx;
        createTimer();
    }

    private void createTimer() {

        // Subscribes to Boolean events under this tag and shows the tag text as a short toast on
        // the main thread; the Boolean value itself is ignored.
        RxBus.getDefault()
                .receiveEvent(Boolean.class,"定位消息")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        Toast.makeText(mCtx,"定位消息",Toast.LENGTH_SHORT).show();
                    }
                });

        // Cancels any earlier timer, so a repeated call doesn't leave two timers polling the same
        // records.
        destoryTimer();

        mTimer = new Timer();
        // The first tick comes 10 seconds after construction, then one every 30 seconds, all on
        // the Timer's single background thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mIsChecking) return;
                mIsChecking = true;
                String userid = LDUser.sharedInstance().curLoginUserId();
                // Replaces the queue with a fresh load for the current user, discarding the
                // previous list.
                mAlertQueue = LLModelEcgAlertRecordFriend.getObjectsUndone(mCtx, userid);
                ecgAlertFriend();
            }
        }, 10 * 1000, 30 * 1000);
    }

    private void destoryTimer() {
        if (mTimer == null) return;
        mTimer.cancel();
        mTimer = null;
    }

    /**
     * Cancels the timer when the object is garbage-collected, if finalization runs.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destoryTimer();
    }

    private void ecgAlertFriend() {
        // An empty queue ends the pass and clears the guard so the next tick can reload.
        if (mAlertQueue.size() == 0) {
            mIsChecking = false;
            return;
        }

        // Resets the fix flag before starting the service, so the wait loop below only sees a flag
        // set after this start.
        SpUtil.putBoolean(mCtx, "initAMapLocationInfo", false);
        mCtx.startService(new Intent(mCtx, LocationService.class));

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Give the location service a few seconds to store a location fix
                    Thread.sleep(1000);
                    // The loop stops after 3 extra one-second waits, so the wait is at most about
                    // 4 seconds; the post goes out with whatever location is stored, even if no
                    // new fix arrived.
                    int sleepCount = 0;
                    while (!SpUtil.getBoolean(mCtx, "initAMapLocationInfo")) {
                        Thread.sleep(1000);
                        ++sleepCount;
                        if (sleepCount == 3) break;
                    }
                    mCtx.stopService(new Intent(mCtx, LocationService.class));

                    AMapLocationInfo info = null;
                    // When no JSON is stored, info stays null and the post's location fields keep
                    // their defaults.
                    String jsonStr = SpUtil.getString(mCtx, "AMapLocationInfo");
                    if (jsonStr != null) {
                        Gson gson = new Gson();
                        info = gson.fromJson(jsonStr, AMapLocationInfo.class);
                    }

                    final LLModelEcgAlertRecordFriend record = mAlertQueue.get(0);
                    LLModelDataItem dataItem = LLModelDataItem.getDataItem(mCtx, record.dataItemId);
                    LLModelEcgResult ecgResult = LLModelEcgResult.getEcgResultForDataItem(mCtx, record.dataItemId);
                    LLModelEcgItemResultHr ecgItemHr = LLModelEcgItemResultHr.getMaxMInHrByDB(mCtx, record.dataItemId);
                    // A record whose data item, ECG result or heart-rate range can't be loaded is
                    // marked done and dropped without posting. The recursive call then handles the
                    // next record on a new worker thread.
                    if (dataItem == null || ecgResult == null || ecgItemHr == null) {
                        record.isDone = true;
                        LLModelEcgAlertRecordFriend.update(mCtx, record);
                        mAlertQueue.remove(0);
                        ecgAlertFriend();
                        return;
                    }

                    // End time is passed before start time, matching the parameter order of
                    // initAlertFriendMsg.
                    LLModelFriendAlertEcgPost friendEcgPost = initAlertFriendMsg(info,
                            dataItem, dataItem.totalDateEnd, dataItem.totalDateStart,
                            ecgResult.hrMean,
                            ecgItemHr.hrMin, ecgItemHr.hrMax,
                            ecgResult.pacCount, ecgResult.pncCount, ecgResult.pvcCount,
                            ecgResult.highFreqArrhythmiaCount, ecgResult.highFreqArrhythmiaIndexStart, ecgResult.highFreqArrhythmiaIndexEnd, ecgResult.des,
                            record.alertType);

                    String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
                    LDUser.sharedInstance().ecgAlertFriend(accessToken, friendEcgPost, new OkGoCallBack() {
                        @Override
                        public void onError(String msg) {
                            // On failure the record stays at the head and is not marked done;
                            // clearing the guard lets a later tick reload and retry it.
                            mIsChecking = false;
                        }

                        @Override
                        public void onSuccess(String msg) {
                            // Saves the record as done, drops it and recurses to send the next
                            // one; the pass ends only when the queue empties or a step fails.
                            record.isDone = true;
                            LLModelEcgAlertRecordFriend.update(mCtx, record);
                            mAlertQueue.remove(0);
                            ecgAlertFriend();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    mIsChecking = false;
                }
            }
        }).start();
    }

    /**
     * Copies the arguments into the nested post structure: data-item identity and time range,
     * heart-rate mean, min and max, arrhythmia counts with the high-frequency episode range,
     * location and alert type.
     */
    private static LLModelFriendAlertEcgPost initAlertFriendMsg(
            AMapLocationInfo amapInfo,
            LLModelDataItem dataItem, long dataItemDateEndSec, long dataItemDateStartSec,
            int hrMean, int hrMin, int hrMax,
            int pacCount, int pncCount, int pvcCount,
            int highFreqCount, int highFreqTimestampStartSec, int highFreqTimestampEndSec,
            String des, int alertType)
    {
        LLModelFriendAlertEcgPost friendEcgPost = new LLModelFriendAlertEcgPost();

        LLModelFriendAlertEcgPost.DataItem postDataItem = new LLModelFriendAlertEcgPost.DataItem();
        postDataItem.dataItemId = dataItem.dataItemId;
        postDataItem.dataItemType = dataItem.dataItemType;
        postDataItem.totalDateEnd = dataItemDateEndSec;
        postDataItem.totalDateStart = dataItemDateStartSec;
        postDataItem.userId = dataItem.userId;

        LLModelFriendAlertEcgPost.AlertMsg alertMsg = new LLModelFriendAlertEcgPost.AlertMsg();
        LLModelFriendAlertEcgPost.AlertMsg.Hr postHr = new LLModelFriendAlertEcgPost.AlertMsg.Hr();
        postHr.mean = hrMean;
        postHr.min = hrMin;
        postHr.max = hrMax;
        LLModelFriendAlertEcgPost.AlertMsg.Arrhythmia postArrhythmia = new LLModelFriendAlertEcgPost.AlertMsg.Arrhythmia();
        postArrhythmia.pacCount = pacCount;
        postArrhythmia.pncCount = pncCount;
        postArrhythmia.pvcCount = pvcCount;
        LLModelFriendAlertEcgPost.AlertMsg.Arrhythmia.HighFreqInfo highFreqInfo = new LLModelFriendAlertEcgPost.AlertMsg.Arrhythmia.HighFreqInfo();
        highFreqInfo.count = highFreqCount;
        highFreqInfo.timestampStart = highFreqTimestampStartSec;
        highFreqInfo.timestampEnd = highFreqTimestampEndSec;

        LLModelFriendAlertEcgPost.AlertMsg.Location location = new LLModelFriendAlertEcgPost.AlertMsg.Location();
        LLModelFriendAlertEcgPost.AlertMsg.Location.GaoDe gaode = new LLModelFriendAlertEcgPost.AlertMsg.Location.GaoDe();
        // With a null amapInfo the GaoDe object is still attached below, just with its fields at
        // their defaults.
        if (amapInfo != null) {
            gaode.longitude = amapInfo.longitude;
            gaode.latitude = amapInfo.latitude;
            gaode.accuracy = amapInfo.accuracy;
            gaode.adcode = amapInfo.adcode;
            gaode.province = amapInfo.province;
            gaode.district = amapInfo.district;
            gaode.type = amapInfo.type;
            gaode.street = amapInfo.street;
            gaode.streetnum = amapInfo.streetnum;
            gaode.address = amapInfo.address;
            gaode.country = amapInfo.country;
        }
        location.gd = gaode;

        postArrhythmia.highFreqInfo = highFreqInfo;
        alertMsg.hr = postHr;
        // The alert description is set to this fixed text.
        alertMsg.des = "发现较为严重的心律失常";
        alertMsg.alertType = alertType;
        alertMsg.arrhythmia = postArrhythmia;
        friendEcgPost.alertMsg = alertMsg;
        alertMsg.location = location;
        friendEcgPost.dataItem = postDataItem;

        return friendEcgPost;
    }

    private static LLModelFriendAlertEcgPost initRealTimeAlertFriendMsg(Context ctx,
            LDEcgRealtime.EcgSumup sumup, LLModelDataItem dataItem, LLModelEcgAlertRecordFriend record)
    {
        // Runs after the caller's wait loop, stopping the service that realTimeEcgAlertFriend
        // started before reading the stored location.
        ctx.stopService(new Intent(ctx, LocationService.class));
        AMapLocationInfo info = null;
        String jsonStr = SpUtil.getString(ctx, "AMapLocationInfo");
        if(jsonStr != null) {
            Gson gson = new Gson();
            info = gson.fromJson(jsonStr, AMapLocationInfo.class);
        }

        LLViewDataHistoryEcgItem viewData = sumup.viewData();

        LLViewDataHistoryEcgItemResult dataItemResult = viewData.historyEcgItemResult;

        // End time comes from the record, and start time comes from the summary's view data
        // through Date.getTime().
        return initAlertFriendMsg(
                info,
                dataItem, record.dateEnd, viewData.dateStart.getTime(),
                dataItemResult.hrMean,
                dataItemResult.minHr, dataItemResult.maxHr,
                dataItemResult.pacCount, dataItemResult.pncCount, dataItemResult.pvcCount,
                dataItemResult.highFreqArrhythmiaCount, dataItemResult.highFreqArrhythmiaIndexStart, dataItemResult.highFreqArrhythmiaIndexEnd, viewData.des,
                record.alertType);
    }

    /**
     * Unlike the timer path, this is static, leaves mIsChecking and the queue untouched, and sends
     * the given record immediately.
     */
    public static void realTimeEcgAlertFriend(final Context mCtx,
                                              final LDEcgRealtime.EcgSumup ecgSumup,
                                              final LLModelDataItem llModelDataItem,
                                              final LLModelEcgAlertRecordFriend record) {
        SpUtil.putBoolean(mCtx, "initAMapLocationInfo", false);
        mCtx.startService(new Intent(mCtx, LocationService.class));

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Give the location service a few seconds to store a location fix
                    Thread.sleep(1000);
                    // Allows up to 5 extra one-second waits, so about 6 seconds at most before the
                    // post is built.
                    int sleepCount = 0;
                    while (!SpUtil.getBoolean(mCtx, "initAMapLocationInfo")) {
                        Thread.sleep(1000);
                        ++sleepCount;
                        if (sleepCount == 5) break;
                    }

                    LLModelFriendAlertEcgPost friendEcgPost = initRealTimeAlertFriendMsg(
                            mCtx, ecgSumup, llModelDataItem, record);

                    String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
                    LDUser.sharedInstance().ecgAlertFriend(accessToken, friendEcgPost, new OkGoCallBack() {
                        // Errors are dropped here, so the record keeps isDone false.
                        @Override
                        public void onError(String msg) {

                        }

                        @Override
                        public void onSuccess(String msg) {
                            // The record is saved as done only after the server reports success.
                            record.isDone = true;
                            LLModelEcgAlertRecordFriend.update(mCtx, record);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
