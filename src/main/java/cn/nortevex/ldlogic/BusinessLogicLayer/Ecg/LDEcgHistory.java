/*
 * Loads ECG history records from the server for three kinds of owner: the logged-in user, a friend
 * and a doctor's patient. It saves them into the local database and turns them into view items for
 * the history list. Each list path requests a page of data items and fetches segment details per
 * item. It then writes heart-rate, breath, ST, arrhythmia, sport-report and result rows, and
 * gathers the view items in page order, requesting another page when too few were kept. Other
 * entry points download an item's raw files one ECG item after another, posting progress to the
 * main thread, and check whether those files are already on disk. Requests are chained as RxJava 1
 * observables built with fromAsync, results reach callers through the callback classes declared
 * first, and deletion uses an async HTTP handler instead.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelServerResponse;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.BusinessLogicLayer.Config.LDConfig;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDDoctor;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.AbnormalType;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItemResult;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LDModelSportReport;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataRecord;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultStSegment;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelPatient;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.NetCallback.NetResponseHandlerBase;
import cn.nortevex.ldlogic.Util.UtilString;
import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityDataItemsOfEcgForFriend;
import cn.nortevex.ldnet.bean.EntityEcgFileDownloadUrl;
import cn.nortevex.ldnet.bean.EntityEcgItemSegsForFriend;
import cn.nortevex.ldnet.bean.doctor.DataItemDetail;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import app.api.DoctorApiClient;
import app.api.EcgApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.AsyncEmitter;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

public class LDEcgHistory
{
    /**
     * Callback for deleteEcgRecord; both bodies are empty, so callers override what they need.
     * onFailure receives the server's errorCode and errorMsg, or -1 with the exception message
     * when the HTTP request itself fails.
     */
    public static class DeleteEcgRecordRes extends NetResponseHandlerBase
    {

        public void onFailure(int errorCode, String errorMsg)
        {

        }

        public void onSuccess()
        {

        }
    }
    /**
     * Callback for getDataItemsOfEcgForMySelf. onSuccess carries no data, because the records it
     * fetches are only written to the local database; onFailure gets the localized message of the
     * first error raised anywhere in the chain.
     */
    public static class GetDataItemsEcgRes
    {
        public void onSuccess()
        {
        }

        public void onFailure(String errorMsg)
        {

        }
    }
    /**
     * Callback for the friend and patient list loaders. onSuccess receives the very list object
     * that was passed in as historyEcgItemsForRetry, after every page requested along the way has
     * appended its view items to it.
     */
    public static class GetDataItemsEcgFriendRes
    {
        public void onSuccess(List<LLViewDataHistoryEcgItem> historyEcgItemsForRetry)
        {
        }

        public void onFailure(String errorMsg)
        {

        }
    }

    /**
     * Callback for the raw-file downloads. onProgress is posted to the main thread with a
     * percentage computed before each ECG item starts, while onSuccess and onFailure are called
     * straight from the Rx subscriber and are not posted.
     */
    public static class GetEcgDetailFilesFriendRes
    {
        public void onProgress(int progressInPercent)
        {

        }

        public void onSuccess()
        {
        }

        public void onFailure(String errorMsg)
        {

        }
    }

    /**
     * Working state for one data item that several stages of a list pipeline fill in turn: first
     * the server summary, then the segment details, then, in the own-record path only, the
     * download outcome.
     */
    private static class ModelDataItemOfEcgForFriendWithDetail
    {
        /**
         * Server record for one data item, carrying dataItem, dataItemInfo and ecgResult, plus
         * aiReportResult and doctorAnalyse, which only the patient writer reads.
         */
        EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend item;
        /**
         * Set by one of the getEcgItemSegs* methods; the save methods and the RRI download read
         * only its ecgItems list.
         */
        EntityEcgItemSegsForFriend ecgItemSegs;
        /**
         * Starts true and is cleared only by getRriFilesForFriend when a segment's files fail. The
         * own-record path filters on it; the friend and patient paths never run that stage, so
         * there it stays true.
         */
        boolean isDownloadFilesOk = true;
    }

    /**
     * Pairs the download URLs the server returned with the ECG item they belong to, so the
     * download step can build that item's local file paths.
     */
    private static class ModelEcgFilesForFriend
    {
        EntityEcgFileDownloadUrl url;
        LLModelEcgItem ecgItem;
    }

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread; here it
     * carries only the progress callbacks of the sequential downloaders.
     */
    private static Handler mHandlerUiThread = new Handler(Looper.getMainLooper());
    private static final String TAG = LDEcgHistory.class.getSimpleName();

    /**
     * Asks the server to delete one data item. The local record is removed only when the server
     * answers with ERROR_SUCCESS, so a refused or failed request leaves the local copy in place.
     */
    public static void deleteEcgRecord(final String dataItemId, final DeleteEcgRecordRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();
        JsonHttpResponseHandler resHandler = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // optInt yields 0 when errorCode is absent, so such a reply counts as success only
                // if ERROR_SUCCESS equals 0.
                int errorCode = response.optInt("errorCode");

                if (errorCode == LLModelServerResponse.ERROR_SUCCESS) {
                    // The local row is removed before res.onSuccess, so the callback already sees
                    // the record gone.
                    LLModelDataRecord.delete(ctx, dataItemId);

                    res.onSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");

                    res.onFailure(errorCode, errorMsg);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                // A transport or parse failure has no server errorCode, so -1 is reported together
                // with the throwable's message.
                res.onFailure(-1, throwable.getMessage());

            }
        };


        String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();

        RequestParams params = new RequestParams();
        params.put("accessToken", accessToken);

        // 构造JsonArray
        JSONArray jsonArray = new JSONArray();
        // 添加记录
        JSONObject obj = new JSONObject();
        try {
            obj.put("dataItemId", dataItemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonArray.put(obj);

        // The endpoint takes a list, so even a single delete is wrapped in a one-element JSON
        // array and sent as its text, e.g. [{"dataItemId":"abc"}].
        params.put("dataItems", jsonArray.toString());

        LLNetApiManager.sharedManager().requestDeleteDataItems(ctx, params, resHandler);
    }

    /**
     * Emits exactly one Boolean and then completes: true when the target file already exists or
     * the download was written, false when the download or the write failed. Errors become false
     * instead of onError, so a zip of several downloads still completes and can AND their results.
     */
    private static Observable<Boolean> downloadFile(final Context ctx, final String
            url, final File tagetFile) {
        return Observable.fromAsync(new Action1<AsyncEmitter<Boolean>>() {

                                        @Override
                                        public void call(final AsyncEmitter<Boolean> emitter) {

                                            // An existing file counts as done without a request,
                                            // so running a download again fetches only the files
                                            // that are still missing.
                                            if (tagetFile.exists()) {
                                                emitter.onNext(true);
                                                emitter.onCompleted();
                                                return;
                                            }

                                            // Doctor builds download through DoctorApiClient and
                                            // other builds through EcgApiClient; the two chains
                                            // below are otherwise identical, so a change to one
                                            // usually belongs in both.
                                            if (LDDoctor.isDoctorApp(ctx) == true) {

                                                DoctorApiClient.downloadFile(url).subscribeOn
                                                        (Schedulers.io
                                                                ()).map(new Func1<ResponseBody,
                                                        InputStream>() {
                                                    @Override
                                                    public InputStream call(ResponseBody s) {
                                                        // The response body is exposed as a stream and
                                                        // consumed by writeFile in the next step, on the io
                                                        // thread.
                                                        return s.byteStream();
                                                    }
                                                }).doOnNext(new Action1<InputStream>() {
                                                    @Override
                                                    public void call(InputStream inputStream) {
                                                        // writeFile runs inside doOnNext, so if it throws,
                                                        // the value never reaches the success action and the
                                                        // error handler emits false instead.
                                                        writeFile(tagetFile, inputStream);
                                                    }
                                                }).subscribe(new Action1<InputStream>() {
                                                    @Override
                                                    public void call(InputStream inputStream) {
                                                        // One onNext followed by onCompleted gives zip in
                                                        // the callers the single value per file it waits
                                                        // for.
                                                        emitter.onNext(true);
                                                        emitter.onCompleted();
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        // Download or write failure: false is emitted and
                                                        // the stream completes normally, so the failure
                                                        // never propagates as an error.
                                                        emitter.onNext(false);
                                                        emitter.onCompleted();
                                                    }
                                                });

                                            } else {
                                                EcgApiClient.downloadFile(url).subscribeOn
                                                        (Schedulers.io
                                                        ()).map(new Func1<ResponseBody,
                                                        InputStream>() {
                                                    @Override
                                                    public InputStream call(ResponseBody s) {
                                                        return s.byteStream();
                                                    }
                                                }).doOnNext(new Action1<InputStream>() {
                                                    @Override
                                                    public void call(InputStream inputStream) {
                                                        writeFile(tagetFile, inputStream);
                                                    }
                                                }).subscribe(new Action1<InputStream>() {
                                                    @Override
                                                    public void call(InputStream inputStream) {
                                                        emitter.onNext(true);
                                                        emitter.onCompleted();
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        emitter.onNext(false);
                                                        emitter.onCompleted();
                                                    }
                                                });
                                            }

                                        }
                                    }
                , AsyncEmitter.BackpressureMode.NONE
        );
    }

    /**
     * Downloads the raw files for ecgItems[atIndex] and, once all of them succeed, calls itself
     * with the next index, so ECG items are fetched strictly one after another. Any failure ends
     * the walk with onFailure; an index outside the list returns without calling res at all.
     */
    private static void getEcgFilesForPatient(final LLModelPatient userPatient, final
    ArrayList<LLModelEcgItem> ecgItems, final int atIndex, final
                                               GetEcgDetailFilesFriendRes res) {
        if (atIndex >= 0 && atIndex < ecgItems.size()) {
            final Context ctx = LDConfig.sharedInstance().getAppContext();

            if (ctx != null) {
                final LLModelEcgItem ecgItem = ecgItems.get(atIndex);

                // Progress is the share of items already done, by integer division: 4 items post
                // 0, 25, 50 and 75 before items 0 to 3, while 3 items post 0, 33 and 66. 100 is
                // never posted; onSuccess follows the last item instead.
                final int progress = 100 * atIndex / ecgItems.size();

                // Posted so the UI callback runs on the main thread, since this method may itself
                // be running on an Rx worker thread during the recursion.
                mHandlerUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        res.onProgress(progress);
                    }
                });

                // The URL request runs first and flatMaps into the downloads, so each item's files
                // are fetched from the URLs the server issued for that ecgItemId.
                Observable<Boolean> obFlow = getEcgFilesDownloadUrlForPatient(userPatient,
                        ecgItem).flatMap(new Func1<ModelEcgFilesForFriend,
                        Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ModelEcgFilesForFriend aiReportResultForFriend) {
                        return getEcgFilesForPatient(ctx, userPatient,
                                aiReportResultForFriend);
                    }
                });

                // Subscribing here starts the chain; the next index is not requested until this
                // subscriber receives the zipped result.
                obFlow.subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk == true)
                        {
                            // Only the last index reports success; every earlier index recurses,
                            // and each recursion subscribes a new chain from inside this
                            // subscriber.
                            if(atIndex == ecgItems.size() - 1)
                            {
                                res.onSuccess();
                            }
                            else
                            {
                                // The same list, user and callback are passed on, so progress and
                                // the final callback belong to one overall request.
                                getEcgFilesForPatient(userPatient, ecgItems, atIndex + 1, res);
                            }
                        }
                        else
                        {
                            // False means at least one of the files failed to download or write;
                            // the items after this one are not attempted.
                            res.onFailure("download ecg files failed");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable ex) {
                        // Errors come from the URL request, either a non-success server reply or a
                        // transport failure, because downloadFile reports its failures as false
                        // rather than as errors.
                        res.onFailure(ex.getLocalizedMessage());
                    }
                });

            } else {
                // Reached when no application context is available; nothing is requested.
                res.onFailure("wrong info");
            }
        }
    }

    /**
     * Friend version of the sequential downloader: the same index walk and progress, but URLs come
     * from the friend endpoint with the login token, and files are stored under the friend's
     * userId.
     */
    private static void getEcgFilesForFriend(final LLModelUser userFriend, final
    ArrayList<LLModelEcgItem> ecgItems, final int atIndex, final
                                               GetEcgDetailFilesFriendRes res) {
        if (atIndex >= 0 && atIndex < ecgItems.size()) {
            final Context ctx = LDConfig.sharedInstance().getAppContext();
            final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();

            // A missing context or an empty access token ends the walk with "wrong info" before
            // any request is made.
            if (ctx != null && !accessToken.equals("")) {
                final LLModelEcgItem ecgItem = ecgItems.get(atIndex);

                final int progress = 100 * atIndex / ecgItems.size();

                mHandlerUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        res.onProgress(progress);
                    }
                });

                Observable<Boolean> obFlow = getEcgFilesDownloadUrlForFriend(accessToken,
                        userFriend, ecgItem).flatMap(new Func1<ModelEcgFilesForFriend,
                        Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ModelEcgFilesForFriend aiReportResultForFriend) {
                        return getEcgFilesForFriend(ctx, userFriend,
                                aiReportResultForFriend);
                    }
                });

                obFlow.subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOk) {
                        if(isOk == true)
                        {
                            if(atIndex == ecgItems.size() - 1)
                            {
                                res.onSuccess();
                            }
                            else
                            {
                                getEcgFilesForFriend(userFriend, ecgItems, atIndex + 1, res);
                            }
                        }
                        else
                        {
                            res.onFailure("download ecg files failed");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable ex) {
                        res.onFailure(ex.getLocalizedMessage());
                    }
                });

            } else {
                res.onFailure("wrong info");
            }
        }
    }

    /**
     * Builds the five local file paths for one ECG item under the given user's id, starts one
     * download per file, and zips them into a single Boolean that is true only when all five
     * succeeded or already existed.
     */
    private static Observable<Boolean> getEcgFilesForFriend(final Context ctx, final LLModelUser
            userFriend, ModelEcgFilesForFriend
                                                                    aiReportResultForFriend) {
        EntityEcgFileDownloadUrl downloadUrl = aiReportResultForFriend.url;
        LLModelEcgItem ecgItem = aiReportResultForFriend.ecgItem;

        // Each path comes from the ECG item plus the owner's userId, so the same item stored for
        // different users gets separate files.
        File ecgData = ecgItem.getFileEcgData(ctx, userFriend.userId);
        File rri = ecgItem.getFileRRI(ctx, userFriend.userId);
        File rriReal = ecgItem.getFileRRIReal(ctx, userFriend.userId);
        File rTimestamp = ecgItem.getFileRTimestamp(ctx, userFriend.userId);
        File sportIntensity = ecgItem.getFileSportIntensity(ctx, userFriend.userId);

        Observable<Boolean> downloadEcgFile = downloadFile(ctx, downloadUrl.ecgDownloadUrl,
                ecgData);

        Observable<Boolean> downloadRri = downloadFile(ctx, downloadUrl.rriDownloadUrl, rri);
        Observable<Boolean> downloadRriReal = downloadFile(ctx, downloadUrl
                .rriRealDownloadUrl, rriReal);
        Observable<Boolean> downloadRTimestamp =
                downloadFile(ctx, downloadUrl.rTimestampDownloadUrl, rTimestamp);
        Observable<Boolean> downloadSportIntenisty = downloadFile(ctx, downloadUrl
                .sportIntensityDownloadUrl, sportIntensity);

        // zip waits for one value from each source, so it emits once after the slowest download
        // finishes; for example true, true, false, true, true yields false.
        Observable<Boolean> obFlow = Observable.zip(downloadEcgFile, downloadRri, downloadRriReal,
                downloadRTimestamp, downloadSportIntenisty, new Func5<Boolean, Boolean, Boolean,
                        Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isEcgFileOk, Boolean isRriOk, Boolean
                            isRriReal, Boolean isRTimestampOk, Boolean isSportIntensityOk) {
                        return isEcgFileOk && isRriOk && isRriReal && isRTimestampOk &&
                                isSportIntensityOk;
                    }
                });

        return obFlow;
    }

    /**
     * Same five-file download as the friend version, but paths are keyed by the patient's userId;
     * used by the doctor-side sequential downloader.
     */
    private static Observable<Boolean> getEcgFilesForPatient(final Context ctx, final LLModelPatient
            userPatient, ModelEcgFilesForFriend
                                                                    aiReportResultForFriend) {
        EntityEcgFileDownloadUrl downloadUrl = aiReportResultForFriend.url;
        LLModelEcgItem ecgItem = aiReportResultForFriend.ecgItem;

        File ecgData = ecgItem.getFileEcgData(ctx, userPatient.userId);
        File rri = ecgItem.getFileRRI(ctx, userPatient.userId);
        File rriReal = ecgItem.getFileRRIReal(ctx, userPatient.userId);
        File rTimestamp = ecgItem.getFileRTimestamp(ctx, userPatient.userId);
        File sportIntensity = ecgItem.getFileSportIntensity(ctx, userPatient.userId);

        Observable<Boolean> downloadEcgFile = downloadFile(ctx, downloadUrl.ecgDownloadUrl,
                ecgData);

        Observable<Boolean> downloadRri = downloadFile(ctx, downloadUrl.rriDownloadUrl, rri);
        Observable<Boolean> downloadRriReal = downloadFile(ctx, downloadUrl
                .rriRealDownloadUrl, rriReal);
        Observable<Boolean> downloadRTimestamp =
                downloadFile(ctx, downloadUrl.rTimestampDownloadUrl, rTimestamp);
        Observable<Boolean> downloadSportIntenisty = downloadFile(ctx, downloadUrl
                .sportIntensityDownloadUrl, sportIntensity);

        Observable<Boolean> obFlow = Observable.zip(downloadEcgFile, downloadRri, downloadRriReal,
                downloadRTimestamp, downloadSportIntenisty, new Func5<Boolean, Boolean, Boolean,
                        Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isEcgFileOk, Boolean isRriOk, Boolean
                            isRriReal, Boolean isRTimestampOk, Boolean isSportIntensityOk) {
                        return isEcgFileOk && isRriOk && isRriReal && isRTimestampOk &&
                                isSportIntensityOk;
                    }
                });

        return obFlow;
    }

    /**
     * Friend entry point: needs the friend row stored locally for this record, then walks the
     * record's locally stored ECG items starting at index 0.
     */
    public static void getEcgFilesForFriend(final LLModelUser user, final
    LLViewDataHistoryEcgItem
                                                    item, final GetEcgDetailFilesFriendRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();

        // Looked up by data item, current login user and friend, so the record must first have
        // been saved by getDataItemsOfEcgForFriend under the same login.
        final LLModelDataItemFriend dataItemFriend = LLModelDataItemFriend.getDataItemFriend(ctx,
                item.dataItemId, LDUser.sharedInstance().curLoginUserId(), user.userId);

        if (dataItemFriend == null) {
            res.onFailure("can not find data item");
            return;
        }

        // ECG items are read from the local database, so a record whose segments were never saved
        // fails here instead of starting any download.
        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(ctx, item.dataItemId);

        if (ecgItems.size() == 0) {
            res.onFailure("can not find any ecg item");
            return;
        }

        // Starting at 0 makes the first progress callback 0 percent.
        getEcgFilesForFriend(user, ecgItems, 0, res);
    }

    /**
     * Own-record download: unlike the friend and patient versions, all ECG items are fetched
     * concurrently through flatMap, and no progress is posted.
     */
    public static void getEcgFilesForMySelf(final LLViewDataHistoryEcgItem item, final
    GetEcgDetailFilesFriendRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();
        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();

        // Only the presence of the local data-item row is checked; its fields are not used.
        final LLModelDataItem dataItem = LLModelDataItem.getDataItem(ctx, item.dataItemId);

        if (dataItem == null) {
            res.onFailure("can not find data item");
            return;
        }

        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(ctx, item.dataItemId);

        if (ecgItems.size() == 0) {
            res.onFailure("can not find any ecg item");
            return;
        }

        // Each ECG item yields its URLs and then one zipped Boolean, so the subscriber receives
        // one value per ECG item and res is called once per item: a record with 3 items leads to 3
        // callbacks, which may mix onSuccess and onFailure.
        Observable<Boolean> obFlow = Observable.from(ecgItems).flatMap(new Func1<LLModelEcgItem,
                Observable<ModelEcgFilesForFriend>>() {
            @Override
            public Observable<ModelEcgFilesForFriend> call(LLModelEcgItem ecgItem) {
                return getEcgFilesDownloadUrlForMyself(accessToken, ecgItem);
            }
        }).flatMap(new Func1<ModelEcgFilesForFriend, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(ModelEcgFilesForFriend ecgFiles) {
                // Files are stored under the current login user's id, the same id the own-record
                // writer puts into the data-item row that isEcgFilesExistForMySelf reads back.
                return getEcgFilesForFriend(ctx, LDUser.sharedInstance().curLoginUser(),
                        ecgFiles);
            }
        });

        // The first failed URL request ends the whole stream through the error handler; items
        // whose Booleans were already delivered have already called res.
        obFlow.subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isOk) {
                if(isOk == true)
                {
                    res.onSuccess();
                }
                else
                {
                    res.onFailure("download ecg files failed");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable ex) {
                res.onFailure(ex.getLocalizedMessage());
            }
        });
    }

    /**
     * Doctor-side entry point: checks the local data-item row rather than a friend row, then
     * downloads items one at a time through the patient URL endpoint.
     */
    public static void getEcgFilesForPatient(final LLModelPatient user, final
    LLViewDataHistoryEcgItem
                                                     item, final GetEcgDetailFilesFriendRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();

        final LLModelDataItem dataItem = LLModelDataItem.getDataItem(ctx, item.dataItemId);

        if (dataItem == null) {
            res.onFailure("can not find data item");
            return;
        }

        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(ctx, item.dataItemId);

        if (ecgItems.size() == 0) {
            res.onFailure("can not find any ecg item");
            return;
        }

        getEcgFilesForPatient(user, ecgItems, 0, res);
    }

    /**
     * Wraps the friend URL request in a one-shot observable: success emits the URLs paired with
     * ecgItem, a non-success reply becomes an Exception, and transport errors pass straight
     * through.
     */
    private static Observable<ModelEcgFilesForFriend> getEcgFilesDownloadUrlForFriend(final String
                                                                                              accessToken, final LLModelUser userFriend, final LLModelEcgItem
                                                                                              ecgItem) {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelEcgFilesForFriend>>() {
                                        @Override
                                        public void call(final AsyncEmitter<ModelEcgFilesForFriend>
                                                                 emitter) {
                                            EcgApiClient.getEcgFilesDownloadUrlFriend(accessToken,
                                                    userFriend.userId, ecgItem.ecgItemId)
                                                    .subscribeOn(Schedulers.io()).subscribe(new
                                                                                                    Action1<Entity<EntityEcgFileDownloadUrl>>() {
                                                @Override
                                                public void call(Entity<EntityEcgFileDownloadUrl>
                                                                         entityObj) {
                                                    // The emitted object pairs the server URLs with the
                                                    // item passed in, not with anything the server
                                                    // returns, so the file paths follow the caller's
                                                    // item.
                                                    if (entityObj.isSuccess()) {
                                                        ModelEcgFilesForFriend r = new
                                                                ModelEcgFilesForFriend();
                                                        r.ecgItem = ecgItem;
                                                        r.url = entityObj.data;
                                                        emitter.onNext(r);
                                                        emitter.onCompleted();
                                                    } else {
                                                        // The message is the errorCode, a space, then the
                                                        // errorMsg; raising it as onError stops the outer
                                                        // chain, which reports it through its own error
                                                        // handler.
                                                        emitter.onError(new Exception(entityObj
                                                                .errorCode + " " + entityObj
                                                                .errorMsg));
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    emitter.onError(throwable);
                                                }
                                            });
                                        }
                                    }
                , AsyncEmitter.BackpressureMode.NONE
        );
    }

    /**
     * Patient variant: no access token is passed; the request is keyed by ecgItemId and the
     * patient's userId.
     */
    private static Observable<ModelEcgFilesForFriend> getEcgFilesDownloadUrlForPatient(final LLModelPatient
                                                                                               userPatient, final LLModelEcgItem
                                                                                               ecgItem) {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelEcgFilesForFriend>>() {
                                        @Override
                                        public void call(final AsyncEmitter<ModelEcgFilesForFriend>
                                                                 emitter) {
                                            DoctorApiClient
                                                    .getEcgFilesDownloadUrl(ecgItem.ecgItemId,
                                                            userPatient.userId)
                                                    .subscribeOn(Schedulers.io()).subscribe(new Action1<Entity<EntityEcgFileDownloadUrl>>() {
                                                @Override
                                                public void call(Entity<EntityEcgFileDownloadUrl>
                                                                         entityObj) {
                                                    if (entityObj.isSuccess()) {
                                                        ModelEcgFilesForFriend r = new
                                                                ModelEcgFilesForFriend();
                                                        r.ecgItem = ecgItem;
                                                        r.url = entityObj.data;
                                                        emitter.onNext(r);
                                                        emitter.onCompleted();
                                                    } else {
                                                        emitter.onError(new Exception(entityObj
                                                                .errorCode + " " + entityObj
                                                                .errorMsg));
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    emitter.onError(throwable);
                                                }
                                            });
                                        }
                                    }
                , AsyncEmitter.BackpressureMode.NONE
        );
    }

    /**
     * Own-record variant: the request uses only the login token and ecgItemId.
     */
    private static Observable<ModelEcgFilesForFriend> getEcgFilesDownloadUrlForMyself(final
                                                                                              String accessToken, final LLModelEcgItem ecgItem) {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelEcgFilesForFriend>>() {
                                        @Override
                                        public void call(final AsyncEmitter<ModelEcgFilesForFriend>
                                                                 emitter) {
                                            EcgApiClient.getEcgFilesDownloadUrl(accessToken,
                                                    ecgItem.ecgItemId)
                                                    .subscribeOn(Schedulers.io()).subscribe(new
                                                                                                    Action1<Entity<EntityEcgFileDownloadUrl>>() {
                                                @Override
                                                public void call(Entity<EntityEcgFileDownloadUrl>
                                                                         entityObj) {
                                                    if (entityObj.isSuccess()) {
                                                        ModelEcgFilesForFriend r = new
                                                                ModelEcgFilesForFriend();
                                                        r.ecgItem = ecgItem;
                                                        r.url = entityObj.data;
                                                        emitter.onNext(r);
                                                        emitter.onCompleted();
                                                    } else {
                                                        emitter.onError(new Exception(entityObj
                                                                .errorCode + " " + entityObj
                                                                .errorMsg));
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    emitter.onError(throwable);
                                                }
                                            });
                                        }
                                    }
                , AsyncEmitter.BackpressureMode.NONE
        );
    }

    /**
     * Copies a stored or freshly built result into the view item field by field.
     * viewData.historyEcgItemResult must already be allocated, and every caller creates it before
     * calling.
     */
    private static void copyModelEcgResult2ViewData(final Context ctx, LLModelEcgResult
            modelEcgResult, LLViewDataHistoryEcgItem
                                                            viewData) {
        viewData.des = modelEcgResult.des;

        viewData.historyEcgItemResult.hrMean = modelEcgResult.hrMean;
        viewData.historyEcgItemResult.hrMeanType = modelEcgResult.hrMeanType;
        viewData.historyEcgItemResult.breathMean = modelEcgResult.breathMean;
        viewData.historyEcgItemResult.breathMeanType = modelEcgResult.breathMeanType;
        viewData.historyEcgItemResult.isArrhythmiaFound = modelEcgResult.isArrhythmiaFound;
        viewData.historyEcgItemResult.pvcCount = modelEcgResult.pvcCount;
        viewData.historyEcgItemResult.pvcRatePerMin = modelEcgResult.pvcRatePerMin;
        viewData.historyEcgItemResult.pacCount = modelEcgResult.pacCount;
        viewData.historyEcgItemResult.pacRatePerMin = modelEcgResult.pacRatePerMin;
        viewData.historyEcgItemResult.pncCount = modelEcgResult.pncCount;
        viewData.historyEcgItemResult.pncRatePerMin = modelEcgResult.pncRatePerMin;
        viewData.historyEcgItemResult.arrhythmiaSumup = modelEcgResult.arrhythmiaSumup;
        viewData.historyEcgItemResult.isMyocardialIschemiaFound = modelEcgResult
                .isMyocardialIschemiaFound;
        viewData.historyEcgItemResult.stDownMinRatePerHour = modelEcgResult.stDownMinRatePerHour;
        viewData.historyEcgItemResult.stUpMinRatePerHour = modelEcgResult.stUpMinRatePerHour;
        viewData.historyEcgItemResult.myocardialIschemiaSumup = modelEcgResult
                .myocardialIschemiaSumup;
        viewData.historyEcgItemResult.alertLevel = modelEcgResult.alertLevel;
        viewData.historyEcgItemResult.highFreqArrhythmiaIndexEnd = modelEcgResult
                .highFreqArrhythmiaIndexEnd;
        viewData.historyEcgItemResult.highFreqArrhythmiaIndexStart = modelEcgResult
                .highFreqArrhythmiaIndexStart;
        viewData.historyEcgItemResult.highFreqArrhythmiaCount = modelEcgResult
                .highFreqArrhythmiaCount;
        viewData.historyEcgItemResult.tachycardiaSinusTime = modelEcgResult.tachycardiaSinusTime;
        viewData.historyEcgItemResult.tachycardiaVentricularTime = modelEcgResult
                .tachycardiaVentricularTime;
        viewData.historyEcgItemResult.tachycardiaSupraventricularTime = modelEcgResult
                .tachycardiaSupraventricularTime;
        viewData.historyEcgItemResult.bradycardiaSinusTime = modelEcgResult.bradycardiaSinusTime;
        viewData.historyEcgItemResult.atrialFlutterTime = modelEcgResult.atrialFlutterTime;
        viewData.historyEcgItemResult.atrialFibrillationTime = modelEcgResult
                .atrialFibrillationTime;
        viewData.historyEcgItemResult.ventricularFibrillationTime = modelEcgResult
                .ventricularFibrillationTime;
        viewData.historyEcgItemResult.stDownTime = modelEcgResult.stDownTime;
        viewData.historyEcgItemResult.stUpTime = modelEcgResult.stUpTime;
        viewData.historyEcgItemResult.heartScore = modelEcgResult.heartScore;

        //事件等级
        {
            // When the result carries no alert level, it is inferred by matching arrhythmiaSumup
            // against the localized accidental, frequent and serious strings; a summary that
            // matches none of them leaves the level unknown.
            if (viewData.historyEcgItemResult.alertLevel == LLModelEcgResult.ALERT_LEVEL_UNKNOW) {
                String arrhythmiaSumup = viewData.historyEcgItemResult.arrhythmiaSumup;
                if (arrhythmiaSumup.equals(ctx.getResources().getString(R.string
                        .LLDeviceDataManager_Arrhythmia_Sumup_Accidental))) {
                    viewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_ACCIDENTAL;
                } else if (modelEcgResult.arrhythmiaSumup.equals(ctx.getResources().getString(R
                        .string.LLDeviceDataManager_Arrhythmia_Sumup_Frequent))) {
                    viewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_FREQUENT;
                } else if (modelEcgResult.arrhythmiaSumup.equals(ctx.getResources().getString(R
                        .string.LLDeviceDataManager_Arrhythmia_Sumup_Serious))) {
                    viewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_SERIOUS;
                }
            }
        }


        // maxHr and minHr come from hrMaxHr and hrMinHr, which the save paths fill from the
        // server's hrMaxMean and hrMinMean.
        viewData.historyEcgItemResult.maxHr = modelEcgResult.hrMaxHr;
        viewData.historyEcgItemResult.minHr = modelEcgResult.hrMinHr;


        {
            viewData.historyEcgItemResult.prematureSinglePAC = modelEcgResult.prematureSinglePAC;
            viewData.historyEcgItemResult.prematureBigEminyPAC = modelEcgResult
                    .prematureBigEminyPAC;
            viewData.historyEcgItemResult.prematurePairedPVC = modelEcgResult.prematurePairedPVC;
            viewData.historyEcgItemResult.prematurebigEminyPVC = modelEcgResult.prematurebigEminyPVC;
            viewData.historyEcgItemResult.prematuretTriadPAC = modelEcgResult.prematuretTriadPAC;
            viewData.historyEcgItemResult.prematureTotalPAC = modelEcgResult.prematureTotalPAC;
            viewData.historyEcgItemResult.prematureTotalSVT = modelEcgResult.prematureTotalSVT;
            viewData.historyEcgItemResult.prematurePairedPAC = modelEcgResult.prematurePairedPAC;
            viewData.historyEcgItemResult.prematureTotalPVC = modelEcgResult.prematureTotalPVC;
            viewData.historyEcgItemResult.prematureTriadPVC = modelEcgResult.prematureTriadPVC;
            viewData.historyEcgItemResult.prematureSinglePVC = modelEcgResult.prematureSinglePVC;
            viewData.historyEcgItemResult.prematureTotalVT = modelEcgResult.prematureTotalVT;
            viewData.historyEcgItemResult.snbTotalDuration = modelEcgResult.snbTotalDuration;
            viewData.historyEcgItemResult.snbMaxBeatCount = modelEcgResult.snbMaxBeatCount;
            viewData.historyEcgItemResult.snbIdx = modelEcgResult.snbIdx;
            viewData.historyEcgItemResult.snbMaxDuration = modelEcgResult.snbMaxDuration;
            viewData.historyEcgItemResult.sntTotalDuration = modelEcgResult.sntTotalDuration;
            viewData.historyEcgItemResult.sntMaxBeatCount = modelEcgResult.sntMaxBeatCount;
            viewData.historyEcgItemResult.sntIdx = modelEcgResult.sntIdx;
            viewData.historyEcgItemResult.sntMaxDuration = modelEcgResult.sntMaxDuration;

            viewData.historyEcgItemResult.hrvHighFrequencyPower = modelEcgResult
                    .hrvHighFrequencyPower;
            viewData.historyEcgItemResult.hrvRmssd = modelEcgResult.hrvRmssd;
            viewData.historyEcgItemResult.hrvLowFrequencyPower = modelEcgResult
                    .hrvLowFrequencyPower;
            viewData.historyEcgItemResult.hrvSdann = modelEcgResult.hrvSdann;
            viewData.historyEcgItemResult.hrvSdnn = modelEcgResult.hrvSdnn;
            viewData.historyEcgItemResult.hrvPnn50 = modelEcgResult.hrvPnn50;
            viewData.historyEcgItemResult.hrvSdnnIndex = modelEcgResult.hrvSdnnIndex;
            viewData.historyEcgItemResult.totalBeats = modelEcgResult.totalBeats;

            // labels holds the '#'-joined string built by the patient writers; doctorResult is
            // filled only when the server sent doctorAnalyse.
            viewData.historyEcgItemResult.doctorResult = modelEcgResult.doctorResult;
            viewData.historyEcgItemResult.labels = modelEcgResult.labels;

            // The N and SN counts are copied as prematureN and prematureSN; the patient writers
            // also derive des and isArrhythmiaFound from N.
            viewData.historyEcgItemResult.prematureN = modelEcgResult.N;
            viewData.historyEcgItemResult.prematureSN = modelEcgResult.SN;
        }
    }

    /**
     * Loads one page of a friend's records starting at dateStart. It refetches and saves the
     * newest record and any record not stored yet, and rebuilds the rest from local rows. When the
     * page was full but fewer than limit view items have been gathered, it calls itself with the
     * oldest record's end time and the same growing list.
     */
    public static void getDataItemsOfEcgForFriend(final LLModelUser userFriend, long dateStart,
                                                  final int limit, final List<LLViewDataHistoryEcgItem>
            historyEcgItemsForRetry, final GetDataItemsEcgFriendRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();

        // A synchronized map, because the filter and the subscriber put into it from the Rx
        // threads that deliver their values, and these can differ.
        final Map<String, LLViewDataHistoryEcgItem> mapDataItemIdViewData =
                Collections.synchronizedMap(new HashMap<String, LLViewDataHistoryEcgItem>());
        // Holds the page after duplicates are dropped, newest first. Filled inside the first
        // flatMap and read again by the filter and the completion handler, so its order is the
        // order of the returned list.
        final List<ModelDataItemOfEcgForFriendWithDetail> modelList = new ArrayList<>();
        Observable<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>> ob =
                getDataItemsOfEcgForFriend(userFriend, dateStart, limit);
        Observable<ModelDataItemOfEcgForFriendWithDetail> obFlow = ob.flatMap(new Func1<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>, Observable<ModelDataItemOfEcgForFriendWithDetail>>() {
            @Override
            public Observable<ModelDataItemOfEcgForFriendWithDetail> call(List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend> entityDataItemOfEcgForFriendList) {
                List<String> dataItemIdList = new ArrayList<>();
                for (EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend r :
                        entityDataItemOfEcgForFriendList) {
                    ModelDataItemOfEcgForFriendWithDetail m = new ModelDataItemOfEcgForFriendWithDetail();
                    m.item = r;


                    // Duplicate dataItemIds in the server list are dropped, keeping the first
                    // occurrence.
                    if (dataItemIdList.contains(r.dataItem.dataItemId) == false) {
                        dataItemIdList.add(m.item.dataItem.dataItemId);

                        modelList.add(m);
                    }
                }

                // Sorted by totalDateStart in descending order, so index 0 is the newest record
                // and the last element is the oldest, whose totalDateEnd becomes the next page's
                // dateStart.
                Collections.sort(modelList, new Comparator<ModelDataItemOfEcgForFriendWithDetail>() {
                    @Override
                    public int compare(ModelDataItemOfEcgForFriendWithDetail first,
                                       ModelDataItemOfEcgForFriendWithDetail second) {
                        long sta = first.item.dataItem.totalDateStart;
                        long stb = second.item.dataItem.totalDateStart;

                        if (sta > stb) {
                            return -1;
                        } else if (sta < stb) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                return Observable.from(modelList);
            }
        }).filter(new Func1<ModelDataItemOfEcgForFriendWithDetail, Boolean>
                () {
            @Override
            public Boolean call(ModelDataItemOfEcgForFriendWithDetail
                                        modelDataItemOfEcgForFriendWithDetail) {
                // The local friend row for this record, or null when it has not been saved for
                // this login.
                LLModelDataItemFriend dataItemFriend = LLModelDataItemFriend.getDataItemFriend
                        (ctx, modelDataItemOfEcgForFriendWithDetail.item.dataItem.dataItemId, LDUser.sharedInstance().curLoginUserId(), userFriend.userId);

                if(modelList.size() == 0)
                {
                    return true;
                }

                // The newest record on the page is refetched even when stored locally, so its
                // saved detail is refreshed on each load.
                String curDataItemId = modelList.get(0).item.dataItem.dataItemId;

                if (dataItemFriend == null ||
                        dataItemFriend.dataItemId.equalsIgnoreCase
                                (curDataItemId)) {
                    return true;
                } else {
                    // A stored record is not refetched: its view item is rebuilt from the local
                    // result row and kept in the map, or left out of the output when no result row
                    // exists.
                    LLViewDataHistoryEcgItem theExistItem = getViewDataHistoryEcgItemFromDb
                            (ctx, dataItemFriend);

                    if(theExistItem != null)
                    {
                        mapDataItemIdViewData.put(theExistItem.dataItemId, theExistItem);
                    }

                    return false;
                }
            }
        }).flatMap(new Func1<ModelDataItemOfEcgForFriendWithDetail,
                Observable<ModelDataItemOfEcgForFriendWithDetail
                        >>() {
            @Override
            public Observable<ModelDataItemOfEcgForFriendWithDetail> call(
                    ModelDataItemOfEcgForFriendWithDetail modelDataItemOfEcgForFriendWithDetail) {
                // Segment details are requested for each passing record concurrently; the first
                // failure ends the whole page through the error handler.
                return getEcgItemSegsForFriend(userFriend, modelDataItemOfEcgForFriendWithDetail);
            }
        });

        obFlow.subscribeOn(Schedulers.io()).subscribe(new Action1<ModelDataItemOfEcgForFriendWithDetail>() {

            @Override
            public void call(ModelDataItemOfEcgForFriendWithDetail model) {
                // Saved as a friend item, so the data item goes into the friend table; null means
                // a write failed and the record is left out of the output.
                LLViewDataHistoryEcgItem theNewInsertItem = saveModelDataItemFriendAndGetViewData
                        (ctx, model, true);

                if(theNewInsertItem != null)
                {
                    mapDataItemIdViewData.put(theNewInsertItem.dataItemId, theNewInsertItem);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, "", throwable);

                res.onFailure(throwable.getLocalizedMessage());
            }
        }, new Action0() {
            @Override
            public void call() {
                Log.i(TAG, "[getDataItemsOfEcgForFriend] success");

                // The output is rebuilt in modelList order, so it stays newest first whatever
                // order the network replies arrived in; records without a view item are skipped.
                for (ModelDataItemOfEcgForFriendWithDetail model : modelList) {
                    LLViewDataHistoryEcgItem r = mapDataItemIdViewData.get(model.item.dataItem.dataItemId);

                    if(r != null)
                    {
                        historyEcgItemsForRetry.add(r);
                    }
                }

                // The next page is requested only if this page was full and the gathered list is
                // still short. Example: limit 10, a full page of 10 and 2 failed saves leave 8
                // items, so the next page starts at the oldest record's totalDateEnd and the list
                // keeps growing. A short page ends the paging.
                if (historyEcgItemsForRetry.size() < limit && modelList.size() != 0 && modelList
                        .size() >= limit) {
                    getDataItemsOfEcgForFriend(userFriend, modelList.get(modelList.size() - 1)
                            .item.dataItem.totalDateEnd, limit, historyEcgItemsForRetry,
                            res);
                } else {
                    res.onSuccess(historyEcgItemsForRetry);
                }
            }
        });

    }

    /**
     * Doctor-side list loader: every record on the page is fetched and saved, with no local-cache
     * filter and no sorting, so modelList keeps the server's order once duplicate ids are dropped.
     */
    public static void getDataItemsOfEcgForPatient(final LLModelPatient userPatient, long dateStart,
                                                   final int limit, final List<LLViewDataHistoryEcgItem>
            historyEcgItemsForRetry, final GetDataItemsEcgFriendRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();

        final Map<String, LLViewDataHistoryEcgItem> mapDataItemIdViewData = new HashMap<>();

        final List<ModelDataItemOfEcgForFriendWithDetail> modelList = new ArrayList<>();
        Observable<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>> ob =
                getDataItemsOfEcgForPatient(userPatient, dateStart, limit);
        Observable<ModelDataItemOfEcgForFriendWithDetail> obFlow = ob.flatMap(new Func1<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>, Observable<ModelDataItemOfEcgForFriendWithDetail>>() {
            @Override
            public Observable<ModelDataItemOfEcgForFriendWithDetail> call(List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend> entityDataItemOfEcgForFriendList) {
                List<String> dataItemIdList = new ArrayList<>();
                for (EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend r :
                        entityDataItemOfEcgForFriendList) {
                    ModelDataItemOfEcgForFriendWithDetail m = new ModelDataItemOfEcgForFriendWithDetail();
                    m.item = r;


                    if (dataItemIdList.contains(r.dataItem.dataItemId) == false) {
                        dataItemIdList.add(m.item.dataItem.dataItemId);

                        modelList.add(m);
                    }
                }

                return Observable.from(modelList);
            }
        }).flatMap(new Func1<ModelDataItemOfEcgForFriendWithDetail,
                Observable<ModelDataItemOfEcgForFriendWithDetail
                        >>() {
            @Override
            public Observable<ModelDataItemOfEcgForFriendWithDetail> call(
                    ModelDataItemOfEcgForFriendWithDetail modelDataItemOfEcgForFriendWithDetail) {
                // Segment details for the patient come from DoctorApiClient; each record is
                // requested concurrently.
                return getEcgItemSegsForPatient(userPatient, modelDataItemOfEcgForFriendWithDetail);
            }
        });

        obFlow.subscribeOn(Schedulers.io()).subscribe(new Action1<ModelDataItemOfEcgForFriendWithDetail>() {

            @Override
            public void call(ModelDataItemOfEcgForFriendWithDetail model) {
                // Saved through the patient writer, which builds arrhythmia rows from the AI
                // report labels instead of the segment list.
                LLViewDataHistoryEcgItem theExistItem = saveModelDataItemPatientAndGetViewData
                        (ctx, model, userPatient);

                if(theExistItem != null)
                {
                    mapDataItemIdViewData.put(theExistItem.dataItemId, theExistItem);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, "", throwable);

                res.onFailure(throwable.getLocalizedMessage());
            }
        }, new Action0() {
            @Override
            public void call() {
                Log.i(TAG, "[getDataItemsOfEcgForFriend] success");

                for (ModelDataItemOfEcgForFriendWithDetail model : modelList) {
                    LLViewDataHistoryEcgItem r = mapDataItemIdViewData.get(model.item.dataItem.dataItemId);

                    if(r != null)
                    {
                        historyEcgItemsForRetry.add(r);
                    }

                }

                // Same continuation rule as the friend loader; the next request passes the last
                // record's totalDateEnd as dateStart.
                if (historyEcgItemsForRetry.size() < limit && modelList.size() != 0 && modelList
                        .size() >= limit) {
                    getDataItemsOfEcgForPatient(userPatient, modelList.get(modelList.size() - 1)
                            .item.dataItem.totalDateEnd, limit, historyEcgItemsForRetry,
                            res);
                } else {
                    res.onSuccess(historyEcgItemsForRetry);
                }
            }
        });

    }

    /**
     * Own-record sync: fetches a page in the given direction and keeps only records not yet in the
     * local data-item table. It fetches their segments, downloads their RRI-related files, and
     * saves the records whose downloads all succeeded. Results go only into the local database,
     * and the caller just hears success or failure.
     */
    public static void getDataItemsOfEcgForMySelf(long dateStart, final int
            limit, final int direction, final int totalCountForRetry, final GetDataItemsEcgRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();

        final Map<String, LLViewDataHistoryEcgItem> mapDataItemIdViewData = new HashMap<>();

        final List<ModelDataItemOfEcgForFriendWithDetail> modelList = new ArrayList<>();
        Observable<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>> ob =
                getDataItemsOfEcgForMySelf(dateStart, limit, direction);
        Observable<ModelDataItemOfEcgForFriendWithDetail> obFlow = ob.flatMap(new Func1<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>, Observable<ModelDataItemOfEcgForFriendWithDetail>>() {
            @Override
            public Observable<ModelDataItemOfEcgForFriendWithDetail> call(List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend> entityDataItemOfEcgForFriendList) {

                // No deduplication here, unlike the friend and patient loaders; every server entry
                // goes into modelList.
                for (EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend r :
                        entityDataItemOfEcgForFriendList) {
                    ModelDataItemOfEcgForFriendWithDetail m = new ModelDataItemOfEcgForFriendWithDetail();
                    m.item = r;

                    modelList.add(m);
                }

                return Observable.from(modelList);
            }
        }).filter(new Func1<ModelDataItemOfEcgForFriendWithDetail, Boolean>() {
            @Override
            public Boolean call(ModelDataItemOfEcgForFriendWithDetail detail) {
                // The writer stores the data-item row last, so a record whose save stopped at an
                // earlier failed write has no row and passes this check again on the next sync.
                LLModelDataItem detailInDatabse = LLModelDataItem.getDataItem(ctx, detail.item
                        .dataItem.dataItemId);

                //数据项不存在才继续
                return detailInDatabse == null;
            }
        }).flatMap(new Func1<ModelDataItemOfEcgForFriendWithDetail, Observable<
                ModelDataItemOfEcgForFriendWithDetail
        >>() {

            @Override
            public Observable<ModelDataItemOfEcgForFriendWithDetail> call(ModelDataItemOfEcgForFriendWithDetail modelDataItemOfEcgForFriendWithDetail) {
                // Segment details must arrive before the file stage, because the RRI download
                // reads the download URLs of each segment.
                return getEcgItemSegsForMySelf(modelDataItemOfEcgForFriendWithDetail);
            }
        }).flatMap(new Func1<ModelDataItemOfEcgForFriendWithDetail, Observable<ModelDataItemOfEcgForFriendWithDetail>>() {
            @Override
            public Observable<ModelDataItemOfEcgForFriendWithDetail>
            call(ModelDataItemOfEcgForFriendWithDetail modelDataItemOfEcgForFriendWithDetail) {
                // Downloads the four RRI-related files of every segment under the login user's id
                // and clears isDownloadFilesOk when any of them fails.
                return getRriFilesForFriend(ctx, LDUser.sharedInstance().curLoginUser(),
                        modelDataItemOfEcgForFriendWithDetail);
            }
        }).filter(new Func1<ModelDataItemOfEcgForFriendWithDetail, Boolean>() {

            @Override
            public Boolean call(ModelDataItemOfEcgForFriendWithDetail detail) {
                //原始数据没有下载完成，不使用数据
                return detail.isDownloadFilesOk;
            }
        });

        obFlow.subscribeOn(Schedulers.io()).subscribe(new Action1<ModelDataItemOfEcgForFriendWithDetail>() {

            @Override
            public void call(ModelDataItemOfEcgForFriendWithDetail model) {
                // isFriendItem false: the record becomes an LLModelDataItem owned by the login
                // user.
                LLViewDataHistoryEcgItem theExistItem = saveModelDataItemFriendAndGetViewData
                        (ctx, model, false);

                if(theExistItem != null)
                {
                    mapDataItemIdViewData.put(theExistItem.dataItemId, theExistItem);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, "", throwable);

                res.onFailure(throwable.getLocalizedMessage());
            }
        }, new Action0() {
            @Override
            public void call() {
                Log.i(TAG, "[getDataItemsOfEcgForFriend] success");

                // The count includes every server entry on the page, even those skipped as already
                // stored or dropped after failed downloads. For example, totalCountForRetry 0 and
                // 10 entries with limit 10 give 10, which is not below the limit, so onSuccess
                // follows.
                int newTotalCount = totalCountForRetry + modelList.size();
                if (newTotalCount < limit  && modelList.size() != 0 && modelList
                        .size() >= limit) {
                    getDataItemsOfEcgForMySelf(modelList.get(modelList.size() - 1)
                            .item.dataItem.totalDateEnd, limit, direction, newTotalCount, res);
                } else {
                    res.onSuccess();
                }
            }
        });
    }

    /**
     * Requests one page of the friend's data items after dateStart, limited to limit entries, and
     * emits the entry list once; a non-success reply becomes an error tagged with the method name.
     */
    private static Observable<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>>
    getDataItemsOfEcgForFriend(final LLModelUser userFriend, final long dateStart, final int limit) {
        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();

        return Observable.fromAsync(new Action1<AsyncEmitter<List<EntityDataItemsOfEcgForFriend
                .EntityItemOfEcgForFriend>>>() {
                                        @Override
                                        public void call(final AsyncEmitter<List<
                                                EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>> emitter) {
                                            EcgApiClient.getDataItemsEcgFriend(accessToken, userFriend
                                                            .userId, dateStart,
                                                    limit).subscribeOn(Schedulers.io()).subscribe(new
                                                                                                          Action1<Entity<EntityDataItemsOfEcgForFriend>>() {
                                                @Override
                                                public void call(Entity<EntityDataItemsOfEcgForFriend> entityObj) {
                                                    if (entityObj.isSuccess()) {
                                                        emitter.onNext(entityObj
                                                                .data.items);
                                                        emitter.onCompleted();
                                                    } else {
                                                        emitter.onError(new
                                                                Exception("[getDataItemsOfEcgForFriend]"
                                                                + " " +
                                                                entityObj
                                                                        .errorCode + " " +
                                                                entityObj
                                                                        .errorMsg));
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    emitter.onError(throwable);
                                                }
                                            });
                                        }
                                    }
                , AsyncEmitter.BackpressureMode.NONE
        );
    }

    /**
     * Patient request: asks DoctorApiClient for the patient's dataItemId and emits the returned
     * entry list, in the same list format the friend path uses.
     */
    private static Observable<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>>
    getDataItemsOfEcgForPatient(final LLModelPatient userPatient, final long dateStart, final int limit) {

        return Observable.fromAsync(new Action1<AsyncEmitter<List<EntityDataItemsOfEcgForFriend
                .EntityItemOfEcgForFriend>>>() {
                                        @Override
                                        public void call(final AsyncEmitter<List<
                                                EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>> emitter) {
                                            DoctorApiClient.getDataItem(
                                                    userPatient.dataItemId).subscribeOn(Schedulers
                                                    .io()).subscribe(new
                                                                             Action1<Entity<EntityDataItemsOfEcgForFriend>>() {
                                                @Override
                                                public void call(Entity<EntityDataItemsOfEcgForFriend> entityObj) {
                                                    if (entityObj.isSuccess()) {
                                                        emitter.onNext(entityObj
                                                                .data.items);
                                                        emitter.onCompleted();
                                                    } else {
                                                        emitter.onError(new
                                                                Exception("[getDataItemsOfEcgForPatient]"
                                                                + " " +
                                                                entityObj
                                                                        .errorCode + " " +
                                                                entityObj
                                                                        .errorMsg));
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    emitter.onError(throwable);
                                                }
                                            });
                                        }
                                    }
                , AsyncEmitter.BackpressureMode.NONE
        );
    }

    /**
     * Own-record request: sends the login token with dateStart, limit and direction; its error
     * message carries the friend method's tag.
     */
    private static Observable<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>>
    getDataItemsOfEcgForMySelf(final long dateStart, final int limit, final int direction) {
        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();

        return Observable.fromAsync(new Action1<AsyncEmitter<List<EntityDataItemsOfEcgForFriend
                .EntityItemOfEcgForFriend>>>() {
                                        @Override
                                        public void call(final AsyncEmitter<List<
                                                EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>> emitter) {
                                            EcgApiClient.getDataItemsEcg(accessToken, dateStart,
                                                    limit, direction).subscribeOn(Schedulers.io()).subscribe(new
                                                                                                                     Action1<Entity<EntityDataItemsOfEcgForFriend>>() {
                                                @Override
                                                public void call(Entity<EntityDataItemsOfEcgForFriend> entityObj) {
                                                    if (entityObj.isSuccess()) {
                                                        emitter.onNext(entityObj
                                                                .data.items);
                                                        emitter.onCompleted();
                                                    } else {
                                                        emitter.onError(new
                                                                Exception("[getDataItemsOfEcgForFriend]"
                                                                + " " +
                                                                entityObj
                                                                        .errorCode + " " +
                                                                entityObj
                                                                        .errorMsg));
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    emitter.onError(throwable);
                                                }
                                            });
                                        }
                                    }
                , AsyncEmitter.BackpressureMode.NONE
        );
    }

    /**
     * Fetches segment details for one record and stores them on the same model object before
     * emitting it, so later stages find them there without a further lookup.
     */
    private static Observable<ModelDataItemOfEcgForFriendWithDetail>
    getEcgItemSegsForMySelf(final ModelDataItemOfEcgForFriendWithDetail model) {

        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();


        return Observable.fromAsync(new Action1<AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail>>() {
                                        @Override
                                        public void call(final AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail> emitter) {
                                            EcgApiClient.getEcgItemSegs(accessToken,
                                                    model.item.dataItem.dataItemId)
                                                    .subscribeOn(Schedulers.io()).subscribe(new Action1<Entity<EntityEcgItemSegsForFriend>>() {
                                                @Override
                                                public void call(Entity<EntityEcgItemSegsForFriend>
                                                                         entityObj) {
                                                    if (entityObj.isSuccess()) {
                                                        // The model is mutated in place; the same instance
                                                        // also sits in the caller's modelList.
                                                        model.ecgItemSegs = entityObj.data;

                                                        emitter.onNext(model);
                                                        emitter.onCompleted();
                                                    } else {
                                                        emitter.onError(new Exception
                                                                ("[getEcgItemSegsForFriend]" + "" +
                                                                        " " + entityObj.errorCode
                                                                        + " " + entityObj.errorMsg
                                                                ));
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    emitter.onError(throwable);
                                                }
                                            });
                                        }
                                    }
                , AsyncEmitter.BackpressureMode.NONE
        );
    }

    /**
     * Patient variant, keyed by dataItemId and the patient's userId, with no token.
     */
    private static Observable<ModelDataItemOfEcgForFriendWithDetail>
    getEcgItemSegsForPatient(final LLModelPatient userPatient, final ModelDataItemOfEcgForFriendWithDetail model) {

        return Observable.fromAsync(new Action1<AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail>>() {
                                        @Override
                                        public void call(final AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail> emitter) {
                                            DoctorApiClient.getEcgItemSegs(model.item.dataItem.dataItemId,
                                                    userPatient.userId)
                                                    .subscribeOn(Schedulers.io()).subscribe(new
                                                                                                    Action1<Entity<EntityEcgItemSegsForFriend>>() {
                                                @Override
                                                public void call(Entity<EntityEcgItemSegsForFriend> entityObj) {
                                                    if (entityObj.isSuccess()) {
                                                        model.ecgItemSegs = entityObj.data;

                                                        emitter.onNext(model);
                                                        emitter.onCompleted();
                                                    } else {
                                                        emitter.onError(new Exception("[getEcgItemSegsForFriend]" + "" + " " +
                                                                entityObj.errorCode + " " + entityObj.errorMsg));
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    emitter.onError(throwable);
                                                }
                                            });
                                        }
                                    }
                , AsyncEmitter.BackpressureMode.NONE
        );
    }

    /**
     * Friend variant, using the login token, the friend's userId and the dataItemId.
     */
    private static Observable<ModelDataItemOfEcgForFriendWithDetail>
    getEcgItemSegsForFriend(final LLModelUser userFriend, final ModelDataItemOfEcgForFriendWithDetail model) {
        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();


        return Observable.fromAsync(new Action1<AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail>>() {
                                        @Override
                                        public void call(final AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail> emitter) {
                                            EcgApiClient.getEcgItemSegsFriend(accessToken,
                                                    userFriend.userId, model.item.dataItem.dataItemId)
                                                    .subscribeOn(Schedulers.io()).subscribe(new Action1<Entity<EntityEcgItemSegsForFriend>>() {
                                                @Override
                                                public void call(Entity<EntityEcgItemSegsForFriend>
                                                                         entityObj) {
                                                    if (entityObj.isSuccess()) {
                                                        model.ecgItemSegs = entityObj.data;

                                                        emitter.onNext(model);
                                                        emitter.onCompleted();
                                                    } else {
                                                        emitter.onError(new Exception
                                                                ("[getEcgItemSegsForFriend]" + "" +
                                                                        " " + entityObj.errorCode
                                                                        + " " + entityObj.errorMsg
                                                                ));
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    emitter.onError(throwable);
                                                }
                                            });
                                        }
                                    }
                , AsyncEmitter.BackpressureMode.NONE
        );

    }

    /**
     * Runs the four-file download for every segment of a record, folds the outcomes into
     * model.isDownloadFilesOk and emits the model once all segments are done. With an empty
     * segment list it emits the model at once, flag unchanged.
     */
    private static Observable<ModelDataItemOfEcgForFriendWithDetail>
    getRriFilesForFriend(final Context context, final LLModelUser userFriend, final
    ModelDataItemOfEcgForFriendWithDetail model) {

        return Observable.fromAsync(new Action1<AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail>>() {
                                        @Override
                                        public void call(final AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail> emitter) {
                                            // Segments are downloaded concurrently through
                                            // flatMap; each yields one zipped Boolean.
                                            Observable.from(model.ecgItemSegs.ecgItems).flatMap(new
                                                    Func1<EntityEcgItemSegsForFriend.EntityEcgItemSegForFriend, Observable<Boolean>>() {
                                                @Override
                                                public Observable<Boolean> call(EntityEcgItemSegsForFriend
                                                                                        .EntityEcgItemSegForFriend ecgItemSegForFriend) {
                                                    return getRriFilesForFriend(context, userFriend,
                                                            ecgItemSegForFriend);
                                                }
                                            }).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                                                @Override
                                                public void call(Boolean isOk) {
                                                    // a single failed download marks the whole item
                                                    if (!isOk) {
                                                        model.isDownloadFilesOk = isOk;
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    // Passed through as an error, which ends the whole
                                                    // own-record sync through its error handler.
                                                    emitter.onError(throwable);
                                                }
                                            }, new Action0() {
                                                @Override
                                                public void call() {
                                                    // The model is emitted only on completion, after
                                                    // every segment has reported, so the next filter
                                                    // sees the final flag.
                                                    emitter.onNext(model);
                                                    emitter.onCompleted();
                                                }
                                            });
                                        }
                                    }
                , AsyncEmitter.BackpressureMode.NONE
        );
    }

    /**
     * Builds a temporary ECG item from the segment fields only to derive its local file paths, and
     * does not save it. Its four downloads are zipped into one Boolean, true only when each file
     * succeeded or already existed; the ECG data file is not fetched here.
     */
    private static Observable<Boolean> getRriFilesForFriend(final Context context, final LLModelUser
            userFriend, EntityEcgItemSegsForFriend.EntityEcgItemSegForFriend
                                                                    ecgItemSegForFriend) {
        LLModelEcgItem ecgItem = new LLModelEcgItem();
        ecgItem.dataItemId = ecgItemSegForFriend.dataItemId;
        ecgItem.ecgItemId = ecgItemSegForFriend.ecgItemId;
        ecgItem.ecgSampleRate = ecgItemSegForFriend.ecgSampleRate;
        ecgItem.ecgCoefficientToMv = ecgItemSegForFriend.ecgCoefficientToMv;
        ecgItem.dateStart = ecgItemSegForFriend.dateStart;
        ecgItem.dateEnd = ecgItemSegForFriend.dateEnd;
        ecgItem.sportIntensityRate = ecgItemSegForFriend.sportIntensityRate;

        File rri = ecgItem.getFileRRI(context, userFriend.userId);
        File rriReal = ecgItem.getFileRRIReal(context, userFriend.userId);
        File rTimestamp = ecgItem.getFileRTimestamp(context, userFriend.userId);
        File sportIntensity = ecgItem.getFileSportIntensity(context, userFriend.userId);

        Observable<Boolean> downloadRri = downloadFile(context, ecgItemSegForFriend
                .dataDownloadUrl.rriDownloadUrl, rri);

        Observable<Boolean> downloadRriReal = downloadFile(context, ecgItemSegForFriend
                .dataDownloadUrl.rriRealDownloadUrl, rriReal);

        Observable<Boolean> downloadRTimestamp = downloadFile(context, ecgItemSegForFriend
                .dataDownloadUrl.rTimestampDownloadUrl, rTimestamp);

        Observable<Boolean> downloadSportIntensity = downloadFile(context,
                ecgItemSegForFriend.dataDownloadUrl.sportIntensityDownloadUrl, sportIntensity);

        // zip emits once all four downloads have reported, ANDing their results.
        Observable<Boolean> obFlow = Observable.zip(downloadRri, downloadRriReal, downloadRTimestamp, downloadSportIntensity,
                new Func4<Boolean, Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isRriOk, Boolean isRriRealOk, Boolean
                            isRTimestampOk, Boolean isSportIntensityOk) {

                        return isRriOk && isRriRealOk && isRTimestampOk && isSportIntensityOk;
                    }
                });

        return obFlow;
    }

    /**
     * True only when the friend row exists and every locally stored ECG item of the record has all
     * five files under the friend's id. With a friend row but no stored ECG items the loop does
     * not run, and the result is true.
     */
    public static boolean isEcgFilesExistForFriend(LLViewDataHistoryEcgItem historyEcgItem,
                                                   LLModelUser userFriend) {
        final Context context = LDConfig.sharedInstance().getAppContext();

        LLModelDataItemFriend dataItemFriend = LLModelDataItemFriend.getDataItemFriend(context, historyEcgItem.dataItemId, LDUser.sharedInstance().curLoginUserId(), userFriend.userId);

        if (dataItemFriend == null) {
            return false;
        }

        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(context, historyEcgItem.dataItemId);

        // The first ECG item missing any of its five files returns false without checking the
        // rest.
        for (LLModelEcgItem ecgItem : ecgItems) {
            File ecgData = ecgItem.getFileEcgData(context, dataItemFriend
                    .userIdFriend);
            File rri = ecgItem.getFileRRI(context, dataItemFriend.userIdFriend);
            File rriReal = ecgItem.getFileRRIReal(context, dataItemFriend
                    .userIdFriend);
            File rTimestamp = ecgItem.getFileRTimestamp(context, dataItemFriend
                    .userIdFriend);
            File sportIntensity = ecgItem.getFileSportIntensity(context,
                    dataItemFriend.userIdFriend);

            if (!ecgData.exists() || !rri.exists() || !rriReal.exists() || !rTimestamp.exists() || !sportIntensity.exists()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Patient check: paths use dataItem.userId from the local row, which the patient writers set
     * to the patient's userId when they create it.
     */
    public static boolean isEcgFilesExistForPatient(LLViewDataHistoryEcgItem historyEcgItem, LLModelPatient userPatient) {
        final Context context = LDConfig.sharedInstance().getAppContext();

        LLModelDataItem dataItem = LLModelDataItem.getDataItem(context, historyEcgItem.dataItemId);

        if (dataItem == null) {
            return false;
        }

        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(context, historyEcgItem.dataItemId);

        for (LLModelEcgItem ecgItem : ecgItems) {
            File ecgData = ecgItem.getFileEcgData(context, dataItem.userId);
            File rri = ecgItem.getFileRRI(context, dataItem.userId);
            File rriReal = ecgItem.getFileRRIReal(context, dataItem.userId);
            File rTimestamp = ecgItem.getFileRTimestamp(context, dataItem.userId);
            File sportIntensity = ecgItem.getFileSportIntensity(context, dataItem.userId);

            if (!ecgData.exists() || !rri.exists() || !rriReal.exists() || !rTimestamp.exists() || !sportIntensity.exists()) {
                return false;
            }
        }

        return true;
    }


    /**
     * Own-record check: the same five-file rule, keyed by the stored data item's userId.
     */
    public static boolean isEcgFilesExistForMySelf(String dataItemId) {
        final Context context = LDConfig.sharedInstance().getAppContext();

        LLModelDataItem dataItem = LLModelDataItem.getDataItem(context, dataItemId);

        if (dataItem == null) {
            return false;
        }

        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(context, dataItemId);

        for (LLModelEcgItem ecgItem : ecgItems) {
            File ecgData = ecgItem.getFileEcgData(context, dataItem.userId);
            File rri = ecgItem.getFileRRI(context, dataItem.userId);
            File rriReal = ecgItem.getFileRRIReal(context, dataItem.userId);
            File rTimestamp = ecgItem.getFileRTimestamp(context, dataItem.userId);
            File sportIntensity = ecgItem.getFileSportIntensity(context, dataItem.userId);

            if (!ecgData.exists() || !rri.exists() || !rriReal.exists() || !rTimestamp.exists() || !sportIntensity.exists()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks only the four RRI-related files for the given user id, not the ECG data file; unlike
     * the full checks, it returns false when no ECG item is stored.
     */
    public static boolean isRRIFilesExist(String dataItemId, String userIdNeedCheck) {
        final Context context = LDConfig.sharedInstance().getAppContext();

        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(context, dataItemId);

        if (ecgItems.size() == 0) {
            return false;
        }

        for (LLModelEcgItem ecgItem : ecgItems) {
            File rri = ecgItem.getFileRRI(context, userIdNeedCheck);
            File rriReal = ecgItem.getFileRRIReal(context, userIdNeedCheck);
            File rTimestamp = ecgItem.getFileRTimestamp(context, userIdNeedCheck);
            File sportIntensity = ecgItem.getFileSportIntensity(context, userIdNeedCheck);

            if (!rri.exists() || !rriReal.exists() || !rTimestamp.exists() || !sportIntensity.exists()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds a friend view item purely from local rows: null when no result row is stored for
     * the data item, otherwise dates come from the friend row and result fields from the stored
     * result.
     */
    private static LLViewDataHistoryEcgItem getViewDataHistoryEcgItemFromDb(Context context, LLModelDataItemFriend dataItemFriend) {
        LLModelEcgResult modelEcgResult = LLModelEcgResult.getEcgResultForDataItem(context, dataItemFriend.dataItemId);

        if (modelEcgResult == null) {
            return null;
        }

        LLViewDataHistoryEcgItem historyEcgItem = new LLViewDataHistoryEcgItem();

        historyEcgItem.dataItemId = dataItemFriend.dataItemId;
        historyEcgItem.historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
        // Stored times are epoch milliseconds, wrapped in Date for the view.
        historyEcgItem.dateStart = new Date(dataItemFriend.totalDateStart);
        historyEcgItem.dateEnd = new Date(dataItemFriend.totalDateEnd);
        historyEcgItem.des = modelEcgResult.des;
        historyEcgItem.isFriendItem = true;
        historyEcgItem.userIdFriend = dataItemFriend.userIdFriend;

        copyModelEcgResult2ViewData(context, modelEcgResult, historyEcgItem);

        return historyEcgItem;
    }

    /**
     * Writes one record's detail to the local database in a fixed order. Per segment it stores HR,
     * breath, ST with its segments, arrhythmias and sport reports; then all basic ECG items in one
     * batch, data item info, the result summary and last the data-item row. The first failed write
     * returns null, and nothing already written is undone here. On success it returns the view
     * item built from the saved result.
     */
    private static LLViewDataHistoryEcgItem saveModelDataItemFriendAndGetViewData(Context context, ModelDataItemOfEcgForFriendWithDetail model, boolean isFriendItem) {
        final Context ctx = context;

        List<LLModelEcgItem> modelEcgItemBasicList = new ArrayList<>();

        //保存心电基本信息
        {
            // Every segment is written before the record-level rows, so a failure in any segment
            // keeps the record's summary and data-item row from being written.
            for (EntityEcgItemSegsForFriend.EntityEcgItemSegForFriend r : model.ecgItemSegs.ecgItems) {

                //保存心率
                {
                    if (r.hr != null) {
                        LLModelEcgItemResultHr item = new LLModelEcgItemResultHr();

                        item.ecgItemId = r.hr.ecgItemId;
                        item.hrMax = r.hr.hrMax;
                        item.hrMaxIndex = r.hr.hrMaxIndex;
                        item.hrMin = r.hr.hrMin;
                        item.hrMinIndex = r.hr.hrMinIndex;
                        item.hrMean = r.hr.hrMean;
                        item.hrTypeMean = r.hr.hrTypeMean;


                        // One failed write abandons the whole record; the caller then leaves it
                        // out of its output.
                        if (LLModelEcgItemResultHr.insertOrUpdate(ctx, item) == false) {
                            return null;
                        }
                    }
                }

                //保存呼吸
                {
                    if (r.breath != null) {
                        LLModelEcgItemResultBreath item = new LLModelEcgItemResultBreath();

                        item.ecgItemId = r.breath.ecgItemId;
                        item.breathMax = r.breath.breathMax;
                        item.breathMaxIndex = r.breath.breathMaxIndex;
                        item.breathMin = r.breath.breathMin;
                        item.breathMinIndex = r.breath.breathMinIndex;
                        item.breathMean = r.breath.breathMean;
                        item.breathTypeMean = r.breath.breathTypeMean;


                        if (LLModelEcgItemResultBreath.insertOrUpdate(ctx, item) == false) {
                            return null;
                        }
                    }
                }

                //保存ST
                {
                    List<LLModelEcgItemResultSt> listModelSt = new ArrayList<>();

                    // sts and arrhythmias are iterated without a null check, so they are expected
                    // as lists, possibly empty; only hr, breath and sportReports are checked for
                    // null.
                    for (EntityEcgItemSegsForFriend.EcgItemResultSt stData : r.sts) {
                        LLModelEcgItemResultSt item = new LLModelEcgItemResultSt();

                        item.ecgItemId = stData.ecgItemId;
                        item.resultId = stData.resultId;
                        item.stType = stData.stType;
                        item.indexStart = stData.indexStart;
                        item.indexEnd = stData.indexEnd;

                        listModelSt.add(item);


                        List<LLModelEcgItemResultStSegment> listModelStSegment = new ArrayList
                                <>();
                        //保存ST Segment

                        {
                            for (EntityEcgItemSegsForFriend.EcgItemResultStSegment stSegment :
                                    stData.stSegments) {
                                LLModelEcgItemResultStSegment itemStSegment = new
                                        LLModelEcgItemResultStSegment();
                                itemStSegment.resultStId = stSegment.resultStId;
                                itemStSegment.resultId = stSegment.resultId;
                                itemStSegment.smplNPoint = stSegment.smplNPoint;
                                itemStSegment.smplJPoint = stSegment.smplJPoint;
                                itemStSegment.changeValueInMv = stSegment.changeValueInMv;
                                itemStSegment.stType = stSegment.stType;

                                listModelStSegment.add(itemStSegment);
                            }
                        }

                        // Each ST row's segments are written before the ST list itself, so segment
                        // rows can exist for an ST batch that later fails.
                        if (LLModelEcgItemResultStSegment.add(ctx, listModelStSegment) == false) {
                            return null;
                        }
                    }

                    // The ST rows of a segment are written together after all their segments.
                    if (LLModelEcgItemResultSt.add(ctx, listModelSt) == false) {
                        return null;
                    }

                }

                //保存心律异常
                {
                    List<LLModelEcgItemResultArrhythmia> listModelArrhythmia = new ArrayList<>();

                    for (EntityEcgItemSegsForFriend.EntityEcgArrhythmia entityEcgArrhythmia : r
                            .arrhythmias) {
                        LLModelEcgItemResultArrhythmia item = new
                                LLModelEcgItemResultArrhythmia();
                        item.ecgItemId = entityEcgArrhythmia.ecgItemId;
                        item.resultId = entityEcgArrhythmia.resultId;
                        item.arrhythmiaType = entityEcgArrhythmia.arrhythmiaType;
                        item.indexStart = entityEcgArrhythmia.indexStart;
                        item.indexEnd = entityEcgArrhythmia.indexEnd;

                        listModelArrhythmia.add(item);
                    }

                    // Arrhythmia rows here come straight from the server's segment list; the
                    // patient writer builds them from AI labels instead.
                    if (LLModelEcgItemResultArrhythmia.add(ctx, listModelArrhythmia) == false) {
                        return null;
                    }
                }

                //保存运动报告
                {
                    // Sport reports are optional per segment; with none sent, no sport-report
                    // write happens for that segment.
                    if (r.sportReports != null) {
                        List<LDModelSportReport> listModelSportReport = new ArrayList<>();

                        for (EntityEcgItemSegsForFriend.SportReport entityEcgSportReport : r
                                .sportReports) {
                            LDModelSportReport item = new LDModelSportReport();
                            item.stDownTime = entityEcgSportReport.stDownTime;
                            item.stUpTime = entityEcgSportReport.stUpTime;
                            item.ventricularFibrillationTime = entityEcgSportReport
                                    .ventricularFibrillationTime;
                            item.atrialFibrillationTime = entityEcgSportReport
                                    .atrialFibrillationTime;
                            item.atrialFlutterTime = entityEcgSportReport.atrialFlutterTime;
                            item.bradycardiaSinusTime = entityEcgSportReport.bradycardiaSinusTime;
                            item.tachycardiaSupraventricularTime = entityEcgSportReport
                                    .tachycardiaSupraventricularTime;
                            item.tachycardiaVentricularTime = entityEcgSportReport
                                    .tachycardiaVentricularTime;
                            item.tachycardiaSinusTime = entityEcgSportReport.tachycardiaSinusTime;
                            item.dateEnd = entityEcgSportReport.dateEnd;
                            item.dateStart = entityEcgSportReport.dateStart;
                            item.stUpIndexCount = entityEcgSportReport.stUpIndexCount;
                            item.stDownIndexCount = entityEcgSportReport.stDownIndexCount;
                            item.pncCount = entityEcgSportReport.pncCount;
                            item.pacCount = entityEcgSportReport.pacCount;
                            item.br = entityEcgSportReport.br;
                            item.hr = entityEcgSportReport.hr;
                            item.ecgItemId = entityEcgSportReport.ecgItemId;
                            item.siLevel = entityEcgSportReport.siLevel;

                            listModelSportReport.add(item);
                        }

                        if (LDModelSportReport.add(ctx, listModelSportReport) == false) {
                            return null;
                        }
                    }
                }

                //保存心电项目基本信息
                {
                    // The basic ECG item is only collected here and written with the others after
                    // the loop.
                    LLModelEcgItem item = new LLModelEcgItem();

                    item.ecgItemId = r.ecgItemId;
                    item.dataItemId = r.dataItemId;
                    item.dateStart = r.dateStart;
                    item.dateEnd = r.dateEnd;
                    item.ecgSampleRate = r.ecgSampleRate;
                    item.ecgCoefficientToMv = r.ecgCoefficientToMv;
                    item.sportIntensityRate = r.sportIntensityRate;


                    modelEcgItemBasicList.add(item);
                }

            }

            // One batch write for the basic rows of all segments; a failure here also stops the
            // result and data-item writes.
            if (LLModelEcgItem.insertOrUpdate(ctx, modelEcgItemBasicList) == false) {
                return null;
            }
        }

        final EntityDataItemsOfEcgForFriend.EntityDataItemInfoForFriend
                entityDataItemInfoForFriend = model.item.dataItemInfo;

        //保存基础信息
        {
            // Data item info is optional; without it the method goes straight to the result
            // summary.
            if (entityDataItemInfoForFriend != null) {
                LLModelDataItemInfo dataItemInfo = new LLModelDataItemInfo();
                dataItemInfo.dataItemId = entityDataItemInfoForFriend.dataItemId;
                dataItemInfo.height = entityDataItemInfoForFriend.height;
                dataItemInfo.gender = entityDataItemInfoForFriend.gender;
                dataItemInfo.weight = entityDataItemInfoForFriend.weight;
                // birthday arrives as epoch milliseconds.
                dataItemInfo.birthday = new Date(entityDataItemInfoForFriend.birthday);
                dataItemInfo.age = entityDataItemInfoForFriend.age;

                dataItemInfo.hrAerobicEnhance = entityDataItemInfoForFriend.hrAerobicEnhance;
                dataItemInfo.hrAnaerobic = entityDataItemInfoForFriend.hrAnaerobic;


                if (LLModelDataItemInfo.insertOrUpdate(ctx, dataItemInfo) == false) {
                    return null;
                }
            }
        }


        final EntityDataItemsOfEcgForFriend.EntityEcgResultForFriend
                entityEcgResultForFriend = model.item.ecgResult;

        final LLModelEcgResult ecgResult = new LLModelEcgResult();

        //保存结果概要
        {
            ecgResult.dataItemId = entityEcgResultForFriend.dataItemId;
            ecgResult.resultId = entityEcgResultForFriend.resultId;
            ecgResult.des = entityEcgResultForFriend.des;
            ecgResult.hrMean = entityEcgResultForFriend.hrMean;
            // The server's hrMaxMean and hrMinMean are stored as hrMaxHr and hrMinHr, which later
            // feed the view's maxHr and minHr.
            ecgResult.hrMaxHr = entityEcgResultForFriend.hrMaxMean;
            ecgResult.hrMinHr = entityEcgResultForFriend.hrMinMean;
            ecgResult.hrMeanType = entityEcgResultForFriend.hrMeanType;
            ecgResult.breathMean = entityEcgResultForFriend.breathMean;
            ecgResult.breathMeanType = entityEcgResultForFriend.breathMeanType;
            ecgResult.isArrhythmiaFound = entityEcgResultForFriend.isArrhythmiaFound;
            ecgResult.pvcCount = entityEcgResultForFriend.pvcCount;
            ecgResult.pvcRatePerMin = entityEcgResultForFriend.pvcRatePerMin;
            ecgResult.pacCount = entityEcgResultForFriend.pacCount;
            ecgResult.pacRatePerMin = entityEcgResultForFriend.pacRatePerMin;
            ecgResult.pncCount = entityEcgResultForFriend.pncCount;
            ecgResult.pncRatePerMin = entityEcgResultForFriend.pncRatePerMin;
            ecgResult.arrhythmiaSumup = entityEcgResultForFriend.arrhythmiaSumup;
            ecgResult.isMyocardialIschemiaFound = entityEcgResultForFriend
                    .isMyocardialIschemiaFound;
            ecgResult.stUpMinRatePerHour = entityEcgResultForFriend.stUpMinRatePerHour;
            ecgResult.stDownMinRatePerHour = entityEcgResultForFriend.stDownMinRatePerHour;
            ecgResult.myocardialIschemiaSumup = entityEcgResultForFriend.myocardialIschemiaSumup;
            ecgResult.highFreqArrhythmiaCount = entityEcgResultForFriend.highFreqArrhythmiaCount;
            ecgResult.highFreqArrhythmiaIndexEnd = entityEcgResultForFriend
                    .highFreqArrhythmiaIndexEnd;
            ecgResult.highFreqArrhythmiaIndexStart = entityEcgResultForFriend
                    .highFreqArrhythmiaIndexStart;
            ecgResult.tachycardiaSinusTime = entityEcgResultForFriend.tachycardiaSinusTime;
            ecgResult.tachycardiaVentricularTime = entityEcgResultForFriend
                    .tachycardiaVentricularTime;
            ecgResult.tachycardiaSupraventricularTime = entityEcgResultForFriend
                    .tachycardiaSupraventricularTime;
            ecgResult.bradycardiaSinusTime = entityEcgResultForFriend.bradycardiaSinusTime;
            ecgResult.atrialFlutterTime = entityEcgResultForFriend.atrialFlutterTime;
            ecgResult.atrialFibrillationTime = entityEcgResultForFriend.atrialFibrillationTime;
            ecgResult.ventricularFibrillationTime = entityEcgResultForFriend
                    .ventricularFibrillationTime;
            ecgResult.stUpTime = entityEcgResultForFriend.stUpTime;
            ecgResult.stDownTime = entityEcgResultForFriend.stDownTime;
            ecgResult.heartScore = entityEcgResultForFriend.heartScore;


            if (LLModelEcgResult.insertOrUpdate(ctx, ecgResult) == false) {
                return null;
            }
        }


        final EntityDataItemsOfEcgForFriend.EntityDataItemOfEcgForFriend entityDataItemOfEcgForFriend = model.item.dataItem;


        final String dataItemId;
        final long totalDateStart;
        final long totalDateEnd;

        // Friend records go into the friend table, keyed by login user and friend user; own
        // records go into the data-item table.
        if (isFriendItem) {
            //保存数据项
            {
                LLModelDataItemFriend dataItemFriend = new LLModelDataItemFriend();
                dataItemId = entityDataItemOfEcgForFriend.dataItemId;
                dataItemFriend.dataItemId = dataItemId;
                // The owning side of a friend row is the current login, so the same friend record
                // saved under another login gets its own row.
                dataItemFriend.userId = LDUser.sharedInstance().curLoginUserId();
                dataItemFriend.userIdFriend = entityDataItemOfEcgForFriend.userId;
                dataItemFriend.dataItemType = entityDataItemOfEcgForFriend.dataItemType;
                dataItemFriend.totalDateStart = totalDateStart = entityDataItemOfEcgForFriend
                        .totalDateStart;
                dataItemFriend.totalDateEnd = totalDateEnd = entityDataItemOfEcgForFriend
                        .totalDateEnd;

                if (LLModelDataItemFriend.insertOrUpdate(ctx, dataItemFriend) == false) {
                    return null;
                }
            }
        } else {

            {
                // An existing own row is kept as it is and its stored dates are used for the view,
                // so saving again does not overwrite them with the server's.
                LLModelDataItem item = LLModelDataItem.getDataItem(ctx, entityDataItemOfEcgForFriend.dataItemId);

                if (item == null) {
                    item = new LLModelDataItem();
                    dataItemId = item.dataItemId = entityDataItemOfEcgForFriend.dataItemId;
                    item.userId = LDUser.sharedInstance().curLoginUserId();

                    item.dataItemType = entityDataItemOfEcgForFriend.dataItemType;
                    item.totalDateStart = totalDateStart = entityDataItemOfEcgForFriend.totalDateStart;
                    item.totalDateEnd = totalDateEnd = entityDataItemOfEcgForFriend.totalDateEnd;
                    if (LLModelDataItem.insertOrUpdate(ctx, item) == false) {
                        return null;
                    }
                } else {
                    dataItemId = item.dataItemId;
                    totalDateStart = item.totalDateStart;
                    totalDateEnd = item.totalDateEnd;
                }
            }
        }


        LLViewDataHistoryEcgItem historyEcgItem = new LLViewDataHistoryEcgItem();

        historyEcgItem.dataItemId = dataItemId;
        historyEcgItem.historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
        historyEcgItem.dateStart = new Date(totalDateStart);
        historyEcgItem.dateEnd = new Date(totalDateEnd);
        historyEcgItem.des = entityEcgResultForFriend.des;
        historyEcgItem.isFriendItem = isFriendItem;
        historyEcgItem.isPatientItem = false;
        // userIdFriend is taken from the server record's userId for friend and own items alike.
        historyEcgItem.userIdFriend = entityDataItemOfEcgForFriend.userId;

        // The view is built from the result just written, not read back from the database.
        copyModelEcgResult2ViewData(ctx, ecgResult, historyEcgItem);

        return historyEcgItem;
    }

    /**
     * Patient counterpart of the friend writer with two differences: arrhythmia rows come from the
     * AI report labels instead of the segment list, and the result summary also takes AI report
     * fields, with des and the arrhythmia flag derived from N.
     */
    private static LLViewDataHistoryEcgItem saveModelDataItemPatientAndGetViewData(Context context, ModelDataItemOfEcgForFriendWithDetail model, LLModelPatient userPatient) {
        final Context ctx = context;

        List<LLModelEcgItem> modelEcgItemBasicList = new ArrayList<>();

        //保存心电基本信息
        {
            for (EntityEcgItemSegsForFriend.EntityEcgItemSegForFriend r : model.ecgItemSegs.ecgItems) {

                //保存心率
                {
                    if (r.hr != null) {
                        LLModelEcgItemResultHr item = new LLModelEcgItemResultHr();

                        item.ecgItemId = r.hr.ecgItemId;
                        item.hrMax = r.hr.hrMax;
                        item.hrMaxIndex = r.hr.hrMaxIndex;
                        item.hrMin = r.hr.hrMin;
                        item.hrMinIndex = r.hr.hrMinIndex;
                        item.hrMean = r.hr.hrMean;
                        item.hrTypeMean = r.hr.hrTypeMean;


                        if (LLModelEcgItemResultHr.insertOrUpdate(ctx, item) == false) {
                            return null;
                        }
                    }
                }

                //保存呼吸
                {
                    if (r.breath != null) {
                        LLModelEcgItemResultBreath item = new LLModelEcgItemResultBreath();

                        item.ecgItemId = r.breath.ecgItemId;
                        item.breathMax = r.breath.breathMax;
                        item.breathMaxIndex = r.breath.breathMaxIndex;
                        item.breathMin = r.breath.breathMin;
                        item.breathMinIndex = r.breath.breathMinIndex;
                        item.breathMean = r.breath.breathMean;
                        item.breathTypeMean = r.breath.breathTypeMean;


                        if (LLModelEcgItemResultBreath.insertOrUpdate(ctx, item) == false) {
                            return null;
                        }
                    }
                }

                //保存ST
                {
                    List<LLModelEcgItemResultSt> listModelSt = new ArrayList<>();

                    for (EntityEcgItemSegsForFriend.EcgItemResultSt stData : r.sts) {
                        LLModelEcgItemResultSt item = new LLModelEcgItemResultSt();

                        item.ecgItemId = stData.ecgItemId;
                        item.resultId = stData.resultId;
                        item.stType = stData.stType;
                        item.indexStart = stData.indexStart;
                        item.indexEnd = stData.indexEnd;

                        listModelSt.add(item);


                        List<LLModelEcgItemResultStSegment> listModelStSegment = new ArrayList
                                <>();
                        //保存ST Segment

                        {
                            for (EntityEcgItemSegsForFriend.EcgItemResultStSegment stSegment :
                                    stData.stSegments) {
                                LLModelEcgItemResultStSegment itemStSegment = new
                                        LLModelEcgItemResultStSegment();
                                itemStSegment.resultStId = stSegment.resultStId;
                                itemStSegment.resultId = stSegment.resultId;
                                itemStSegment.smplNPoint = stSegment.smplNPoint;
                                itemStSegment.smplJPoint = stSegment.smplJPoint;
                                itemStSegment.changeValueInMv = stSegment.changeValueInMv;
                                itemStSegment.stType = stSegment.stType;

                                listModelStSegment.add(itemStSegment);
                            }
                        }

                        if (LLModelEcgItemResultStSegment.add(ctx, listModelStSegment) == false) {
                            return null;
                        }
                    }

                    if (LLModelEcgItemResultSt.add(ctx, listModelSt) == false) {
                        return null;
                    }

                }

                //保存心律异常
                {
                    List<LLModelEcgItemResultArrhythmia> listModelArrhythmia = new ArrayList<>();

                    // Without an AI report or label list, an empty arrhythmia list is still passed
                    // to the add call below.
                    if(model.item.aiReportResult != null)
                    {
                        if(model.item.aiReportResult.labelList != null)
                        {
                            for(EntityDataItemsOfEcgForFriend.AnalyseLabel label: model.item.aiReportResult.labelList)
                            {
                                // Labels are matched to this segment by comparing both ids as
                                // strings, so the test holds whatever numeric or text type each id
                                // has.
                                if (!String.valueOf(label.ecgItemId).equals(String.valueOf(r.ecgItemId)))
                                {
                                    continue;
                                }

                                // Label names are mapped to abnormal type values; labels mapping
                                // to the N or SN value are skipped and never become arrhythmia
                                // rows.
                                int v = AbnormalType.getAbnormalValue(label.itemName);

                                if(v == AbnormalType.N.abnormalValue || v == AbnormalType.SN.abnormalValue)
                                {
                                    continue;
                                }

                                LLModelEcgItemResultArrhythmia item = new
                                        LLModelEcgItemResultArrhythmia();


                                item.ecgItemId = label.ecgItemId;
                                item.arrhythmiaType = v;

                                { //index为峰的位置 不是起点
                                    // The window opens 500 index units before the peak, clamped at
                                    // 0, and ends 2000 after it: index 300 gives 0 to 2300, index
                                    // 1000 gives 500 to 3000.
                                    item.indexStart = Math.max(0, label.itemIndex - 500);
                                    item.indexEnd = label.itemIndex + 2000;
                                }

                                // Each label gets a fresh random upper-case id, so saving the same
                                // record twice produces new result ids.
                                item.resultId = UtilString.randomUUIDUpperCase();

                                listModelArrhythmia.add(item);
                            }
                        }

                    }

                    // Runs once per segment, after its labels have been filtered.
                    if (LLModelEcgItemResultArrhythmia.add(ctx, listModelArrhythmia) == false) {
                        return null;
                    }
                }

                //保存运动报告
                {
                    if (r.sportReports != null) {
                        List<LDModelSportReport> listModelSportReport = new ArrayList<>();

                        for (EntityEcgItemSegsForFriend.SportReport entityEcgSportReport : r
                                .sportReports) {
                            LDModelSportReport item = new LDModelSportReport();
                            item.stDownTime = entityEcgSportReport.stDownTime;
                            item.stUpTime = entityEcgSportReport.stUpTime;
                            item.ventricularFibrillationTime = entityEcgSportReport
                                    .ventricularFibrillationTime;
                            item.atrialFibrillationTime = entityEcgSportReport
                                    .atrialFibrillationTime;
                            item.atrialFlutterTime = entityEcgSportReport.atrialFlutterTime;
                            item.bradycardiaSinusTime = entityEcgSportReport.bradycardiaSinusTime;
                            item.tachycardiaSupraventricularTime = entityEcgSportReport
                                    .tachycardiaSupraventricularTime;
                            item.tachycardiaVentricularTime = entityEcgSportReport
                                    .tachycardiaVentricularTime;
                            item.tachycardiaSinusTime = entityEcgSportReport.tachycardiaSinusTime;
                            item.dateEnd = entityEcgSportReport.dateEnd;
                            item.dateStart = entityEcgSportReport.dateStart;
                            item.stUpIndexCount = entityEcgSportReport.stUpIndexCount;
                            item.stDownIndexCount = entityEcgSportReport.stDownIndexCount;
                            item.pncCount = entityEcgSportReport.pncCount;
                            item.pacCount = entityEcgSportReport.pacCount;
                            item.br = entityEcgSportReport.br;
                            item.hr = entityEcgSportReport.hr;
                            item.ecgItemId = entityEcgSportReport.ecgItemId;
                            item.siLevel = entityEcgSportReport.siLevel;

                            listModelSportReport.add(item);
                        }

                        if (LDModelSportReport.add(ctx, listModelSportReport) == false) {
                            return null;
                        }
                    }
                }

                //保存心电项目基本信息
                {
                    LLModelEcgItem item = new LLModelEcgItem();

                    item.ecgItemId = r.ecgItemId;
                    item.dataItemId = r.dataItemId;
                    item.dateStart = r.dateStart;
                    item.dateEnd = r.dateEnd;
                    item.ecgSampleRate = r.ecgSampleRate;
                    item.ecgCoefficientToMv = r.ecgCoefficientToMv;
                    item.sportIntensityRate = r.sportIntensityRate;


                    modelEcgItemBasicList.add(item);
                }

            }

            if (LLModelEcgItem.insertOrUpdate(ctx, modelEcgItemBasicList) == false) {
                return null;
            }
        }

        final EntityDataItemsOfEcgForFriend.EntityDataItemInfoForFriend
                entityDataItemInfoForFriend = model.item.dataItemInfo;

        //保存基础信息
        {
            if (entityDataItemInfoForFriend != null) {
                LLModelDataItemInfo dataItemInfo = new LLModelDataItemInfo();
                dataItemInfo.dataItemId = entityDataItemInfoForFriend.dataItemId;
                dataItemInfo.height = entityDataItemInfoForFriend.height;
                dataItemInfo.gender = entityDataItemInfoForFriend.gender;
                dataItemInfo.weight = entityDataItemInfoForFriend.weight;
                dataItemInfo.birthday = new Date(entityDataItemInfoForFriend.birthday);
                dataItemInfo.age = entityDataItemInfoForFriend.age;

                dataItemInfo.hrAerobicEnhance = entityDataItemInfoForFriend.hrAerobicEnhance;
                dataItemInfo.hrAnaerobic = entityDataItemInfoForFriend.hrAnaerobic;


                if (LLModelDataItemInfo.insertOrUpdate(ctx, dataItemInfo) == false) {
                    return null;
                }
            }
        }


        final EntityDataItemsOfEcgForFriend.EntityEcgResultForFriend
                entityEcgResultForFriend = model.item.ecgResult;

        final LLModelEcgResult ecgResult = new LLModelEcgResult();

        //保存结果概要
        {
            ecgResult.dataItemId = entityEcgResultForFriend.dataItemId;
            ecgResult.resultId = entityEcgResultForFriend.resultId;

            ecgResult.hrMean = entityEcgResultForFriend.hrMean;
            ecgResult.hrMeanType = entityEcgResultForFriend.hrMeanType;
            ecgResult.breathMean = entityEcgResultForFriend.breathMean;
            ecgResult.breathMeanType = entityEcgResultForFriend.breathMeanType;
            ecgResult.isArrhythmiaFound = entityEcgResultForFriend.isArrhythmiaFound;
            ecgResult.pvcCount = entityEcgResultForFriend.pvcCount;
            ecgResult.pvcRatePerMin = entityEcgResultForFriend.pvcRatePerMin;
            ecgResult.pacCount = entityEcgResultForFriend.pacCount;
            ecgResult.pacRatePerMin = entityEcgResultForFriend.pacRatePerMin;
            ecgResult.pncCount = entityEcgResultForFriend.pncCount;
            ecgResult.pncRatePerMin = entityEcgResultForFriend.pncRatePerMin;
            ecgResult.arrhythmiaSumup = entityEcgResultForFriend.arrhythmiaSumup;
            ecgResult.isMyocardialIschemiaFound = entityEcgResultForFriend
                    .isMyocardialIschemiaFound;
            ecgResult.stUpMinRatePerHour = entityEcgResultForFriend.stUpMinRatePerHour;
            ecgResult.stDownMinRatePerHour = entityEcgResultForFriend.stDownMinRatePerHour;
            ecgResult.myocardialIschemiaSumup = entityEcgResultForFriend.myocardialIschemiaSumup;
            ecgResult.highFreqArrhythmiaCount = entityEcgResultForFriend.highFreqArrhythmiaCount;
            ecgResult.highFreqArrhythmiaIndexEnd = entityEcgResultForFriend
                    .highFreqArrhythmiaIndexEnd;
            ecgResult.highFreqArrhythmiaIndexStart = entityEcgResultForFriend
                    .highFreqArrhythmiaIndexStart;
            ecgResult.tachycardiaSinusTime = entityEcgResultForFriend.tachycardiaSinusTime;
            ecgResult.tachycardiaVentricularTime = entityEcgResultForFriend
                    .tachycardiaVentricularTime;
            ecgResult.tachycardiaSupraventricularTime = entityEcgResultForFriend
                    .tachycardiaSupraventricularTime;
            ecgResult.bradycardiaSinusTime = entityEcgResultForFriend.bradycardiaSinusTime;
            ecgResult.atrialFlutterTime = entityEcgResultForFriend.atrialFlutterTime;
            ecgResult.atrialFibrillationTime = entityEcgResultForFriend.atrialFibrillationTime;
            ecgResult.ventricularFibrillationTime = entityEcgResultForFriend
                    .ventricularFibrillationTime;
            ecgResult.stUpTime = entityEcgResultForFriend.stUpTime;
            ecgResult.stDownTime = entityEcgResultForFriend.stDownTime;
            ecgResult.heartScore = entityEcgResultForFriend.heartScore;

            ecgResult.hrMaxHr = entityEcgResultForFriend.hrMaxMean;
            ecgResult.hrMinHr = entityEcgResultForFriend.hrMinMean;

            // AI report groups are copied only when present; a missing group leaves those fields
            // at their defaults.
            if (model.item.aiReportResult != null) {
                if (model.item.aiReportResult.premature != null) {
                    ecgResult.prematureSinglePAC = model.item.aiReportResult.premature.singlePAC;
                    ecgResult.prematureBigEminyPAC = model.item.aiReportResult.premature.bigeminyPAC;
                    ecgResult.prematurePairedPVC = model.item.aiReportResult.premature.pairedPVC;
                    ecgResult.prematurebigEminyPVC = model.item.aiReportResult.premature.bigeminyPVC;
                    ecgResult.prematuretTriadPAC = model.item.aiReportResult.premature.triadPAC;
                    ecgResult.prematureTotalPAC = model.item.aiReportResult.premature.totalPAC;
                    ecgResult.prematureTotalSVT = model.item.aiReportResult.premature.totalSVT;
                    ecgResult.prematurePairedPAC = model.item.aiReportResult.premature.pairedPAC;
                    ecgResult.prematureTotalPVC = model.item.aiReportResult.premature.totalPVC;
                    ecgResult.prematureTriadPVC = model.item.aiReportResult.premature.triadPVC;
                    ecgResult.prematureSinglePVC = model.item.aiReportResult.premature.singlePVC;
                    ecgResult.prematureTotalVT = model.item.aiReportResult.premature.totalVT;

                    ecgResult.N = model.item.aiReportResult.premature.n;
                    ecgResult.SN = model.item.aiReportResult.premature.sn;
                }

                if (model.item.aiReportResult.snb != null) {
                    ecgResult.snbTotalDuration = model.item.aiReportResult.snb.totalDuration;
                    ecgResult.snbMaxBeatCount = model.item.aiReportResult.snb.maxBeatCount;
                    ecgResult.snbIdx = model.item.aiReportResult.snb.idx;
                    ecgResult.snbMaxDuration = model.item.aiReportResult.snb.maxDuration;
                }

                if (model.item.aiReportResult.snt != null) {
                    ecgResult.sntTotalDuration = model.item.aiReportResult.snt.totalDuration;
                    ecgResult.sntMaxBeatCount = model.item.aiReportResult.snt.maxBeatCount;
                    ecgResult.sntIdx = model.item.aiReportResult.snt.idx;
                    ecgResult.sntMaxDuration = model.item.aiReportResult.snt.maxDuration;
                }

                if (model.item.aiReportResult.hrv != null) {
                    ecgResult.hrvHighFrequencyPower = model.item.aiReportResult.hrv
                            .highFrequencyPower;
                    ecgResult.hrvRmssd = model.item.aiReportResult.hrv.rmssd;
                    ecgResult.hrvLowFrequencyPower = model.item.aiReportResult.hrv
                            .lowFrequencyPower;
                    ecgResult.hrvSdann = model.item.aiReportResult.hrv.sdann;
                    ecgResult.hrvSdnn = model.item.aiReportResult.hrv.sdnn;
                    ecgResult.hrvPnn50 = model.item.aiReportResult.hrv.pnn50;
                }

                // Labels are joined with '#', e.g. ["A", "B"] becomes A#B, with the trailing
                // separator trimmed.
                if (model.item.aiReportResult.labels != null && model.item.aiReportResult.labels.size() > 0) {
                    StringBuilder sLabels = new StringBuilder();

                    for (String r : model.item.aiReportResult.labels) {
                        sLabels.append(r);
                        sLabels.append("#");
                    }

                    ecgResult.labels = sLabels.length() == 0 ? "" : sLabels.substring(0, sLabels
                            .length() - 1);
                }
            }

            // doctorResult stays unset when the server sent no doctor analysis.
            if (model.item.doctorAnalyse != null) {
                ecgResult.doctorResult = model.item.doctorAnalyse.result;
            }

            ecgResult.totalBeats = entityEcgResultForFriend.totalBeats;


            // When N is 0 the description becomes "心律失常" (arrhythmia) and the flag true; any other
            // N gives "正常" (normal), replacing the isArrhythmiaFound copied above.
            ecgResult.des = ecgResult.N == 0 ? "心律失常" : "正常";
            ecgResult.isArrhythmiaFound = ecgResult.N == 0;

            // The summary columns are stored as in the friend path; the database helper's summary
            // upsert then merges in the AI report (premature beats, HRV, labels), which it alone
            // writes.
            LLModelEcgResult.insertOrUpdate(ctx, ecgResult);
            LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
            dbHelper.insertOrUpdateEcgResultSumup(ecgResult);
        }


        final EntityDataItemsOfEcgForFriend.EntityDataItemOfEcgForFriend entityDataItemOfEcgForFriend = model.item.dataItem;


        final String dataItemId;
        final long totalDateStart;
        final long totalDateEnd;



            {
                // The data-item row is created for the patient when missing. When it exists, its
                // dates are replaced in memory by the server's, so the view shows the server's
                // times either way, and the row itself is not written again here.
                LLModelDataItem item = LLModelDataItem.getDataItem(ctx, entityDataItemOfEcgForFriend.dataItemId);

                if (item == null) {
                    item = new LLModelDataItem();
                    item.userId = userPatient.userId;
                    dataItemId = item.dataItemId = entityDataItemOfEcgForFriend.dataItemId;

                    item.dataItemType = entityDataItemOfEcgForFriend.dataItemType;
                    item.totalDateStart = totalDateStart = entityDataItemOfEcgForFriend.totalDateStart;
                    item.totalDateEnd = totalDateEnd = entityDataItemOfEcgForFriend.totalDateEnd;
                    if (LLModelDataItem.insertOrUpdate(ctx, item) == false) {
                        return null;
                    }
                } else {
                    dataItemId = item.dataItemId;
                    totalDateStart = item.totalDateStart = entityDataItemOfEcgForFriend.totalDateStart;
                    totalDateEnd = item.totalDateEnd = entityDataItemOfEcgForFriend.totalDateEnd;
                }
            }



        LLViewDataHistoryEcgItem historyEcgItem = new LLViewDataHistoryEcgItem();

        historyEcgItem.dataItemId = dataItemId;
        historyEcgItem.historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
        historyEcgItem.dateStart = new Date(totalDateStart);
        historyEcgItem.dateEnd = new Date(totalDateEnd);
        // The view description follows the same N rule as the stored result.
        historyEcgItem.des = ecgResult.N == 0 ? "心律失常" : "正常";
        historyEcgItem.isFriendItem = false;
        historyEcgItem.isPatientItem = true;
        historyEcgItem.userIdFriend = entityDataItemOfEcgForFriend.userId;
        // The patient's id is set explicitly, separately from userIdFriend, which comes from the
        // server record.
        historyEcgItem.userIdPatient = userPatient.userId;

        copyModelEcgResult2ViewData(ctx, ecgResult, historyEcgItem);

        return historyEcgItem;
    }

    /**
     * Builds and stores a result summary from a doctor-side DataItemDetail, ensures a data-item
     * row for the patient and returns its view item. No ECG item, segment or arrhythmia rows are
     * written, and the summary is stored only through the database helper.
     */
    public static LLViewDataHistoryEcgItem saveModelDataItemPatientAndGetViewData(Context ctx, DataItemDetail dataItemDetail, LLModelPatient userPatient) {
        final Context context = ctx;

        LLModelEcgResult ecgResult = new LLModelEcgResult();
        ecgResult.dataItemId = dataItemDetail.ecgResult.dataItemId;
        ecgResult.resultId = dataItemDetail.ecgResult.resultId;

        ecgResult.hrMean = dataItemDetail.ecgResult.hrMean;
        ecgResult.hrMeanType = dataItemDetail.ecgResult.hrMeanType;
        ecgResult.breathMean = dataItemDetail.ecgResult.breathMean;
        ecgResult.breathMeanType = dataItemDetail.ecgResult.breathMeanType;
        ecgResult.isArrhythmiaFound = dataItemDetail.ecgResult.isArrhythmiaFound;
        ecgResult.pvcCount = dataItemDetail.ecgResult.pvcCount;
        ecgResult.pvcRatePerMin = dataItemDetail.ecgResult.pvcRatePerMin;
        ecgResult.pacCount = dataItemDetail.ecgResult.pacCount;
        ecgResult.pacRatePerMin = dataItemDetail.ecgResult.pacRatePerMin;
        ecgResult.pncCount = dataItemDetail.ecgResult.pncCount;
        ecgResult.pncRatePerMin = dataItemDetail.ecgResult.pncRatePerMin;
        ecgResult.arrhythmiaSumup = dataItemDetail.ecgResult.arrhythmiaSumup;
        ecgResult.isMyocardialIschemiaFound = dataItemDetail.ecgResult.isMyocardialIschemiaFound;
        ecgResult.stUpMinRatePerHour = dataItemDetail.ecgResult.stUpMinRatePerHour;
        ecgResult.stDownMinRatePerHour = dataItemDetail.ecgResult.stDownMinRatePerHour;
        ecgResult.myocardialIschemiaSumup = dataItemDetail.ecgResult.myocardialIschemiaSumup;
        ecgResult.highFreqArrhythmiaCount = dataItemDetail.ecgResult.highFreqArrhythmiaCount;
        ecgResult.highFreqArrhythmiaIndexEnd = dataItemDetail.ecgResult.highFreqArrhythmiaIndexEnd;
        ecgResult.highFreqArrhythmiaIndexStart = dataItemDetail.ecgResult.highFreqArrhythmiaIndexStart;
        ecgResult.tachycardiaSinusTime = dataItemDetail.ecgResult.tachycardiaSinusTime;
        ecgResult.tachycardiaVentricularTime = dataItemDetail.ecgResult.tachycardiaVentricularTime;
        ecgResult.tachycardiaSupraventricularTime = dataItemDetail.ecgResult.tachycardiaSupraventricularTime;
        ecgResult.bradycardiaSinusTime = dataItemDetail.ecgResult.bradycardiaSinusTime;
        ecgResult.atrialFlutterTime = dataItemDetail.ecgResult.atrialFlutterTime;
        ecgResult.atrialFibrillationTime = dataItemDetail.ecgResult.atrialFibrillationTime;
        ecgResult.ventricularFibrillationTime = dataItemDetail.ecgResult.ventricularFibrillationTime;
        ecgResult.stUpTime = dataItemDetail.ecgResult.stUpTime;
        ecgResult.stDownTime = dataItemDetail.ecgResult.stDownTime;
        ecgResult.heartScore = dataItemDetail.ecgResult.heartScore;

        ecgResult.hrMaxHr = dataItemDetail.ecgResult.hrMaxMean;
        ecgResult.hrMinHr = dataItemDetail.ecgResult.hrMinMean;

        // Premature, SNB, SNT and HRV groups are each optional; a missing group leaves those
        // fields at their defaults.
        if (dataItemDetail.premature != null) {
            ecgResult.prematureSinglePAC = dataItemDetail.premature.singlePAC;
            ecgResult.prematureBigEminyPAC = dataItemDetail.premature.bigeminyPAC;
            ecgResult.prematurePairedPVC = dataItemDetail.premature.pairedPVC;
            ecgResult.prematurebigEminyPVC = dataItemDetail.premature.bigeminyPVC;
            ecgResult.prematuretTriadPAC = dataItemDetail.premature.triadPAC;
            ecgResult.prematureTotalPAC = dataItemDetail.premature.totalPAC;
            ecgResult.prematureTotalSVT = dataItemDetail.premature.totalSVT;
            ecgResult.prematurePairedPAC = dataItemDetail.premature.pairedPAC;
            ecgResult.prematureTotalPVC = dataItemDetail.premature.totalPVC;
            ecgResult.prematureTriadPVC = dataItemDetail.premature.triadPVC;
            ecgResult.prematureSinglePVC = dataItemDetail.premature.singlePVC;
            ecgResult.prematureTotalVT = dataItemDetail.premature.totalVT;
        }

        if (dataItemDetail.snb != null) {
            ecgResult.snbTotalDuration = dataItemDetail.snb.totalDuration;
            ecgResult.snbMaxBeatCount = dataItemDetail.snb.maxBeatCount;
            ecgResult.snbIdx = dataItemDetail.snb.idx;
            ecgResult.snbMaxDuration = dataItemDetail.snb.maxDuration;
        }

        if (dataItemDetail.snt != null) {
            ecgResult.sntTotalDuration = dataItemDetail.snt.totalDuration;
            ecgResult.sntMaxBeatCount = dataItemDetail.snt.maxBeatCount;
            ecgResult.sntIdx = dataItemDetail.snt.idx;
            ecgResult.sntMaxDuration = dataItemDetail.snt.maxDuration;
        }

        if (dataItemDetail.hrv != null) {
            ecgResult.hrvHighFrequencyPower = dataItemDetail.hrv.highFrequencyPower;
            ecgResult.hrvRmssd = dataItemDetail.hrv.rmssd;
            ecgResult.hrvLowFrequencyPower = dataItemDetail.hrv.lowFrequencyPower;
            ecgResult.hrvSdann =dataItemDetail.hrv.sdann;
            ecgResult.hrvSdnn = dataItemDetail.hrv.sdnn;
            ecgResult.hrvPnn50 = dataItemDetail.hrv.pnn50;
        }

        ecgResult.totalBeats = dataItemDetail.ecgResult.totalBeats;

        // N and SN come from the result block here, while the other patient writer takes them from
        // the AI premature group.
        ecgResult.N = dataItemDetail.ecgResult.N;
        ecgResult.SN = dataItemDetail.ecgResult.SN;

        // Joined with '#' exactly as in the other patient writer.
        if (dataItemDetail.labels != null && dataItemDetail.labels.size() > 0) {
            StringBuilder sLabels = new StringBuilder();

            for (String r : dataItemDetail.labels) {
                sLabels.append(r);
                sLabels.append("#");
            }

            ecgResult.labels = sLabels.length() == 0 ? "" : sLabels.substring(0, sLabels
                    .length() - 1);
        }

        // Same N rule as the other patient writer: N equal to 0 marks arrhythmia and anything else
        // normal.
        ecgResult.des = ecgResult.N == 0 ? "心律失常" : "正常";
        ecgResult.isArrhythmiaFound = ecgResult.N == 0;

        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        dbHelper.insertOrUpdateEcgResultSumup(ecgResult);


        final DataItemDetail.DataItemDTO entityDataItemOfEcgForFriend = dataItemDetail.dataItem;


        final String dataItemId;
        final long totalDateStart;
        final long totalDateEnd;

        {
            // Same create-or-reuse rule for the data-item row as the other patient writer; the
            // view dates come from DataItemDetail.
            LLModelDataItem item = LLModelDataItem.getDataItem(context, entityDataItemOfEcgForFriend.dataItemId);

            if (item == null) {
                item = new LLModelDataItem();
                item.userId = userPatient.userId;
                dataItemId = item.dataItemId = entityDataItemOfEcgForFriend.dataItemId;

                item.dataItemType = entityDataItemOfEcgForFriend.dataItemType;
                item.totalDateStart = totalDateStart = entityDataItemOfEcgForFriend.totalDateStart;
                item.totalDateEnd = totalDateEnd = entityDataItemOfEcgForFriend.totalDateEnd;
                if (LLModelDataItem.insertOrUpdate(context, item) == false) {
                    return null;
                }
            } else {
                dataItemId = item.dataItemId;
                totalDateStart = item.totalDateStart = entityDataItemOfEcgForFriend.totalDateStart;
                totalDateEnd = item.totalDateEnd = entityDataItemOfEcgForFriend.totalDateEnd;
            }
        }



        LLViewDataHistoryEcgItem historyEcgItem = new LLViewDataHistoryEcgItem();

        historyEcgItem.dataItemId = dataItemId;
        historyEcgItem.historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
        historyEcgItem.dateStart = new Date(totalDateStart);
        historyEcgItem.dateEnd = new Date(totalDateEnd);
        historyEcgItem.des = ecgResult.N == 0 ? "心律失常" : "正常";
        historyEcgItem.isFriendItem = false;
        historyEcgItem.isPatientItem = true;
        historyEcgItem.userIdFriend = entityDataItemOfEcgForFriend.userId;
        historyEcgItem.userIdPatient = userPatient.userId;

        // Passes the context kept from the caller, which the alert-level fallback needs for its
        // localized strings.
        copyModelEcgResult2ViewData(context, ecgResult, historyEcgItem);

        return historyEcgItem;
    }

    /**
     * Copies the stream into file in 1024-byte blocks until read returns -1, replacing any
     * existing file. Both streams are closed whether or not the copy completes. If the copy
     * fails, the partial file is removed and the error is rethrown.
     */
    private static void writeFile(File file, InputStream fs1) {
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(file);
            // Copy buffer for the loop below.
            byte[] b = new byte[1024];
            int nRead;

            // read returns how many bytes it actually filled, possibly fewer than 1024, so only
            // nRead bytes are written on each pass.
            while ((nRead = fs1.read(b)) != -1) {
                fs.write(b, 0, nRead);
            }
        } catch (Exception e) {
            file.delete();
            // Rethrowing unchecked lets the doOnNext step in downloadFile fail its chain, which
            // then emits false.
            throw new RuntimeException(e);
        } finally {
            try {
                fs1.close();
            } catch (Exception e) {
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
