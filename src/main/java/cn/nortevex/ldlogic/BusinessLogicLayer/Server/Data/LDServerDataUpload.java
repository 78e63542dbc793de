/*
 * Uploads stored ECG measurement records to the server, either right after a real-time save event
 * or by polling every 60 s. Records that arrive by local broadcast are only stored in the
 * database. A timer later reads the pending ones into a queue and uploads them one at a time,
 * while real-time saves arriving on the RxBus go straight to upload and bypass the queue. For each
 * ECG item, one upload puts five data arrays into object storage, posts the item with its analysis
 * results, and then posts the data item with its overall ECG result before the record is written
 * back with its upload state. The same timer keeps the OSS configuration and STS credentials
 * current, and uploads fail with "oss is null" until the first STS response has built a client.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LDModelSportReport;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataUploadRecord;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultStSegment;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelServerResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiClient;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.Util.NetUtil;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;
import cn.nortevex.ldlogic.Util.rxbus.RxReceiver;
import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityEcgFileUploadToken;
import cn.nortevex.ldnet.bean.EntityOSS;
import cn.nortevex.ldnet.bean.EntitySTS;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.storage.UploadManager;

import app.api.EcgApiClient;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.AsyncEmitter;
import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

/**
 * 数据上传
 * 1. 监听数据存储成功
 * 2. 上传历史数据
 */
public class LDServerDataUpload
{
    private final static String TAG = LDServerDataUpload.class.getSimpleName();

    /**
     * Context used for every database, preference and network call in this class; the OSSClient is
     * built from its application context.
     */
    private Context mCtx;
    /**
     * Registered with the local broadcast manager in the constructor and unregistered only in
     * finalize; it stores each broadcast record so the timer can upload it later.
     */
    private LocalReceiverDataUpload mLocalReceiverDataUpload;

    /**
     * mRecordQueue is a plain LinkedList filled on the Timer thread and polled on upload threads,
     * so every access to it goes through mRecordQueueLock.
     */
    private final Object mRecordQueueLock = new Object();
    private final Queue<LLModelDataUploadRecord> mRecordQueue = new LinkedList<>();

    /**
     * Schedulers.newThread() gives each subscription its own new thread.
     * subscribeOn(mUploadScheduler) therefore moves work off the caller's thread but does not run
     * chains one after another; the one-at-a-time order of queued uploads comes from mIsUploading
     * instead.
     */
    private final Scheduler mUploadScheduler = Schedulers.newThread();
    /**
     * True from the start of a queued upload until its success or error callback, and read and
     * written only through the synchronized accessors. Real-time uploads neither check nor set it,
     * so one can run alongside a queued upload.
     */
    private boolean mIsUploading = false;
    /**
     * Created by createTimerUploadRecord; the polling task runs on this Timer's single background
     * thread.
     */
    private Timer mTimerUpload;
    private LocalBroadcastManager mLocalBroadcastManager;
    private IntentFilter mIntentFilterDataUpload;


    private UploadManager mUploadManager = new UploadManager();

    /**
     * Keyed by dataItemId, this counts ECG items found with a null data array during upload
     * attempts, and both failure handlers delete the upload record once the count reaches 2.
     * Example: one bad item in each of two attempts gives 1 and then 2, so the second failure
     * deletes the record; two bad items in a single attempt reach 2 at once.
     */
    private Map<String, Integer> mNonUseDataCountUpload = Collections.synchronizedMap(new HashMap<>()); //不可用数据上传次数统计

    /**
     * Registers for upload-record broadcasts, starts the polling timer and subscribes to real-time
     * ECG save events. Cleanup happens only in finalize, so this object keeps polling and
     * receiving until it is garbage-collected.
     */
    public LDServerDataUpload(final Context context)
    {
        this.mCtx = context;
        mIntentFilterDataUpload = new IntentFilter();
        mIntentFilterDataUpload.addAction("cn.nortevex.ldlogic.broadcast.UploadRecord");
        mLocalReceiverDataUpload = new LocalReceiverDataUpload();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Intents with the UploadRecord action are handled by LocalReceiverDataUpload, which
        // stores the record without uploading it.
        mLocalBroadcastManager.registerReceiver(mLocalReceiverDataUpload, mIntentFilterDataUpload);
        // The timer is started after the receiver is registered, and its first run comes 5 s
        // later.
        createTimerUploadRecord();

        // This is the real-time path: each saved real-time ECG item triggers an immediate upload
        // of its data item's pending record, bypassing the queue and the mIsUploading flag. The
        // returned Subscription is not kept.
        RxBus.getDefault().receiveEvent(LLModelEcgItem.class, "save_real_time_ecg_data_succeed")   //real time
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<LLModelEcgItem>() {
                    @Override
                    protected void onReceive(LLModelEcgItem data)
                    {
                        // The upload mode is read per logged-in user. Mode 1 lets the upload
                        // proceed only on Wi-Fi, while any other mode always proceeds. This path
                        // reads the network type from NetUtil.getType, whereas the queued path
                        // uses LLNetApiClient.getNetworkState.
                        int mode = SPUtil.getInt(mCtx, "data_upload_mode_" + LDUser.sharedInstance().curLoginUserId());
                        int type = NetUtil.getType(mCtx);
                        if (!(mode == 1 && type != LLNetApiClient.NETWORK_WIFI)) {
                            // Only the first pending record for this data item is uploaded. An
                            // empty list means nothing is pending, and the event is then ignored.
                            ArrayList<LLModelDataUploadRecord> list = LLModelDataUploadRecord.getSingleNeedUpload(mCtx, LLModelLogin.getCurLoginUserId(mCtx), data.dataItemId);
                            if (list.size() > 0)
                                uploadRealTimeRecords(list.get(0));
                        }
                    }
                });
    }

    //----------------------------------------------------------------------------------------------
    // 构建/销毁 上传定时器
    //----------------------------------------------------------------------------------------------
    private void createTimerUploadRecord()
    {
        // Cancelling any earlier timer first keeps at most one polling task alive if this method
        // is called again.
        destroyTimerUploadRecord();
        mTimerUpload = new Timer();
        // The first run comes after 5 s and later runs follow every 60 s on the Timer thread.
        // Everything up to the subscription of the first upload, including the database reads and
        // the 2 s pause in uploadNextRecord, runs on this thread before the credential check
        // below.
        mTimerUpload.schedule(new TimerTask()
        {

            @Override
            public void run()
            {
                // History uploads need a logged-in user and getNetworkState equal to 1. The
                // credential refresh below does not depend on that check and stops only when there
                // is no access token.
                if (LLModelLogin.isLogin(mCtx))
                {
                    if (LLNetApiClient.getNetworkState(mCtx) == 1)
                        uploadHistoryRecords();
                }
                final String token = LDUser.sharedInstance().curLoginUserAccessToken();
                if (TextUtils.isEmpty(token))
                    return;
                // The config is fetched once, and getOSSConf then fetches STS itself. After that
                // only STS is refreshed, when fewer than 30 s would remain at the next tick. While
                // entityOSS is set and entitySTS is null, STS is requested again on each tick.
                if (entityOSS == null)
                    getOSSConf(token);
                else
                {
                    if (entitySTS == null)
                        getSTS(token);
                    else
                    {
                        if (isExpiration(entitySTS.expiration))
                        {
                            Log.e(TAG, "[getSTS] expiration");
                            getSTS(token);
                        }

                    }
                }
            }
        }, 5000, 60 * 1000);
    }

    /**
     * Does nothing when no timer exists. Timer.cancel stops future runs but does not interrupt a
     * run already in progress.
     */
    private void destroyTimerUploadRecord()
    {
        if (mTimerUpload != null)
        {
            mTimerUpload.cancel();
            mTimerUpload = null;
        }
    }

    /**
     * Cleanup is tied to garbage collection, so until this object is finalized the timer keeps
     * running and the receiver stays registered. super.finalize runs before this cleanup.
     */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        destroyTimerUploadRecord();
        mLocalBroadcastManager.unregisterReceiver(mLocalReceiverDataUpload);
    }

    //----------------------------------------------------------------------------------------------
    // 注册广播
    //----------------------------------------------------------------------------------------------
    private class LocalReceiverDataUpload extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The record arrives as a Serializable extra, and intents without it are ignored.
            LLModelDataUploadRecord record = (LLModelDataUploadRecord) intent.getSerializableExtra("cn.nortevex.ldlogic.serializable.LLModelDataUploadRecord");
            if (record == null)
                return;
            LDServerDataUpload.this.onReceive(record);
        }
    }

    /**
     * Delegates to the database layer to mark every stored upload record complete. The in-memory
     * queue is not touched, so records already queued may still be uploaded.
     */
    public void setAllUploadRecordDone()
    {
        LLModelDataUploadRecord.setAllComplete(mCtx);
    }
    // 轮询上传
    private void uploadHistoryRecords()
    {
        // Reads every record pending for the current user. When none are pending, the queue is
        // left as it is and no upload starts.
        ArrayList<LLModelDataUploadRecord> retList = LLModelDataUploadRecord.getAllNeedUpload(mCtx, LLModelLogin.getCurLoginUserId(mCtx));
        if (retList.size() == 0)
        {
            return;
        }
        // The queue is replaced rather than appended to, so entries left from an earlier tick are
        // discarded and the fresh list takes their place.
        synchronized (mRecordQueueLock)
        {
            mRecordQueue.clear();
            for (LLModelDataUploadRecord r : retList)
            {
                mRecordQueue.offer(r);
            }
        }
        // Starts the chain. Each finished upload, whether it succeeded or failed, calls
        // uploadNextRecord again until poll returns null.
        uploadNextRecord();
    }

    private void uploadNextRecord()
    {

        // The Wi-Fi-only check is repeated before every record, so switching to mobile data stops
        // the chain after the current upload. The remaining entries stay queued until the next
        // tick replaces them.
        int mode = SPUtil.getInt(mCtx, "data_upload_mode_" + LDUser.sharedInstance().curLoginUserId());
        int type = LLNetApiClient.getNetworkState(mCtx);
        if (mode == 1 && type != LLNetApiClient.NETWORK_WIFI)
            return;
        final LLModelDataUploadRecord record;
        // The record is removed from the queue before the busy check, so if an upload is already
        // running this record is dropped from the queue. It is read again from the database by a
        // later tick if it is still pending there.
        synchronized (mRecordQueueLock)
        {
            record = mRecordQueue.poll();
        }
        if (record == null)
        {
            return;
        }
        // 上一条记录仍在上传时不再发起新的上传
        if (!isUploading())
        {
            // The flag is set before the 2 s pause, so a second call during that window sees it
            // and does not start another upload.
            setIsUploading(true);
            try
            {
                // The pause blocks the calling thread: the Timer thread for the first record, and
                // afterwards the thread that delivered the previous upload's callback.
                Thread.sleep(2000);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Both outcomes clear the flag and move on to the next queued record, so one failing
            // record does not stop the records behind it.
            upload(record, false)
                    .subscribeOn(mUploadScheduler)
                    .subscribe(new Action1<LLModelDataUploadRecord>()
                    {
                        @Override
                        public void call(LLModelDataUploadRecord r)
                        {
                            Log.i(TAG, "[uploadNextRecord] upload record " + r.dataItemId + " success");
                            setIsUploading(false);
                            uploadNextRecord();
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            Log.i(TAG, "[onReceive] upload record " + record.dataItemId + " failed " + throwable.getLocalizedMessage());
                            // The counter is filled in uploadEcgRecord's filter and is checked
                            // only here on failure. A successful attempt leaves the count as it
                            // is, and a record is deleted only when an attempt fails after its
                            // count has reached 2.
                            if (mNonUseDataCountUpload.containsKey(record.dataItemId))
                            {
                                int count = mNonUseDataCountUpload.get(record.dataItemId);
                                if (count >= 2)
                                {
                                    LLModelDataUploadRecord.delete(mCtx, record);
                                }
                            }
                            setIsUploading(false);
                            uploadNextRecord();
                        }
                    });
        }
    }

    /**
     * Uploads one record outside the queue, with no retry and no follow-up record. Apart from the
     * deletions in upload() and below, a failure leaves the stored record unchanged, so the
     * polling timer can try it again.
     */
    private void uploadRealTimeRecords(LLModelDataUploadRecord record)
    {
        upload(record, true)
                .subscribeOn(mUploadScheduler)
                .subscribe(new Action1<LLModelDataUploadRecord>()
                {
                    @Override
                    public void call(LLModelDataUploadRecord r)
                    {
                        Log.i(TAG, "[uploadNextRecord] upload record " + r.dataItemId + " success");
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        Log.e(TAG, "[onReceive] upload record " + record.dataItemId + " failed " + throwable.getLocalizedMessage());
                        if (mNonUseDataCountUpload.containsKey(record.dataItemId))
                        {//一条记录的不可用数据计数达到2次则放弃上传，并删除数据库中该条记录，避免一直上传。
                            int count = mNonUseDataCountUpload.get(record.dataItemId);
                            if (count >= 2)
                            {
                                LLModelDataUploadRecord.delete(mCtx, record);
                            }
                        }
                    }
                });
    }

    /**
     * Only persists the record received by broadcast; nothing is uploaded here, and the polling
     * timer picks it up later.
     */
    private void onReceive(final LLModelDataUploadRecord record)
    {
        if (record == null)
            return;
        LLModelDataUploadRecord.insertOrUpdate(mCtx, record);
    }


    //----------------------------------------------------------------------------------------------
    // 执行上传动作
    //----------------------------------------------------------------------------------------------
    public interface UploadResponseHandler
    {
        /**
         * Used as the callback from uploadEcgRecord. onSuccess is called once, after the whole
         * chain has completed and the record has been written back.
         */
        void onSuccess();

        /**
         * Receives the localized message of the first error in the chain, which upload() wraps in
         * a new Exception.
         */
        void onFailure(final String msg);
    }

    /**
     * Wraps one record's upload in an Observable that either emits the record once and completes,
     * or fails. Nothing runs until subscription, and both callers subscribe on mUploadScheduler.
     * BackpressureMode.NONE is enough because at most one item is ever emitted.
     */
    private Observable<LLModelDataUploadRecord> upload(final LLModelDataUploadRecord record, final boolean isUploadRealData)
    {
        return Observable.fromAsync(new Action1<AsyncEmitter<LLModelDataUploadRecord>>()
        {
            @Override
            public void call(final AsyncEmitter<LLModelDataUploadRecord> emitter)
            {
                // Login is checked at subscription time, not when the Observable is built.
                if (!LDUser.sharedInstance().isLogin())
                {
                    emitter.onError(new Exception("please login user"));
                } else
                {
                    // A record whose data item no longer exists is deleted before the error is
                    // signalled, so later ticks do not pick it up again.
                    LLModelDataItem dataItem = LLModelDataItem.getDataItem(mCtx, record.dataItemId);
                    if (dataItem == null)
                    {
                        LLModelDataUploadRecord.delete(mCtx, record);
                        emitter.onError(new Exception("cannot find the upload data"));
                        return;
                    }

                    // Only ECG data items are uploaded. Any other type fails with an error, and
                    // its record is kept.
                    if (dataItem.dataItemType == LLModelDataItem.DataItemType.LLMeasureDataTypeEcg)
                    {
                        uploadEcgRecord(mCtx, record, isUploadRealData, dataItem, new UploadResponseHandler()
                        {
                            @Override
                            public void onSuccess()
                            {
                                emitter.onNext(record);
                                emitter.onCompleted();
                            }

                            @Override
                            public void onFailure(final String msg)
                            {
                                emitter.onError(new Exception(msg));
                            }
                        });
                    } else
                    {
                        emitter.onError(new Exception("data type not right"));
                    }
                }
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Shared upload state set from the timer task. entityOSS from getOSSConf supplies the endpoint
     * and bucket, entitySTS from getSTS supplies the credentials, and oss is the client built from
     * both. requestEcgUploadSTS treats a null oss as not ready.
     */
    private EntityOSS entityOSS;
    private EntitySTS entitySTS;
    private OSS oss;

    /**
     * Expects a UTC "yyyy-MM-dd'T'HH:mm:ss" string. DateFormat.parse reads from the start and
     * ignores trailing text such as fractional seconds or "Z". The expiration must not be null,
     * because only ParseException is caught. Returns true when fewer than 30 s would remain at the
     * next 60 s timer tick, or the text cannot be parsed.
     */
    private boolean isExpiration(String expiration) {
        long expire = -1;
        long current = -1;
        try {
            // A new formatter is created on each call, so no SimpleDateFormat instance, which is
            // not thread-safe, is shared between threads.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date expireDate = df.parse(expiration);
            // Both times are reduced to whole seconds before the difference is taken.
            expire = expireDate.getTime() / 1000;

            current = System.currentTimeMillis() / 1000;

        } catch (ParseException e) {
            if (OSSLog.isEnableLog()) {
                e.printStackTrace();
            }
            return true;
        }

        // The timer checks once every 60 s, so the 30 s margin is counted from the next tick.
        // Example: expiration 10:00:00 UTC and now 09:59:00 UTC leaves 60 s, so the result is
        // true. At 09:58:00, 120 s remain and the result is false.
        if (expire - current < 60 + 30) {
            return true;
        }

        return false;
    }

    /**
     * Keeps the STS entity it was created with. getSTS builds a fresh provider and client on each
     * refresh instead of updating this one.
     */
    private class OSSCredentialsProvider extends OSSFederationCredentialProvider {
        private final EntitySTS entitySTS;

        public OSSCredentialsProvider(EntitySTS entitySTS) {
            this.entitySTS = entitySTS;
        }

        @Override
        public OSSFederationToken getFederationToken() throws ClientException {
            try {
                // The token is built from the captured fields, with expiration passed as the
                // server's string. If construction throws, the exception is printed and null is
                // returned.
                return new OSSFederationToken(entitySTS.accessKeyId, entitySTS.accessKeySecret, entitySTS.securityToken, entitySTS.expiration);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Fetches the OSS configuration asynchronously on an io thread; it succeeds only when the
     * response is isSuccess and its errorCode equals ERROR_SUCCESS. getSTS is called only after
     * entityOSS is set, so the client it builds always has an endpoint. Failures are only logged,
     * and the next tick tries again because entityOSS stays null.
     */
    private void getOSSConf(String token) {
        EcgApiClient.getOssConf(token)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Entity<EntityOSS>>() {
                    @Override
                    public void call(Entity<EntityOSS> entity) {
                        if (entity.isSuccess() && entity.errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                            entityOSS = entity.data;
                            getSTS(token);
                        }
                    }
                }, t -> Log.e(TAG, "[getOSSConf]  failed " + t.getLocalizedMessage()));
    }

    /**
     * Fetches STS credentials on a new upload thread, checking only isSuccess. On success the
     * client is replaced by a new OSSClient. Puts that are already running keep the client they
     * started with, because each put reads oss only when it is subscribed.
     */
    private void getSTS(String token) {
        EcgApiClient.getOssSts(token)
                .subscribeOn(mUploadScheduler).subscribe(new Action1<Entity<EntitySTS>>() {
                    @Override
                    public void call(Entity<EntitySTS> entity) {
                        if (entity.isSuccess()) {
                            entitySTS = entity.data;
                            OSSCredentialsProvider credentialsProvider = new OSSCredentialsProvider(entity.data);
                            // The endpoint comes from entityOSS, which is set before the timer's
                            // first call to getSTS.
                            oss = new OSSClient(mCtx.getApplicationContext(), entityOSS.endpoint, credentialsProvider);
                        }
                    }
                }, t -> Log.e(TAG, "[getSTS]  failed " + t.getLocalizedMessage()));
    }

    /**
     * Carries one ECG item through the upload chain. requestEcgUploadSTS sets only ecgItem and
     * leaves the key and token strings at their empty defaults; the requestEcgUploadToken methods
     * fill in the five key/token pairs. arrhythmias and miList are filled after the data puts and
     * are read when the ECG item is posted.
     */
    private class ModelUploadDataEcg {
        public LLModelEcgItem ecgItem;

        public String requestId;
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;

        public String ecgUploadKey = "";
        public String ecgUploadToken = "";

        public String rriUploadKey = "";
        public String rriUploadToken = "";

        public String rriRealUploadKey = "";
        public String rriRealUploadToken = "";

        public String rTimestampUploadKey = "";
        public String rTimestampUploadToken = "";

        public String sportIntensityUploadKey = "";
        public String sportIntensityUploadToken = "";

        public ArrayList<LLModelEcgItemResultArrhythmia> arrhythmias;//心律失常
        public ArrayList<LLModelEcgItemResultSt> miList;//st
    }

    /**
     * Synchronized on this, so the Timer thread and the upload threads see the same flag value.
     */
    private synchronized boolean isUploading()
    {
        return mIsUploading;
    }

    private synchronized void setIsUploading(boolean isUploading)
    {
        mIsUploading = isUploading;
    }

    /**
     * Requests per-array upload keys and tokens for one ECG item through EcgApiClient and copies
     * the five key/token pairs into a new model. A response that is not isSuccess becomes an error
     * carrying the server's code and message joined by a space, and transport errors are passed
     * through unchanged.
     */
    private Observable<ModelUploadDataEcg> requestEcgUploadToken(final LLModelEcgItem ecgItem, final String accessToken)
    {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>()
        {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> emitter)
            {
                EcgApiClient.getEcgFilesUploadToken(accessToken, ecgItem.ecgItemId)
                        .subscribeOn(mUploadScheduler)
                        .subscribe(new Action1<Entity<EntityEcgFileUploadToken>>() {
                            @Override
                            public void call(Entity<EntityEcgFileUploadToken> entity) {
                                if (entity.isSuccess()) {
                                    Log.i(TAG, "get ecg item " + ecgItem.ecgItemId + " file upload token ok");
                                    EntityEcgFileUploadToken token = entity.data;
                                    ModelUploadDataEcg data = new ModelUploadDataEcg();
                                    data.ecgItem = ecgItem;
                                    data.ecgUploadKey = token.ecgUploadKey;
                                    data.ecgUploadToken = token.ecgUploadToken;

                                    data.rriUploadKey = token.rriUploadKey;
                                    data.rriUploadToken = token.rriUploadToken;

                                    data.rriRealUploadKey = token.rriRealUploadKey;
                                    data.rriRealUploadToken = token.rriRealUploadToken;

                                    data.rTimestampUploadKey = token.rTimestampUploadKey;
                                    data.rTimestampUploadToken = token.rTimestampUploadToken;

                                    data.sportIntensityUploadKey = token.sportIntensityUploadKey;
                                    data.sportIntensityUploadToken = token.sportIntensityUploadToken;
                                    emitter.onNext(data);
                                    emitter.onCompleted();
                                } else {
                                    emitter.onError(new Exception(entity.errorCode + " " + entity.errorMsg));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Gives the same result as the other overload, but uses LLNetApiManager with loopj callbacks
     * and sends accessToken and ecgItemId as request parameters. The fields are read with
     * optString, so a missing key yields an empty string instead of an error.
     */
    private Observable<ModelUploadDataEcg> requestEcgUploadToken(final String accessToken, final LLModelEcgItem ecgItem)
    {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>()
        {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> emitter)
            {
                // All three failure overloads forward the throwable, which covers error bodies
                // parsed as an array, as an object or as plain text.
                final JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse)
                    {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        emitter.onError(throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                    {
                        super.onSuccess(statusCode, headers, response);
                        final LLModelServerResponse serverResponse = new LLModelServerResponse(response);
                        if (serverResponse.isSuccess())
                        {
                            ModelUploadDataEcg data = new ModelUploadDataEcg();
                            data.ecgItem = ecgItem;
                            data.ecgUploadKey = serverResponse.data.optString("ecgUploadKey");
                            data.ecgUploadToken = serverResponse.data.optString("ecgUploadToken");

                            data.rriUploadKey = serverResponse.data.optString("rriUploadKey");
                            data.rriUploadToken = serverResponse.data.optString("rriUploadToken");

                            data.rriRealUploadKey = serverResponse.data.optString("rriRealUploadKey");
                            data.rriRealUploadToken = serverResponse.data.optString("rriRealUploadToken");

                            data.rTimestampUploadKey = serverResponse.data.optString("rTimestampUploadKey");
                            data.rTimestampUploadToken = serverResponse.data.optString("rTimestampUploadToken");

                            data.sportIntensityUploadKey = serverResponse.data.optString("sportIntensityUploadKey");
                            data.sportIntensityUploadToken = serverResponse.data.optString("sportIntensityUploadToken");
                            emitter.onNext(data);
                            emitter.onCompleted();
                        } else
                        {
                            emitter.onError(new Exception(serverResponse.errorCode + " " + serverResponse.errorMsg));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                    {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        emitter.onError(throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                    {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        emitter.onError(throwable);
                    }
                };
                final RequestParams params = new RequestParams();
                params.put("accessToken", accessToken);
                params.put("ecgItemId", ecgItem.ecgItemId);

                // With this setting, callbacks run on the pool thread that made the request
                // instead of being posted to a Looper, so the emitter is signalled from that
                // worker thread.
                responseHandler.setUsePoolThread(true);
                LLNetApiManager.sharedManager().requestGetEcgUploadToken(params, responseHandler);
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Posts only the ECG item's metadata, without analysis results, through LLNetApiManager.
     * Success is judged by the errorCode field. optInt returns 0 when that field is missing, and
     * the result is compared with ERROR_SUCCESS.
     */
    private Observable<LLModelEcgItem> uploadEcgItem(final String accessToken, final LLModelEcgItem ecgItem)
    {
        return Observable.fromAsync(new Action1<AsyncEmitter<LLModelEcgItem>>()
        {
            @Override
            public void call(final AsyncEmitter<LLModelEcgItem> emitter)
            {
                final RequestParams params = new RequestParams();

                // If a put throws, the exception is printed and the remaining fields are skipped,
                // and the partial object is still sent.
                JSONObject ecgItemJsonObject = new JSONObject();
                try
                {
                    ecgItemJsonObject.put("ecgItemId", ecgItem.ecgItemId);
                    ecgItemJsonObject.put("dataItemId", ecgItem.dataItemId);
                    ecgItemJsonObject.put("ecgItemType", ecgItem.ecgItemType);
                    ecgItemJsonObject.put("channelType", ecgItem.channelType);

                    ecgItemJsonObject.put("dateStart", ecgItem.dateStart);
                    ecgItemJsonObject.put("dateEnd", ecgItem.dateEnd);

                    ecgItemJsonObject.put("ecgCoefficientToMv", ecgItem.ecgCoefficientToMv);
                    ecgItemJsonObject.put("ecgSampleRate", ecgItem.ecgSampleRate);
                    ecgItemJsonObject.put("sportIntensityRate", ecgItem.sportIntensityRate);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                params.put("ecgItem", ecgItemJsonObject.toString());
                params.put("accessToken", accessToken);

                JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                    {
                        emitter.onError(throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                    {
                        int errorCode = response.optInt("errorCode");
                        if (errorCode == LLModelServerResponse.ERROR_SUCCESS)
                        {
                            emitter.onNext(ecgItem);
                            emitter.onCompleted();
                        } else
                        {
                            emitter.onError(new Throwable("upload ecg item failed"));
                        }
                    }
                };
                responseHandler.setUsePoolThread(true);
                LLNetApiManager.sharedManager().requestUploadMessureEcgItem(params, responseHandler);
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Makes no network call. It checks that getSTS has already built an OSS client and then emits
     * a model that holds only the ECG item.
     */
    private Observable<ModelUploadDataEcg> requestEcgUploadSTS(final LLModelEcgItem ecgItem, final String token) {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>() {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> emitter) {
                // oss is read when the Observable is subscribed, so a client created by a later
                // getSTS call is seen by the next upload.
                if (oss != null) {
                    ModelUploadDataEcg data = new ModelUploadDataEcg();
                    data.ecgItem = ecgItem;
                    emitter.onNext(data);
                    emitter.onCompleted();
                } else {
                    emitter.onError(new Exception("oss is null"));
                }

            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }


    /**
     * Puts the raw ecgData bytes into the configured bucket. The put starts when the Observable is
     * subscribed, and the model is emitted from the SDK's callback thread. The details of the
     * client and service exceptions are dropped in favour of a fixed message.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFileDataEcg(final ModelUploadDataEcg model)
    {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>()
        {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> emitter)
            {
                // Keys are grouped by user and then by ECG item, with a type suffix. Example: user
                // id u1 and ecgItemId e7 give u1/ECG/e7_ECG_ECG.BINARY212, and the other four puts
                // change only the suffix.
                String key = LDUser.sharedInstance().curLoginUserId() + "/" + "ECG" + "/" + model.ecgItem.ecgItemId + "_" + "ECG" + "_" + "ECG" + ".BINARY212";
                PutObjectRequest put = new PutObjectRequest(entityOSS.bucket, key, model.ecgItem.ecgData);
                // asyncPutObject returns at once, and the outcome arrives later through this
                // callback.
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        emitter.onError(new Throwable("upload ecg file data failed"));
                    }

                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        Log.i(TAG, "upload ecg item " + model.ecgItem.ecgItemId + " data ecg ok");
                        emitter.onNext(model);
                        emitter.onCompleted();
                    }
                });

            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Follows the same pattern as the ECG put, for rTimestampData under the suffix
     * RTIMESTAMP.data.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFileDataRTimestamp(final ModelUploadDataEcg model)
    {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>()
        {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> emitter)
            {
                String key = LDUser.sharedInstance().curLoginUserId() + "/" + "ECG" + "/" + model.ecgItem.ecgItemId + "_" + "ECG" + "_" + "RTIMESTAMP" + ".data";
                PutObjectRequest put = new PutObjectRequest(entityOSS.bucket, key, model.ecgItem.rTimestampData);
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        emitter.onError(new Throwable("upload rTimestamp file data failed"));
                    }

                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        Log.i(TAG, "upload ecg item " + model.ecgItem.ecgItemId + " rTimestamp ok");
                        emitter.onNext(model);
                        emitter.onCompleted();
                    }
                });

            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Follows the same pattern for rriData under the suffix RRI.data.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFileDataRri(final ModelUploadDataEcg model)
    {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>()
        {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> emitter)
            {
                String key = LDUser.sharedInstance().curLoginUserId() + "/" + "ECG" + "/" + model.ecgItem.ecgItemId + "_" + "ECG" + "_" + "RRI" + ".data";
                PutObjectRequest put = new PutObjectRequest(entityOSS.bucket, key, model.ecgItem.rriData);
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        emitter.onError(new Throwable("upload ecg rri data failed"));
                    }

                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        Log.i(TAG, "upload ecg item " + model.ecgItem.ecgItemId + " data rri ok");
                        emitter.onNext(model);
                        emitter.onCompleted();
                    }
                });


            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Follows the same pattern for rriRealData under the suffix RRI_REAL.data.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFileDataRriReal(final ModelUploadDataEcg model)
    {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>()
        {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> emitter)
            {
                String key = LDUser.sharedInstance().curLoginUserId() + "/" + "ECG" + "/" + model.ecgItem.ecgItemId + "_" + "ECG" + "_" + "RRI_REAL" + ".data";
                PutObjectRequest put = new PutObjectRequest(entityOSS.bucket, key, model.ecgItem.rriRealData);
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        emitter.onError(new Throwable("upload ecg  real file data failed"));
                    }

                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        Log.i(TAG, "upload ecg item " + model.ecgItem.ecgItemId + " rri real ok");
                        emitter.onNext(model);
                        emitter.onCompleted();
                    }
                });

            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Follows the same pattern for sportIntensityData under the suffix SPORT_INTENSITY.data.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFileDataSportIntensity(final ModelUploadDataEcg model)
    {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>()
        {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> emitter)
            {
                String key = LDUser.sharedInstance().curLoginUserId() + "/" + "ECG" + "/" + model.ecgItem.ecgItemId + "_" + "ECG" + "_" + "SPORT_INTENSITY" + ".data";
                PutObjectRequest put = new PutObjectRequest(entityOSS.bucket, key, model.ecgItem.sportIntensityData);
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        emitter.onError(new Throwable("upload rTimestamp si data failed"));
                    }

                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        Log.i(TAG, "upload ecg item " + model.ecgItem.ecgItemId + " si ok");
                        emitter.onNext(model);
                        emitter.onCompleted();
                    }
                });

            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * zip subscribes to all five puts at once, so they run concurrently. It emits one model once
     * each put has succeeded, and it fails as soon as any one put fails, carrying that put's
     * message.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFiles(final ModelUploadDataEcg model) {
        return Observable.zip(
                uploadEcgFileDataEcg(model),
                uploadEcgFileDataRri(model),
                uploadEcgFileDataRriReal(model),
                uploadEcgFileDataRTimestamp(model),
                uploadEcgFileDataSportIntensity(model),
                new Func5<ModelUploadDataEcg, ModelUploadDataEcg, ModelUploadDataEcg, ModelUploadDataEcg, ModelUploadDataEcg, ModelUploadDataEcg>() {
                    @Override
                    public ModelUploadDataEcg call(ModelUploadDataEcg eeg, ModelUploadDataEcg rri, ModelUploadDataEcg rriReal, ModelUploadDataEcg rTimestamp, ModelUploadDataEcg sportIntensity) {
                        // All five inputs are the same model instance, so returning any one of
                        // them gives the same object.
                        return sportIntensity;
                    }
                }
        );
    }

    /**
     * Builds the whole request for one ECG item at the moment flatMap calls this method, including
     * the database reads for heart rate, breath and sport reports, then posts it through
     * EcgApiClient on subscription. Every value is sent as a JSON string inside the form
     * parameters.
     */
    private Observable<LLModelEcgItem> uploadEcgItem(final ModelUploadDataEcg data, final String accessToken, final boolean isUploadRealData) {
        final LLModelEcgItem ecgItem = data.ecgItem;
        // Each arrhythmia is added to the array only after all of its fields were put, so one that
        // throws is left out.
        JSONArray arrhythmiasjary = new JSONArray();
        for (LLModelEcgItemResultArrhythmia arrhythmia : data.arrhythmias) {
            JSONObject arrhythmiasStr = new JSONObject();
            try {
                arrhythmiasStr.put("resultId", arrhythmia.resultId);
                arrhythmiasStr.put("ecgItemId", arrhythmia.ecgItemId);
                arrhythmiasStr.put("arrhythmiaType", arrhythmia.arrhythmiaType);
                arrhythmiasStr.put("indexStart", arrhythmia.indexStart);
                arrhythmiasStr.put("indexEnd", arrhythmia.indexEnd);
                arrhythmiasjary.put(arrhythmiasStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONArray sts = new JSONArray();
        for (LLModelEcgItemResultSt st : data.miList) {
            JSONArray stSegmentsjary = new JSONArray();
            for (LLModelEcgItemResultStSegment stSegment : st.arrayStSegment) {
                JSONObject stSegmentsStr = new JSONObject();
                try {
                    stSegmentsStr.put("resultStId", stSegment.resultStId);
                    stSegmentsStr.put("resultId", stSegment.resultId);
                    stSegmentsStr.put("smplNPoint", stSegment.smplNPoint);
                    stSegmentsStr.put("smplJPoint", stSegment.smplJPoint);
                    stSegmentsStr.put("changeValueInMv", stSegment.changeValueInMv);
                    stSegmentsStr.put("stType", stSegment.stType);
                    stSegmentsjary.put(stSegmentsStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            JSONObject stStr = new JSONObject();
            try {
                // The segments are stored as a serialized JSON string, so the server receives text
                // nested inside the ST object rather than an array.
                stStr.put("stSegments", stSegmentsjary.toString());
                stStr.put("ecgItemId", st.ecgItemId);
                stStr.put("resultId", st.resultId);
                stStr.put("stType", st.stType);
                stStr.put("indexStart", st.indexStart);
                stStr.put("indexEnd", st.indexEnd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This add sits outside the try, so unlike an arrhythmia, an ST object is sent even
            // when one of its puts threw.
            sts.put(stStr);
        }
        JSONObject ecgItemJsonObject = new JSONObject();
        try {
            ecgItemJsonObject.put("ecgItemId", ecgItem.ecgItemId);
            ecgItemJsonObject.put("dataItemId", ecgItem.dataItemId);
            ecgItemJsonObject.put("ecgItemType", ecgItem.ecgItemType);
            ecgItemJsonObject.put("channelType", ecgItem.channelType);
            ecgItemJsonObject.put("dateStart", ecgItem.dateStart);
            ecgItemJsonObject.put("dateEnd", ecgItem.dateEnd);
            ecgItemJsonObject.put("ecgCoefficientToMv", ecgItem.ecgCoefficientToMv);
            ecgItemJsonObject.put("ecgSampleRate", ecgItem.ecgSampleRate);
            ecgItemJsonObject.put("sportIntensityRate", ecgItem.sportIntensityRate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject hrJson = new JSONObject();
        // If the lookup returns null, the first field access throws inside the try, which catches
        // Exception, and an empty object {} is sent as hr.
        LLModelEcgItemResultHr hr = LLModelEcgItemResultHr.getResultHrForEcgItem(mCtx, ecgItem.ecgItemId);
        try {
            hrJson.put("ecgItemId", hr.ecgItemId);
            hrJson.put("resultId", hr.resultId);
            hrJson.put("hrMean", hr.hrMean);
            hrJson.put("hrMax", hr.hrMax);
            hrJson.put("hrMaxIndex", hr.hrMaxIndex);
            hrJson.put("hrMin", hr.hrMin);
            hrJson.put("hrMinIndex", hr.hrMinIndex);
            hrJson.put("hrTypeMean", hr.hrTypeMean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject breathJson = new JSONObject();
        // A null breath result is handled the same way as hr and leads to {} being sent.
        LLModelEcgItemResultBreath breath = LLModelEcgItemResultBreath.getResultBreathForEcgItem(mCtx, ecgItem.ecgItemId);
        try {
            breathJson.put("ecgItemId", breath.ecgItemId);
            breathJson.put("resultId", breath.resultId);
            breathJson.put("breathMean", breath.breathMean);
            breathJson.put("breathMax", breath.breathMax);
            breathJson.put("breathMaxIndex", breath.breathMaxIndex);
            breathJson.put("breathMin", breath.breathMin);
            breathJson.put("breathMinIndex", breath.breathMinIndex);
            breathJson.put("breathTypeMean", breath.breathTypeMean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each sport report becomes one object, and a report whose puts throw is left out of the
        // array.
        List<LDModelSportReport> list = LDModelSportReport.get(mCtx, ecgItem.ecgItemId);
        JSONArray reports = new JSONArray();
        for (LDModelSportReport report : list) {
            JSONObject reportJson = new JSONObject();
            try {
                reportJson.put("ecgItemId", report.ecgItemId);
                reportJson.put("siLevel", report.siLevel);
                reportJson.put("hr", report.hr);
                reportJson.put("br", report.br);
                reportJson.put("pvcCount", report.pvcCount);
                reportJson.put("pacCount", report.pacCount);
                reportJson.put("pncCount", report.pncCount);
                reportJson.put("stDownIndexCount", report.stDownIndexCount);
                reportJson.put("stUpIndexCount", report.stUpIndexCount);
                reportJson.put("dateStart", report.dateStart);
                reportJson.put("dateEnd", report.dateEnd);
                reportJson.put("tachycardiaSinusTime", report.tachycardiaSinusTime);
                reportJson.put("tachycardiaVentricularTime", report.tachycardiaVentricularTime);
                reportJson.put("tachycardiaSupraventricularTime", report.tachycardiaSupraventricularTime);
                reportJson.put("bradycardiaSinusTime", report.bradycardiaSinusTime);
                reportJson.put("atrialFibrillationTime", report.atrialFibrillationTime);
                reportJson.put("atrialFlutterTime", report.atrialFlutterTime);
                reportJson.put("stUpTime", report.stUpTime);
                reportJson.put("stDownTime", report.stDownTime);
                reportJson.put("ventricularFibrillationTime", report.ventricularFibrillationTime);
                reports.put(reportJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All seven values are strings, so nested objects and arrays reach the server as
        // serialized JSON text.
        Map<String, String> params = new HashMap<>();
        params.put("ecgItem", ecgItemJsonObject.toString());
        params.put("arrhythmias", arrhythmiasjary.toString());
        params.put("accessToken", accessToken);
        params.put("sts", sts.toString());
        params.put("hr", hrJson.toString());
        params.put("breath", breathJson.toString());
        params.put("sportReports", reports.toString());
        return Observable.fromAsync(new Action1<AsyncEmitter<LLModelEcgItem>>() {
            @Override
            public void call(final AsyncEmitter<LLModelEcgItem> emitter) {

                EcgApiClient.uploadMeasureEcgItem(params)
                        .subscribeOn(mUploadScheduler)
                        .subscribe(new Action1<Entity>() {
                            @Override
                            public void call(Entity entity) {
                                // The emitter gets exactly one terminal signal: the item and
                                // completion on isSuccess, and an error otherwise.
                                if (entity.isSuccess()) {
                                    Log.i(TAG, "upload ecg item " + ecgItem.ecgItemId + " ok");
                                    emitter.onNext(ecgItem);
                                    emitter.onCompleted();
                                } else {
                                    emitter.onError(new Throwable("upload ecg item failed"));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Runs the full upload for one data item and reports the outcome through handler. The order of
     * steps is fixed: an ECG item's five arrays must be in storage before that item is posted, and
     * the data item with its overall ECG result is posted only after every ECG item post has
     * finished.
     */
    private void uploadEcgRecord(final Context context, final LLModelDataUploadRecord record, final boolean isUploadRealData, final LLModelDataItem dataItem, final UploadResponseHandler handler)
    {
        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
        // A single-element array lets the anonymous map function store the uploaded item for the
        // completion callback, and each call gets its own array.
        final LLModelEcgItem[] uploadedEcgItem = new LLModelEcgItem[1];

        // ECG items come from getEffectiveEcgItems. Each item passes the filter, the client check,
        // the five puts, the loading of its results and the item post. flatMap merges these steps,
        // so several items can be in flight at the same time and they finish in no fixed order.
        Log.i(TAG, "ready to upload dataitem " + dataItem.dataItemId);
        //上传所有EcgItem
        Observable.from(LLModelEcgItem.getEffectiveEcgItems(context, record, dataItem.dataItemId, dataItem.userId))
                .filter(new Func1<LLModelEcgItem, Boolean>() {
                    @Override
                    public Boolean call(LLModelEcgItem ecgItem) {
                        // Any null data array on an item raises the per-data-item counter under
                        // the map's own lock. Collections.synchronizedMap synchronizes on the map
                        // itself, so the read, the increment and the put happen as one step.
                        if (ecgItem.ecgData == null || ecgItem.rriData == null || ecgItem.rriRealData == null
                                || ecgItem.rTimestampData == null || ecgItem.sportIntensityData == null) {
                            synchronized (mNonUseDataCountUpload) {
                                int count = 1;
                                if (mNonUseDataCountUpload.containsKey(record.dataItemId)) {
                                    count = mNonUseDataCountUpload.get(record.dataItemId);
                                    count += 1;
                                }
                                mNonUseDataCountUpload.put(record.dataItemId, count);
                            }
                        }
                        // Only items whose five arrays all hold data continue. An item with an
                        // empty array is dropped without an error and does not raise the counter.
                        if (ecgItem.ecgData.length > 0 && ecgItem.rriData.length > 0 && ecgItem.rriRealData.length > 0 && ecgItem.rTimestampData.length > 0 && ecgItem.sportIntensityData.length > 0) {
                            return true;
                        } else
                            return false;
                    }
                })
                .flatMap(new Func1<LLModelEcgItem, Observable<ModelUploadDataEcg>>() {
                    @Override
                    public Observable<ModelUploadDataEcg> call(final LLModelEcgItem ecgItem) {
                        Log.i(TAG, "ready to get ecg files token " + ecgItem.ecgItemId);
                        // If getSTS has not yet built a client, this step fails and the whole
                        // record fails with it; the chain does not wait for credentials.
                        return requestEcgUploadSTS(ecgItem, accessToken);
                    }
                })
                .flatMap(new Func1<ModelUploadDataEcg, Observable<ModelUploadDataEcg>>() {
                    @Override
                    public Observable<ModelUploadDataEcg> call(final ModelUploadDataEcg emc) {
                        return uploadEcgFiles(emc);
                    }
                })
                .flatMap(new Func1<ModelUploadDataEcg, Observable<ModelUploadDataEcg>>() {
                    @Override
                    public Observable<ModelUploadDataEcg> call(ModelUploadDataEcg e) {
                        // Arrhythmia and ST results are read only after the arrays are stored,
                        // just before the item post that sends them.
                        e.arrhythmias = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(mCtx, e.ecgItem.ecgItemId);
                        e.miList = LLModelEcgItemResultSt.getResultStForEcgItem(mCtx, e.ecgItem.ecgItemId);
                        return Observable.just(e);
                    }
                })
                .flatMap(new Func1<ModelUploadDataEcg, Observable<LLModelEcgItem>>() {
                    @Override
                    public Observable<LLModelEcgItem> call(ModelUploadDataEcg emc) {
                        Log.i(TAG, "ready to upload ecg item " + emc.ecgItem.ecgItemId);
                        // Any failed post ends the whole chain with an error, so the data item is
                        // not posted and handler.onFailure runs.
                        return uploadEcgItem(emc, accessToken, isUploadRealData);
                    }
                })
                .takeLast(1)
                .map(new Func1<LLModelEcgItem, LLModelEcgResult>() {
                    @Override
                    public LLModelEcgResult call(LLModelEcgItem ecgItem) {
                        // takeLast(1) passes on only the last ECG item to finish posting, and only
                        // once every post has completed. Its dataItemId selects the overall ECG
                        // result, and for real-time uploads the item is also kept for the
                        // completion step. If no item got through the filter, nothing arrives here
                        // and the chain simply completes.
                        if (isUploadRealData)
                            uploadedEcgItem[0] = ecgItem;
                        LLModelEcgResult r = LLModelEcgResult.getEcgResultForDataItem(context, ecgItem.dataItemId);
                        return r;
                    }
                })
                .filter(new Func1<LLModelEcgResult, Boolean>() {
                    @Override
                    public Boolean call(LLModelEcgResult llModelEcgResult) {
                        // A missing overall result drops the data item post without raising an
                        // error, so the chain still reaches the completion callback.
                        if (llModelEcgResult == null)
                            Log.w(TAG, "can not find ecg result for data item " + dataItem.dataItemId);
                        return llModelEcgResult != null;
                    }
                })
                .flatMap(new Func1<LLModelEcgResult, Observable<LLModelDataItem>>() {
                    @Override
                    public Observable<LLModelDataItem> call(LLModelEcgResult llModelEcgResult) {
                        Log.i(TAG, "ready to upload data item " + dataItem.dataItemId);
                        // The subscriber ignores the data item that is emitted and acts only on
                        // completion or error.
                        return uploadDataItem(dataItem, llModelEcgResult, accessToken);
                    }
                })
                .subscribeOn(mUploadScheduler)
                .subscribe(new Action1<LLModelDataItem>() {
                               @Override
                               public void call(LLModelDataItem llModelDataItem) {

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // getLocalizedMessage can be null for an exception built without a
                                // message, and that null is then passed on to the handler.
                                handler.onFailure(throwable.getLocalizedMessage());
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                // Completion also runs when no ECG item was usable or no overall
                                // result was found, and those cases write the record back in the
                                // same way as a full upload.
                                Log.i(TAG, "[uploadEcgRecord] upload ecg record " + record.dataItemId + " ok");
                                // The measurement may have ended during the upload: its state is read back
                                // before the record is written.
                                ArrayList<LLModelDataUploadRecord> stored = LLModelDataUploadRecord.getSingleNeedUpload(mCtx, record.userId, record.dataItemId);
                                if (stored.size() > 0)
                                    record.isMeasuring = stored.get(0).isMeasuring;
                                // uploadedEcgItem belongs to this call and is set only on real-time
                                // uploads. The id written back is the one from the ECG item that
                                // passed the map step.
                                if (isUploadRealData && uploadedEcgItem[0] != null) {
                                    record.ecgItemId = uploadedEcgItem[0].ecgItemId;
                                    LLModelDataUploadRecord.updateEcgItemId(mCtx, record);
                                }

                                // A record that is still measuring is written with isUploaded
                                // false. Example: a real-time upload during a measurement reads
                                // isMeasuring true and stores false, while an upload after the
                                // measurement has ended stores true.
                                record.isUploaded = !record.isMeasuring;
                                LLModelDataUploadRecord.insertOrUpdate(mCtx, record);
                                handler.onSuccess();
                            }
                        }
                );
    }

    /**
     * Builds the data item, ECG result and data item info objects when flatMap calls this method,
     * reading the info from the database, and posts them through EcgApiClient on subscription. The
     * emitter gets the data item and completion on isSuccess, and an error otherwise.
     */
    private Observable<LLModelDataItem> uploadDataItem(final LLModelDataItem dataItem, final LLModelEcgResult llModelEcgResult, final String accessToken)
    {

        // A put that throws leaves the remaining fields of that object unset, and the partial
        // object is still sent.
        JSONObject dataJson = new JSONObject();
        try
        {
            dataJson.put("dataItemId", dataItem.dataItemId);
            dataJson.put("dataItemType", dataItem.dataItemType);
            dataJson.put("totalDateStart", dataItem.totalDateStart);
            dataJson.put("totalDateEnd", dataItem.totalDateEnd);
            dataJson.put("userId", dataItem.userId);
        } catch (Exception e)
        {
            e.printStackTrace();
        }


        JSONObject ecgResultJson = new JSONObject();
        try
        {
            ecgResultJson.put("dataItemId", llModelEcgResult.dataItemId);
            ecgResultJson.put("resultId", llModelEcgResult.resultId);
            ecgResultJson.put("dateStart", llModelEcgResult.dateStart);
            ecgResultJson.put("dateEnd", llModelEcgResult.dateEnd);
            ecgResultJson.put("des", llModelEcgResult.des);
            ecgResultJson.put("hrMean", llModelEcgResult.hrMean);
            ecgResultJson.put("hrMeanType", llModelEcgResult.hrMeanType);
            ecgResultJson.put("breathMean", llModelEcgResult.breathMean);
            ecgResultJson.put("breathMeanType", llModelEcgResult.breathMeanType);
            ecgResultJson.put("isArrhythmiaFound", llModelEcgResult.isArrhythmiaFound);
            ecgResultJson.put("pvcCount", llModelEcgResult.pvcCount);
            ecgResultJson.put("pvcRatePerMin", llModelEcgResult.pvcRatePerMin);
            ecgResultJson.put("pacCount", llModelEcgResult.pacCount);
            ecgResultJson.put("pacRatePerMin", llModelEcgResult.pacRatePerMin);
            ecgResultJson.put("pncCount", llModelEcgResult.pncCount);
            ecgResultJson.put("pncRatePerMin", llModelEcgResult.pncRatePerMin);
            ecgResultJson.put("arrhythmiaSumup", llModelEcgResult.arrhythmiaSumup);
            ecgResultJson.put("isMyocardialIschemiaFound", llModelEcgResult.isMyocardialIschemiaFound);
            ecgResultJson.put("stUpMinRatePerHour", llModelEcgResult.stUpMinRatePerHour);
            ecgResultJson.put("stDownMinRatePerHour", llModelEcgResult.stDownMinRatePerHour);
            ecgResultJson.put("myocardialIschemiaSumup", llModelEcgResult.myocardialIschemiaSumup);
            ecgResultJson.put("highFreqArrhythmiaCount", llModelEcgResult.highFreqArrhythmiaCount);
            ecgResultJson.put("highFreqArrhythmiaIndexEnd", llModelEcgResult.highFreqArrhythmiaIndexEnd);
            ecgResultJson.put("highFreqArrhythmiaIndexStart", llModelEcgResult.highFreqArrhythmiaIndexStart);
            ecgResultJson.put("tachycardiaSinusTime", llModelEcgResult.tachycardiaSinusTime);
            ecgResultJson.put("tachycardiaVentricularTime", llModelEcgResult.tachycardiaVentricularTime);
            ecgResultJson.put("tachycardiaSupraventricularTime", llModelEcgResult.tachycardiaSupraventricularTime);
            ecgResultJson.put("bradycardiaSinusTime", llModelEcgResult.bradycardiaSinusTime);
            ecgResultJson.put("atrialFlutterTime", llModelEcgResult.atrialFlutterTime);
            ecgResultJson.put("atrialFibrillationTime", llModelEcgResult.atrialFibrillationTime);
            ecgResultJson.put("ventricularFibrillationTime", llModelEcgResult.ventricularFibrillationTime);
            ecgResultJson.put("stDownTime", llModelEcgResult.stDownTime);
            ecgResultJson.put("stUpTime", llModelEcgResult.stUpTime);
            ecgResultJson.put("heartScore", llModelEcgResult.heartScore);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // If the info lookup yields null, the first field access throws inside the try and {} is
        // sent as dataItemInfo.
        LLModelDataItemInfo dataItemInfo = LLModelDataItemInfo.getDataItemInfo(mCtx, dataItem.dataItemId);
        final JSONObject dataItemInfoJson = new JSONObject();
        try
        {
            dataItemInfoJson.put("dataItemId", dataItemInfo.dataItemId);
            dataItemInfoJson.put("gender", dataItemInfo.gender);
            dataItemInfoJson.put("height", dataItemInfo.height);
            dataItemInfoJson.put("weight", dataItemInfo.weight);
            dataItemInfoJson.put("birthday", dataItemInfo.birthday);
            dataItemInfoJson.put("age", dataItemInfo.age);
            dataItemInfoJson.put("hrAerobicEnhance", dataItemInfo.hrAerobicEnhance);
            dataItemInfoJson.put("hrAnaerobic", dataItemInfo.hrAnaerobic);
        } catch (Exception e)
        {
            e.printStackTrace();
        }


        // Four string parameters are sent, and each nested value is serialized JSON text.
        final Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("dataItem", dataJson.toString());
        params.put("ecgResult", ecgResultJson.toString());
        params.put("dataItemInfo", dataItemInfoJson.toString());


        return Observable.fromAsync(new Action1<AsyncEmitter<LLModelDataItem>>() {
            @Override
            public void call(AsyncEmitter<LLModelDataItem> e) {
                EcgApiClient
                        .uploadMeasureDataItem(params)
                        .subscribeOn(mUploadScheduler)
                        .subscribe(new Action1<Entity>() {
                            @Override
                            public void call(Entity entity) {

                                if (entity.isSuccess()) {
                                    Log.i(TAG, "upload data item " + dataItem.dataItemId + " ok");
                                    e.onNext(dataItem);
                                    e.onCompleted();
                                } else {
                                    e.onError(new Throwable("upload data item failed"));
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                e.onError(throwable);
                            }
                        });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

}
