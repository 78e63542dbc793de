/*
 * Turns locally stored ECG, heart-rate, subhealth, pressure and energy records into view-data
 * objects for one app-wide singleton, and pulls a friend's ECG records from the server into the
 * local models. Almost every query goes through static model helpers such as LLModelDataItem and
 * LLModelEcgItem, passing the shared Context field, so init or setActivity must run before
 * anything else and destory clears it again. Hourly time reports and intensity-level sport reports
 * are built by grouping ECG items and adding up their arrhythmia counts, arrhythmia durations and
 * ST-segment spans. The friend refresh is an RxJava chain: it sends a network request, splits the
 * reply into items, writes each item to the database and then calls back on the main thread.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.BusinessLogicLayer.HRR.LDResultSetHRRecovery;
import cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth.LDResultSetSubhealth;
import cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth.LDSubhealthHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLResultSetEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLResultSetHr;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataEnergyItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItemResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataPressureItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataSportReport;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataSportReportItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataTimeReportItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LDModelSportReport;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSubHealth;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEnergyItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.NetCallback.RefreshHistoryEcgItemsForFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.RefreshHistoryHrDetailForFriendResponseHandler;
import cn.nortevex.ldlogic.Util.LLHelper;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.UtilDate;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.AsyncEmitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LLPersistenceDataManager {

    /**
     * Created eagerly when the class loads, so sharedInstance always returns this same object, and
     * every caller shares its Context field and main-thread handler.
     */
    private static LLPersistenceDataManager instance = new LLPersistenceDataManager();
    private static final String TAG = LLPersistenceDataManager.class.getSimpleName();
    /**
     * Keys for the server's JSON replies. The payload sits under kData, and a reply counts as
     * successful only when its kErrorCode field equals ERROR_SUCCESS; otherwise kErrorMsg supplies
     * the text passed to failure callbacks.
     */
    private static final String kData = "data";
    private static final int ERROR_SUCCESS = 0;
    private static final String kErrorCode = "errorCode";
    private static final String kErrorMsg = "errorMsg";
    /**
     * Bound to the main Looper, so Runnables passed to runOnUiThread run on the UI thread
     * whichever thread the network callback used.
     */
    private Handler mHandlerUiThread = new Handler(Looper.getMainLooper());

    /**
     * Context handed to every model query, resource lookup and network call below. It is null
     * until init or setActivity runs and null again after destory, so calling any query method
     * before setup hands null to the model layer.
     */
    private Context activity;

    private LLPersistenceDataManager() {
    }

    public static LLPersistenceDataManager sharedInstance() {
        return instance;
    }

    /**
     * Stores the Activity in the same Context field that init uses; whichever of the two runs last
     * wins.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Has the same effect as setActivity but takes any Context, and it logs the call.
     */
    public void init(Context activity){
        Log.d(TAG, "initialize");
        this.activity = activity;
    }
    /**
     * After this call, methods that query models or read string resources get a null Context until
     * init or setActivity runs again.
     */
    public void destory() {
        this.activity = null;
    }

    /**
     * Reads the current user id from LLModelLogin and delegates to the single-argument
     * getHistoryEcgItems. The friend variant below runs the same query with the friend's userId,
     * so friend items are built only from what is already stored locally, for example after
     * refreshHistoryEcgItemsForFriend.
     */
    public ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItems() {
        return getHistoryEcgItems(LLModelLogin.getCurLoginUserId(activity));
    }

    public ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItemsForFriend(LLModelUser userFriend) {
        return getHistoryEcgItems(userFriend.userId);
    }

    /**
     * Passes 100 and 0 in the argument slots that the paged getHistoryEcgItems fills with numDays
     * and skipCount, anchored at the current time. The result is then capped by
     * getTimeReport(ArrayList) to about 24 hours of data and at most 24 hourly items.
     */
    public ArrayList<LLViewDataTimeReportItem> getTimeReport() {
        return getTimeReport(LLModelDataItem.getDataItemsForEcg(activity, LLModelLogin.getCurLoginUserId(activity), new Date(), 100, 0));
    }

    /**
     * Reads the current user from LDUser rather than LLModelLogin, and selects only the data items
     * that getDataItemsForEcgBetweenTime returns for the two timestamps. Those items then go
     * through the same 24-hour report building.
     */
    public ArrayList<LLViewDataTimeReportItem> getTimeReport(long timeStampStart, long timeStampEnd) {
        return getTimeReport(LLModelDataItem.getDataItemsForEcgBetweenTime(activity, LDUser.sharedInstance().curLoginUserId(), timeStampStart, timeStampEnd));
    }

    /**
     * Builds hourly report items from the data items that getCurDayDataItems returns. Unlike
     * getTimeReport(ArrayList), it has no 24-hour or 24-item cap, so every group found becomes an
     * item.
     */
    public ArrayList<LLViewDataTimeReportItem> getTimeReport2() {
        ArrayList<LLViewDataTimeReportItem> viewDataTimeReportItems = new ArrayList<>();
        ArrayList<LLModelDataItem> modelDataItems = LLModelDataItem.getCurDayDataItems(activity);
        ArrayList<LLModelEcgItem> modelEcgItems = new ArrayList<>();
        for (LLModelDataItem modelDataItem : modelDataItems) {
            ArrayList<LLModelEcgItem> modelEcgItemsPiece = LLModelEcgItem.getTimeReportEcgItemsForDataItem(activity, modelDataItem);
            modelEcgItems.addAll(modelEcgItemsPiece);
        }

        // 把modelEcg分小时存放
        ArrayList<LLModelEcgItem> modelEcgItemsPerHour = new ArrayList<>();
        // Groups consecutive ECG items whose start times give the same UtilDate.getHourOfUnixTime
        // value, and closes a group at the first change. For example, starts in hours 9, 9, 10 and
        // 12 give the groups [9, 9], [10] and [12]. Items are not sorted here, so the grouping
        // follows the order the model queries return.
        for (int i = 0; i < modelEcgItems.size(); i++) {
            LLModelEcgItem ecgItem = modelEcgItems.get(i);
            if (i == 0) {
                modelEcgItemsPerHour.add(ecgItem);
            } else {
                LLModelEcgItem preEcgItem = modelEcgItems.get(i - 1);
                if (UtilDate.getHourOfUnixTime(ecgItem.dateStart) == UtilDate.getHourOfUnixTime(preEcgItem.dateStart)) {
                    modelEcgItemsPerHour.add(ecgItem);
                } else {
                    // The finished group is summarised before the list is cleared and reused;
                    // clearing first would hand getTimeReportItem an empty list and produce a
                    // blank item.
                    LLViewDataTimeReportItem item = getTimeReportItem(modelEcgItemsPerHour);
                    viewDataTimeReportItems.add(item);
                    modelEcgItemsPerHour.clear();
                    modelEcgItemsPerHour.add(ecgItem);
                }
            }
        }
        // Flushes the group still open when the loop ends; without this the last hour would be
        // lost. With no ECG items nothing is added, and an empty list is returned.
        if (modelEcgItemsPerHour.size() > 0) {
            LLViewDataTimeReportItem item = getTimeReportItem(modelEcgItemsPerHour);
            viewDataTimeReportItems.add(item);
            modelEcgItemsPerHour.clear();
        }
        return viewDataTimeReportItems;
    }

    /**
     * Any exception from the subhealth lookup is printed and swallowed, so a null result can mean
     * either no data in the range or a failed lookup.
     */
    public LDViewDataSubhealthItem getSubhealthItem(long startTimeStamp, long endTimeStamp) {
        LDViewDataSubhealthItem subhealthItem = null;
        try {
            subhealthItem = new LDSubhealthHistory().getSubhealthItem(activity, LDUser.sharedInstance().curLoginUserId(), startTimeStamp, endTimeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subhealthItem;
    }

    /**
     * Passes the per-poll heart-rate values, R times, appended bytes and beat start times straight
     * to a new LDSubhealthHistory; this method adds no processing of its own.
     */
    public LDViewDataSubhealthItem calSubhealthItem(short[] hrValuesPerEcgPolling, int[] rTimesPerEcgPolling, byte[] appendByte, int[] eachBeatStartTime) {
        return new LDSubhealthHistory().calSubhealthItem(hrValuesPerEcgPolling, rTimesPerEcgPolling, appendByte, eachBeatStartTime);
    }

    /**
     * Each of these getters builds a new result-set object from the shared Context and a user id;
     * nothing is cached between calls. The HR-recovery, subhealth and whole-history variants take
     * the user from LLModelLogin or the argument, the ranged one from LDUser.
     */
    public LDResultSetSubhealth getHistorySubhealth(String userId) {
        return new LDResultSetSubhealth(this.activity, userId);
    }

    public LDResultSetHRRecovery getHRRecovery() {
        return new LDResultSetHRRecovery(this.activity, LLModelLogin.getCurLoginUserId(activity));
    }

    public LLResultSetHr getHistoryHr(long startTimeStamp, long endTimeStamp) {
        return new LLResultSetHr(this.activity, LDUser.sharedInstance().curLoginUserId(), startTimeStamp, endTimeStamp);
    }

    public LLResultSetHr getHistoryHr() {
        return new LLResultSetHr(this.activity, LLModelLogin.getCurLoginUserId(activity));
    }

    /**
     * Passes both the current LDUser id and the friend's id, unlike the pressure and ECG friend
     * variants, which pass only the friend's id.
     */
    public LLResultSetHr getHistoryHrForFriend(LLModelUser friendUser) {
        return new LLResultSetHr(this.activity, LDUser.sharedInstance().curLoginUserId(), friendUser.userId);
    }

    /**
     * Opens a short-lived LLResultSetHr, reads a single item, then closes the result set before
     * returning. The item is read out first, so the returned object does not depend on the closed
     * result set. The two methods that follow use the same open, query and close pattern.
     */
    public LLViewDataHistoryHrItem getItemHrItemBuId(String itemId) {
        LLResultSetHr resultSetHr = new LLResultSetHr(this.activity);
        LLViewDataHistoryHrItem viewDataHistoryHrItem = resultSetHr.getViewDataHistoryHrItemById(activity, itemId);
        resultSetHr.close();
        return viewDataHistoryHrItem;
    }

    /**
     * Asks the result set for the current LDUser's latest heart-rate item after the timestamp; the
     * next method does the same for the latest item before it.
     */
    public LLViewDataHistoryHrItem getLatestHistoryHrItemAfterTime(long timeStamp) {
        LLResultSetHr resultSetHr = new LLResultSetHr(this.activity);
        LLViewDataHistoryHrItem viewDataHistoryHrItem = resultSetHr.getLatestViewDataHistoryHrItemAfterTime(LDUser.sharedInstance().curLoginUserId(), timeStamp);
        resultSetHr.close();
        return viewDataHistoryHrItem;
    }

    public LLViewDataHistoryHrItem getLatestHistoryHrItemBeforeTime(long timeStamp) {
        LLResultSetHr resultSetHr = new LLResultSetHr(this.activity);
        LLViewDataHistoryHrItem viewDataHistoryHrItem = resultSetHr.getLatestViewDataHistoryHrItemBeforeTime(LDUser.sharedInstance().curLoginUserId(), timeStamp);
        resultSetHr.close();
        return viewDataHistoryHrItem;
    }

    /**
     * The own-user and friend variants for pressure and energy differ only in which userId reaches
     * the private builders further down.
     */
    public ArrayList<LLViewDataPressureItem> getPressureItems() {
        return getPressureItems(LLModelLogin.getCurLoginUserId(activity));
    }

    public ArrayList<LLViewDataPressureItem> getPressureItemsForFriend(LLModelUser friendUser) {
        return getPressureItems(friendUser.userId);
    }

    public ArrayList<LLViewDataEnergyItem> getEnergyItems() {
        return getEnergyItems(LLModelLogin.getCurLoginUserId(activity));
    }

    public ArrayList<LLViewDataEnergyItem> getEnergyItemsForFriend(LLModelUser friendUser) {
        return getEnergyItems(friendUser.userId);
    }

    /**
     * Passes 50 and 0 in the argument slots used elsewhere for numDays and skipCount, anchored at
     * now. getSportReport(ArrayList) then keeps only about the first 24 hours of those items.
     */
    public LLViewDataSportReport getSportReport() {
        ArrayList<LLModelDataItem> modelDataItems = LLModelDataItem.getDataItemsForEcg(activity, LLModelLogin.getCurLoginUserId(activity), new Date(), 50, 0);
        return getSportReport(modelDataItems);
    }

    public LLViewDataSportReport getSportReport(long timeStampStart, long timeStampEnd) {
        ArrayList<LLModelDataItem> modelDataItems = LLModelDataItem.getDataItemsForEcgBetweenTime(activity, LDUser.sharedInstance().curLoginUserId(), timeStampStart, timeStampEnd);
        return getSportReport(modelDataItems);
    }

    /**
     * Returns a new ECG result set bound to the shared Context for the chosen history item.
     */
    public LLResultSetEcg getHistoryEcgDetailForHistoryEcgItem(LLViewDataHistoryEcgItem historyEcgItem) {
        return new LLResultSetEcg(this.activity, historyEcgItem);
    }

    /**
     * Sends one request for the friend's ECG data, splits the returned array into objects and
     * stores each object locally, then reports the outcome on the main thread. A server error code
     * or a network failure reaches onRefreshFailure with code -1. Completion calls
     * onRefreshSuccess even if some items were skipped because a database write returned false,
     * since those early returns raise no error. Subscribing here runs the whole chain; the request
     * is not sent until then.
     */
    public void refreshHistoryEcgItemsForFriend(final LLModelUser userFriend, final RefreshHistoryEcgItemsForFriendResponseHandler handler) {
        Observable.just(userFriend)
                .flatMap(new Func1<LLModelUser, Observable<JSONArray>>() {
                    @Override
                    public Observable<JSONArray> call(LLModelUser userFriend) {
                        // The request is built inside the flatMap, so the login user and the
                        // friend's last stored ECG item are read on the subscribeOn thread and not
                        // on the calling thread.
                        return requestGetDataItemsOfEcgForFriend(userFriend);
                    }
                })
                .flatMap(new Func1<JSONArray, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(JSONArray jsonArray) {
                        // Entries that are not JSON objects are printed and dropped. An empty
                        // array emits nothing, so the stream completes at once and
                        // onRefreshSuccess still fires.
                        ArrayList<JSONObject> datas = new ArrayList<JSONObject>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject data = jsonArray.getJSONObject(i);
                                datas.add(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return Observable.from(datas);
                    }
                })
                .doOnNext(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // An entry with no or empty "ecgItems" is skipped entirely; its
                        // "ecgResult" and "dataItem" are never stored. This callback runs before
                        // observeOn, so the database writes happen off the main thread.
                        JSONArray jsonArrayEcgItems = jsonObject.optJSONArray("ecgItems");
                        if (jsonArrayEcgItems != null && jsonArrayEcgItems.length() != 0) {
                            ArrayList<LLModelEcgItem> modelEcgItems = new ArrayList<>();
                            for (int i = 0; i < jsonArrayEcgItems.length(); i++) {
                                JSONObject jsonObjectEcgItem = jsonArrayEcgItems.optJSONObject(i);
                                if (jsonObjectEcgItem != null) {
                                    LLModelEcgItem modelEcgItem = LLHelper.getEcgItemFromJsonObject(jsonObjectEcgItem);
                                    modelEcgItems.add(modelEcgItem);
                                }
                            }
                            // The three writes are chained in order: the ECG result is stored only
                            // if all of this entry's ECG items were saved, and the friend data
                            // item only if the result was saved. A failed step leaves the later
                            // records unwritten, and the return value of the last write is
                            // ignored.
                            if (!LLModelEcgItem.insertOrUpdate(activity, modelEcgItems)) {
                                return;
                            }
                            JSONObject jsonObjectEcgResult = jsonObject.optJSONObject("ecgResult");
                            // Unlike the ecgItems loop, this passes optJSONObject's result
                            // straight to the helper, so an entry without "ecgResult" hands it
                            // null; an exception thrown inside doOnNext ends the stream through
                            // the error callback.
                            LLModelEcgResult modelEcgResult = LLHelper.getEcgResultFromJsonObject(jsonObjectEcgResult);
                            if (!LLModelEcgResult.insertOrUpdate(activity, modelEcgResult)) {
                                return;
                            }

                            JSONObject jsonObjectDataItem = jsonObject.optJSONObject("dataItem");
                            LLModelDataItemFriend modelDataItemFriend = LLHelper.getDataItemFriendFromJsonObject(jsonObjectDataItem);
                            LLModelDataItemFriend.insertOrUpdate(activity, modelDataItemFriend);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JSONObject>() {
                    // Individual entries need no UI work here; success is reported only once,
                    // through the completion callback.
                    @Override
                    public void call(JSONObject jsonObject) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error in the chain is reported with code -1 and the Throwable's
                        // string form. Rx calls either this callback or the completion callback,
                        // never both.
                        handler.onRefreshFailure(-1, throwable.toString());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        handler.onRefreshSuccess();
                    }
                });
    }

    /**
     * Returns null in two cases: when no data item has this id, and when the data item exists but
     * has no stored ECG result. The list builders below instead keep items that have no result and
     * leave their result fields at defaults.
     */
    public LLViewDataHistoryEcgItem getHistoryEcgItem(String dataItemId) {
        LLModelDataItem modelDataItem = LLModelDataItem.getDataItem(activity, dataItemId);
        LLViewDataHistoryEcgItem item = null;
        if (modelDataItem != null) {
            item = new LLViewDataHistoryEcgItem();
            item.dataItemId = modelDataItem.dataItemId;
            LLViewDataHistoryEcgItemResult historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
            item.historyEcgItemResult = historyEcgItemResult;
            item.dateStart = new Date(modelDataItem.totalDateStart);
            item.dateEnd = new Date(modelDataItem.totalDateEnd);

            LLModelEcgResult modelEcgResult = LLModelEcgResult.getEcgResultForDataItem(activity, modelDataItem);
            if (modelEcgResult != null) {
                item.des = modelEcgResult.des;
                copyModelEcgResult2ViewDataHistoryEcgItem(modelEcgResult, item);
            } else {
                item = null;
            }
        }
        return item;
    }

    /**
     * Copies every field of the stored ECG result into the view item's result object. That object
     * must already be attached to item.historyEcgItemResult, which all callers do before calling
     * this. The min and max heart rate come from the model's hrMinHr and hrMaxHr, and prematureN
     * and prematureSN from N and SN.
     */
    private void copyModelEcgResult2ViewDataHistoryEcgItem(LLModelEcgResult modelEcgResult, LLViewDataHistoryEcgItem item) {
        item.des = modelEcgResult.des;
        LLViewDataHistoryEcgItemResult historyEcgItemResult = item.historyEcgItemResult;
        historyEcgItemResult.hrMean = modelEcgResult.hrMean;
        historyEcgItemResult.hrMeanType = modelEcgResult.hrMeanType;
        historyEcgItemResult.breathMean = modelEcgResult.breathMean;
        historyEcgItemResult.breathMeanType = modelEcgResult.breathMeanType;

        historyEcgItemResult.isArrhythmiaFound = modelEcgResult.isArrhythmiaFound;
        historyEcgItemResult.pvcCount = modelEcgResult.pvcCount;
        historyEcgItemResult.maxHr = modelEcgResult.hrMaxHr;
        historyEcgItemResult.minHr = modelEcgResult.hrMinHr;
        historyEcgItemResult.highFreqArrhythmiaCount = modelEcgResult.highFreqArrhythmiaCount;
        historyEcgItemResult.highFreqArrhythmiaIndexEnd = modelEcgResult.highFreqArrhythmiaIndexEnd;
        historyEcgItemResult.highFreqArrhythmiaIndexStart = modelEcgResult.highFreqArrhythmiaIndexStart;
        historyEcgItemResult.pvcRatePerMin = modelEcgResult.pvcRatePerMin;
        historyEcgItemResult.pacCount = modelEcgResult.pacCount;
        historyEcgItemResult.pacRatePerMin = modelEcgResult.pacRatePerMin;
        historyEcgItemResult.pncCount = modelEcgResult.pncCount;
        historyEcgItemResult.pncRatePerMin = modelEcgResult.pncRatePerMin;
        historyEcgItemResult.arrhythmiaSumup = modelEcgResult.arrhythmiaSumup;
        historyEcgItemResult.isMyocardialIschemiaFound = modelEcgResult.isMyocardialIschemiaFound;
        historyEcgItemResult.stDownMinRatePerHour = modelEcgResult.stDownMinRatePerHour;
        historyEcgItemResult.stUpMinRatePerHour = modelEcgResult.stUpMinRatePerHour;
        historyEcgItemResult.myocardialIschemiaSumup = modelEcgResult.myocardialIschemiaSumup;
        historyEcgItemResult.alertLevel = modelEcgResult.alertLevel;
        // 未知级别时按心律失常结论推断
        if (historyEcgItemResult.alertLevel == LLModelEcgResult.ALERT_LEVEL_UNKNOW) {
            if (!TextUtils.isEmpty(historyEcgItemResult.arrhythmiaSumup)) {
                if (historyEcgItemResult.arrhythmiaSumup.equals(activity.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Accidental))) {
                    // historyEcgItemResult and item.historyEcgItemResult are the same object, so
                    // writing through either updates the result being built.
                    item.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_ACCIDENTAL;
                } else if (historyEcgItemResult.arrhythmiaSumup.equals(activity.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Frequent))) {
                    item.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_FREQUENT;
                } else if (historyEcgItemResult.arrhythmiaSumup.equals(activity.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Serious))) {
                    item.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_SERIOUS;
                }
            }
        }

        historyEcgItemResult.tachycardiaSinusTime = modelEcgResult.tachycardiaSinusTime;
        historyEcgItemResult.bradycardiaSinusTime = modelEcgResult.bradycardiaSinusTime;
        historyEcgItemResult.tachycardiaVentricularTime = modelEcgResult.tachycardiaVentricularTime;
        historyEcgItemResult.tachycardiaSupraventricularTime = modelEcgResult.tachycardiaSupraventricularTime;
        historyEcgItemResult.atrialFlutterTime = modelEcgResult.atrialFlutterTime;
        historyEcgItemResult.atrialFibrillationTime = modelEcgResult.atrialFibrillationTime;
        historyEcgItemResult.ventricularFibrillationTime = modelEcgResult.ventricularFibrillationTime;
        historyEcgItemResult.stUpTime = modelEcgResult.stUpTime;
        historyEcgItemResult.stDownTime = modelEcgResult.stDownTime;
        historyEcgItemResult.heartScore = modelEcgResult.heartScore;

        historyEcgItemResult.prematureSinglePAC = modelEcgResult.prematureSinglePAC;
        historyEcgItemResult.prematureBigEminyPAC = modelEcgResult.prematureBigEminyPAC;
        historyEcgItemResult.prematurePairedPVC = modelEcgResult.prematurePairedPVC;
        historyEcgItemResult.prematurebigEminyPVC = modelEcgResult.prematurebigEminyPVC;
        historyEcgItemResult.prematuretTriadPAC = modelEcgResult.prematuretTriadPAC;
        historyEcgItemResult.prematureTotalPAC = modelEcgResult.prematureTotalPAC;
        historyEcgItemResult.prematureTotalSVT = modelEcgResult.prematureTotalSVT;
        historyEcgItemResult.prematurePairedPAC = modelEcgResult.prematurePairedPAC;
        historyEcgItemResult.prematureTotalPVC = modelEcgResult.prematureTotalPVC;
        historyEcgItemResult.prematureTriadPVC = modelEcgResult.prematureTriadPVC;
        historyEcgItemResult.prematureSinglePVC = modelEcgResult.prematureSinglePVC;
        historyEcgItemResult.prematureTotalVT = modelEcgResult.prematureTotalVT;

        historyEcgItemResult.snbTotalDuration = modelEcgResult.snbTotalDuration;
        historyEcgItemResult.snbMaxBeatCount = modelEcgResult.snbMaxBeatCount;
        historyEcgItemResult.snbIdx = modelEcgResult.snbIdx;
        historyEcgItemResult.snbMaxDuration = modelEcgResult.snbMaxDuration;

        historyEcgItemResult.sntTotalDuration = modelEcgResult.sntTotalDuration;
        historyEcgItemResult.sntMaxBeatCount = modelEcgResult.sntMaxBeatCount;
        historyEcgItemResult.sntIdx = modelEcgResult.sntIdx;
        historyEcgItemResult.sntMaxDuration = modelEcgResult.sntMaxDuration;

        historyEcgItemResult.hrvHighFrequencyPower = modelEcgResult.hrvHighFrequencyPower;
        historyEcgItemResult.hrvRmssd = modelEcgResult.hrvRmssd;
        historyEcgItemResult.hrvLowFrequencyPower = modelEcgResult.hrvLowFrequencyPower;
        historyEcgItemResult.hrvSdann = modelEcgResult.hrvSdann;
        historyEcgItemResult.hrvSdnn = modelEcgResult.hrvSdnn;
        historyEcgItemResult.hrvPnn50 = modelEcgResult.hrvPnn50;
        historyEcgItemResult.hrvSdnnIndex = modelEcgResult.hrvSdnnIndex;

        // labels and doctorResult are assigned by reference, not copied element by element here.
        historyEcgItemResult.totalBeats = modelEcgResult.totalBeats;
        historyEcgItemResult.doctorResult = modelEcgResult.doctorResult;
        historyEcgItemResult.labels = modelEcgResult.labels;
        historyEcgItemResult.prematureN = modelEcgResult.N;
        historyEcgItemResult.prematureSN = modelEcgResult.SN;
        historyEcgItemResult.isUpload = modelEcgResult.isUpload;
    }

    /**
     * Takes the user from LLModelLogin; numDays is carried through to the private overload.
     */
    public ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItemsByTimeReport(Date timeReportTimeStamp, int numDays, int skipCount) {
        return getHistoryEcgItemsByTimeReport(LLModelLogin.getCurLoginUserId(activity), timeReportTimeStamp, numDays, skipCount);
    }

    /**
     * Finds the first data item, in the order returned, whose time-report ECG items add up to a
     * nonzero heart-rate sum, and returns a list holding just that one item, or an empty list. The
     * model query is called with 0 in the slot where getHistoryEcgItems passes numDays, and a null
     * timestamp means now.
     */
    private ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItemsByTimeReport(String userId, Date timeReportTimeStamp, int numDays, int skipCount) {
        ArrayList<LLViewDataHistoryEcgItem> historyEcgItems = new ArrayList<>();
        Date timeStamp = timeReportTimeStamp == null ? new Date() : timeReportTimeStamp;
        ArrayList<LLModelDataItem> modelDataItems = LLModelDataItem.getDataItemsForEcg(activity, userId, timeStamp, 0, skipCount);
        for (int i = 0; i < modelDataItems.size(); i++) {
            int hrMean = 0;
            LLModelDataItem modelDataItem = modelDataItems.get(i);
            ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getTimeReportEcgItemsForDataItem(activity, modelDataItem);
            // Sums hrMean only over the leading run of ECG items that have a heart-rate result;
            // the first item without one stops the sum. For example, items with means 70, 72, then
            // a null result give 142, and any items after the null are ignored.
            for (int j = 0; j < ecgItems.size(); j++) {
                LLModelEcgItem ecgItem = ecgItems.get(j);
                if (ecgItem.resultHr != null) {
                    hrMean += ecgItem.resultHr.hrMean;
                } else {
                    break;
                }
            }
            // Data items with no leading heart-rate results, or whose sum is exactly 0, are
            // skipped, and the search moves on to the next data item.
            if (hrMean == 0) {
                continue;
            }

            LLViewDataHistoryEcgItem item = new LLViewDataHistoryEcgItem();
            item.dataItemId = modelDataItem.dataItemId;
            LLViewDataHistoryEcgItemResult historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
            item.historyEcgItemResult = historyEcgItemResult;
            item.dateStart = new Date(modelDataItem.totalDateStart);
            item.dateEnd = new Date(modelDataItem.totalDateEnd);

            LLModelEcgResult modelEcgResult = LLModelEcgResult.getEcgResultForDataItem(activity, modelDataItem);
            if (modelEcgResult != null) {
                item.des = modelEcgResult.des;
                copyModelEcgResult2ViewDataHistoryEcgItem(modelEcgResult, item);
            }
            historyEcgItems.add(item);
            // Stops after the first accepted data item, so the list never holds more than one
            // entry.
            break;
        }
        return historyEcgItems;

    }

    public ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItems(Date timeReportTimeStamp, int numDays, int skipCount) {
        return getHistoryEcgItems(LLModelLogin.getCurLoginUserId(activity), timeReportTimeStamp, numDays, skipCount);
    }

    /**
     * Builds one view item per data item that getDataItemsForEcg returns for this user, time
     * anchor, numDays and skipCount, with a null anchor meaning now. Data items without a stored
     * ECG result are still listed, with their result fields left at defaults.
     */
    private ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItems(String userId, Date historyEcgItemsTimeStamp, int numDays, int skipCount) {
        ArrayList<LLViewDataHistoryEcgItem> historyEcgItems = new ArrayList<>();
        Date timeStamp = historyEcgItemsTimeStamp == null ? new Date() : historyEcgItemsTimeStamp;
        ArrayList<LLModelDataItem> modelDataItems = LLModelDataItem.getDataItemsForEcg(activity, userId, timeStamp, numDays, skipCount);
        for (int i = 0; i < modelDataItems.size(); i++) {
            LLModelDataItem modelDataItem = modelDataItems.get(i);

            LLViewDataHistoryEcgItem item = new LLViewDataHistoryEcgItem();
            item.dataItemId = modelDataItem.dataItemId;
            LLViewDataHistoryEcgItemResult historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
            item.historyEcgItemResult = historyEcgItemResult;
            item.dateStart = new Date(modelDataItem.totalDateStart);
            item.dateEnd = new Date(modelDataItem.totalDateEnd);

            LLModelEcgResult modelEcgResult = LLModelEcgResult.getEcgResultForDataItem(activity, modelDataItem);
            if (modelEcgResult != null) {
                item.des = modelEcgResult.des;
                copyModelEcgResult2ViewDataHistoryEcgItem(modelEcgResult, item);
            }
            historyEcgItems.add(item);
        }
        return historyEcgItems;
    }

    /**
     * Same mapping as the paged overload but over every ECG data item that the single-argument
     * model query returns for the user.
     */
    private ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItems(String userId) {
        ArrayList<LLViewDataHistoryEcgItem> historyEcgItems = new ArrayList<>();
        for (LLModelDataItem modelDataItem : LLModelDataItem.getDataItemsForEcg(activity, userId)) {
            LLViewDataHistoryEcgItem item = new LLViewDataHistoryEcgItem();
            item.dataItemId = modelDataItem.dataItemId;
            LLViewDataHistoryEcgItemResult historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
            item.historyEcgItemResult = historyEcgItemResult;
            item.dateStart = new Date(modelDataItem.totalDateStart);
            item.dateEnd = new Date(modelDataItem.totalDateEnd);

            LLModelEcgResult modelEcgResult = LLModelEcgResult.getEcgResultForDataItem(activity, modelDataItem);
            if (modelEcgResult != null) {
                item.des = modelEcgResult.des;
                copyModelEcgResult2ViewDataHistoryEcgItem(modelEcgResult, item);
            }
            historyEcgItems.add(item);
        }
        return historyEcgItems;
    }

    /**
     * Gathers time-report ECG items from the data items in the order given and then splits them
     * into hourly report items. It stops reading data items once their summed durations reach 24
     * hours, and it produces at most 24 hourly items.
     */
    public ArrayList<LLViewDataTimeReportItem> getTimeReport(ArrayList<LLModelDataItem> modelDataItemsIn) {
        ArrayList<LLViewDataTimeReportItem> timeReportItems = new ArrayList<>();
        ArrayList<LLModelEcgItem> modelEcgItemsIn = new ArrayList<>();
        // 最多取24小时的数据
        long dataItemsTotalTime = 0;
        for (LLModelDataItem modelDataItem : modelDataItemsIn) {
            ArrayList<LLModelEcgItem> modelEcgItemsPiece = LLModelEcgItem.getTimeReportEcgItemsForDataItem(activity, modelDataItem);
            modelEcgItemsIn.addAll(modelEcgItemsPiece);
            dataItemsTotalTime += modelDataItem.totalDateEnd - modelDataItem.totalDateStart;
            // The data item that crosses the limit is still included. For example, three 10-hour
            // items total 10, 20 and then 30 hours, so all three are read and the loop stops after
            // the third; 86,400,000 ms is 24 hours and fits in an int.
            if(24*60*60*1000 <= dataItemsTotalTime){
                break;
            }
        }

        // 把modelEcg分小时存放，最多24小时
        ArrayList<LLModelEcgItem> modelEcgItemsPerHour = new ArrayList<>();
        for (int i = 0; i < modelEcgItemsIn.size(); i++) {
            LLModelEcgItem ecgItem = modelEcgItemsIn.get(i);
            if (i == 0) {
                modelEcgItemsPerHour.add(ecgItem);
            } else {
                LLModelEcgItem preEcgItem = modelEcgItemsIn.get(i - 1);
                // Same consecutive-hour grouping as in getTimeReport2: a group closes whenever an
                // item's hour value differs from the previous item's.
                if (UtilDate.getHourOfUnixTime(ecgItem.dateStart) == UtilDate.getHourOfUnixTime(preEcgItem.dateStart)) {
                    modelEcgItemsPerHour.add(ecgItem);
                } else {
                    LLViewDataTimeReportItem item = getTimeReportItem(modelEcgItemsPerHour);
                    timeReportItems.add(item);
                    modelEcgItemsPerHour.clear();
                    // The group is cleared before this check, so breaking at 24 items discards the
                    // item that started the 25th group. The flush below then sees an empty list
                    // and adds nothing, keeping the result at 24.
                    if(timeReportItems.size() >= 24){
                        break;
                    }
                    modelEcgItemsPerHour.add(ecgItem);
                }
            }
        }
        if (modelEcgItemsPerHour.size() > 0) {
            LLViewDataTimeReportItem item = getTimeReportItem(modelEcgItemsPerHour);
            timeReportItems.add(item);
            modelEcgItemsPerHour.clear();
        }
        return timeReportItems;
    }

    /**
     * Summarises one hour's ECG items into a report item. Only items that have heart-rate and
     * breath results with hrMean between 30 and 250 are counted. An empty list returns a blank
     * item with no dates set, and if every item is filtered out the averages and ST rates come out
     * 0.
     */
    private LLViewDataTimeReportItem getTimeReportItem(ArrayList<LLModelEcgItem> modelEcgItemsPerHour) {
        LLViewDataTimeReportItem item = new LLViewDataTimeReportItem();
        if (modelEcgItemsPerHour.size() == 0) {
            return item;
        }

        // dateEnd is one second short of an hour after dateStart. For example, a start of 14:00:00
        // gives an end of 14:59:59.
        item.dateStart = UtilDate.zeroHourOfDate(new Date(modelEcgItemsPerHour.get(0).dateStart));
        item.dateEnd = new Date(item.dateStart.getTime() + 60 * 60 * 1000 - 1000);
        float hrMean = 0;
        float br = 0;
        int pvcCount = 0;
        int pacCount = 0;
        int pncCount = 0;
        boolean isArrhythmiaFound = false;
        double timeInterval = 0;
        int hrCount = 0;
        long tachycardiaSinusTime = 0;
        long bradycardiaSinusTime = 0;
        long tachycardiaVentricularTime = 0;
        long tachycardiaSupraventricularTime = 0;
        long atrialFlutterTime = 0;
        long atrialFibrillationTime = 0;
        long ventricularFibrillationTime = 0;
        long stUpTime = 0;
        long stDownTime = 0;
        double stDownTimeInterval = 0;
        double stUpTimeInterval = 0;
        for (LLModelEcgItem modelEcgItem : modelEcgItemsPerHour) {
            LLModelEcgItemResultHr modelEcgItemResultHr = modelEcgItem.resultHr;
            LLModelEcgItemResultBreath modelEcgItemResultBreath = modelEcgItem.resultBreath;
            // Items that fail this filter contribute nothing at all: no duration, no arrhythmias
            // and no ST spans.
            if (modelEcgItemResultHr == null || modelEcgItemResultBreath == null || modelEcgItemResultHr.hrMean < 30 || modelEcgItemResultHr.hrMean > 250) {
                continue;
            }
            long duration = modelEcgItem.dateEnd - modelEcgItem.dateStart;
            // Item durations are milliseconds, so the running timeInterval is in seconds.
            timeInterval += duration / 1000.0;
            hrCount++;
            hrMean += (float) modelEcgItemResultHr.hrMean;
            br += (float) modelEcgItemResultBreath.breathMean;
            for (LLModelEcgItemResultArrhythmia arrhythmia : modelEcgItem.resultArrhythmiaArrayList) {
                int arrhythmiaType = arrhythmia.arrhythmiaType;
                if (arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePVC) {
                    pvcCount++;
                } else if (arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePAC) {
                    pacCount++;
                } else if (arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePNC) {
                    pncCount++;
                } else if (arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeTachycardiaSinus) {
                    // Converts a sample-index span to milliseconds at the item's ECG sample rate.
                    // For example, indexes 1000 to 1500 at 250 Hz give 500 × 4 = 2000 ms. The
                    // compound assignment to a long truncates each addition separately. PVC, PAC
                    // and PNC are counted per event, not by duration.
                    tachycardiaSinusTime += (arrhythmia.indexEnd - arrhythmia.indexStart) * (1000.0 / modelEcgItem.ecgSampleRate);
                } else if (arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeTachycardiaVentricular) {
                    tachycardiaVentricularTime += (arrhythmia.indexEnd - arrhythmia.indexStart) * (1000.0 / modelEcgItem.ecgSampleRate);
                } else if (arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeTachycardiaSupraventricular) {
                    tachycardiaSupraventricularTime += (arrhythmia.indexEnd - arrhythmia.indexStart) * (1000.0 / modelEcgItem.ecgSampleRate);
                } else if (arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeBradycardiaSinus) {
                    bradycardiaSinusTime += (arrhythmia.indexEnd - arrhythmia.indexStart) * (1000.0 / modelEcgItem.ecgSampleRate);
                } else if (arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeAtrialFlutter) {
                    atrialFlutterTime += (arrhythmia.indexEnd - arrhythmia.indexStart) * (1000.0 / modelEcgItem.ecgSampleRate);
                } else if (arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeAtrialFibrillation) {
                    atrialFibrillationTime += (arrhythmia.indexEnd - arrhythmia.indexStart) * (1000.0 / modelEcgItem.ecgSampleRate);
                } else if (arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeVentricularFibrillation) {
                    ventricularFibrillationTime += (arrhythmia.indexEnd - arrhythmia.indexStart) * (1000.0 / modelEcgItem.ecgSampleRate);
                }
            }

            // ST spans are added up twice: in seconds for the hourly rate and in milliseconds for
            // the reported totals. For example, a span of 2500 samples at 250 Hz adds 10 s and
            // 10,000 ms.
            for (LLModelEcgItemResultSt st : modelEcgItem.resultStArrayList) {
                long duration2 = st.indexEnd - st.indexStart;
                if (st.stType == LLModelEcgItemResultSt.LLStTypeDown) {
                    stDownTimeInterval += (double) duration2 / modelEcgItem.ecgSampleRate;
                    stDownTime += duration2 * (1000.0 / modelEcgItem.ecgSampleRate);
                } else if (st.stType == LLModelEcgItemResultSt.LLStTypeUp) {
                    stUpTimeInterval += (double) duration2 / modelEcgItem.ecgSampleRate;
                    stUpTime += duration2 * (1000.0 / modelEcgItem.ecgSampleRate);
                }
            }

        }
        // Heart rate and breath share one divisor because an item is counted only when it has both
        // results.
        if (hrCount > 0) {
            hrMean /= hrCount;
            br /= hrCount;
        }
        item.hrMean = (int) hrMean;

        int breathMean = (int) br;
        item.breathMean = breathMean;
        // Breath is truncated to an int and then clamped to the range 0 to 60.
        if (breathMean > 60) {
            item.breathMean = 60;
        } else if (breathMean < 0) {
            item.breathMean = 0;
        }


        // Arrhythmia counts as found when any premature beat was counted or when the summed
        // duration of any timed rhythm type is positive.
        isArrhythmiaFound = (pvcCount > 0 || pacCount > 0 || pncCount > 0);
        isArrhythmiaFound = (tachycardiaSinusTime + tachycardiaVentricularTime + tachycardiaSupraventricularTime
                + bradycardiaSinusTime + atrialFlutterTime + atrialFibrillationTime
                + ventricularFibrillationTime > 0) || isArrhythmiaFound;
        item.isArrhythmiaFound = isArrhythmiaFound;

        // The hour count is rounded up twice, first to whole minutes and then to whole hours. For
        // example, 3000 s is 50 minutes and 1 hour, and 3700 s is 62 minutes and 2 hours.
        double numHours = Math.ceil(timeInterval / 60.0);
        numHours = Math.ceil(numHours / 60.0);

        // The PVC, PAC and PNC rates hold the raw counts as floats; nothing is divided by time
        // here.
        float pvcRate = (float) (pvcCount / 1.0);
        float pacRate = (float) (pacCount / 1.0);
        float pncRate = (float) (pncCount / 1.0);
        item.pvcCount = pvcCount;
        item.pacCount = pacCount;
        item.pncCount = pncCount;
        item.tachycardiaSinusTime = tachycardiaSinusTime;
        item.bradycardiaSinusTime = bradycardiaSinusTime;
        item.tachycardiaVentricularTime = tachycardiaVentricularTime;
        item.tachycardiaSupraventricularTime = tachycardiaSupraventricularTime;
        item.atrialFlutterTime = atrialFlutterTime;
        item.atrialFibrillationTime = atrialFibrillationTime;
        item.ventricularFibrillationTime = ventricularFibrillationTime;
        item.stDownTime = stDownTime;
        item.stUpTime = stUpTime;

        // The ST rate is minutes of ST change per rounded-up hour. For example, 90 s of ST
        // depression over 1 hour gives 1.5. With no counted time numHours is 0 and both rates stay
        // 0, which also leaves isMIFound false.
        double stDownRate = numHours > 0 ? (stDownTimeInterval / 60.0) / numHours : 0;
        double stUpRate = numHours > 0 ? (stUpTimeInterval / 60.0) / numHours : 0;
        item.pvcRate = pvcRate;
        item.pacRate = pacRate;
        item.pncRate = pncRate;
        item.isMIFound = (stDownRate > 0 || stUpRate > 0) ? true : false;
        item.stDownRate = (float) stDownRate;
        item.stUpRate = (float) stUpRate;
        return item;
    }

    /**
     * Maps each stored subhealth result for the user to a pressure item with its start date,
     * pressure and recuperability scores, and a summary text built by the model from the Context.
     */
    private ArrayList<LLViewDataPressureItem> getPressureItems(String userId) {
        ArrayList<LLViewDataPressureItem> pressureItems = new ArrayList<>();

        ArrayList<LLModelEcgItemResultSubHealth> modelSubHealthItems = LLModelEcgItemResultSubHealth.getUserSubHealthItems(activity, userId);
        for (LLModelEcgItemResultSubHealth modelSubHealthItem : modelSubHealthItems) {
            LLViewDataPressureItem item = new LLViewDataPressureItem();
            item.date = new Date(modelSubHealthItem.dateStart);
            item.scorePressure = modelSubHealthItem.scorePressure;
            item.scoreRecuperability = modelSubHealthItem.scoreRecuperability;
            item.des = LLModelEcgItemResultSubHealth.getSumForResultSubHealth(activity, modelSubHealthItem);
            pressureItems.add(item);
        }
        return pressureItems;
    }

    /**
     * Maps each stored energy item for the user to a view item, copying dates and the three ratios
     * and choosing a summary string from the Context's resources.
     */
    private ArrayList<LLViewDataEnergyItem> getEnergyItems(String userId) {
        ArrayList<LLViewDataEnergyItem> energyItems = new ArrayList<>();

        ArrayList<LLModelEnergyItem> modelEnergyItems = LLModelEnergyItem.getUserEnergyItems(activity, userId);
        for (LLModelEnergyItem modelEnergyItem : modelEnergyItems) {
            LLViewDataEnergyItem energyItem = new LLViewDataEnergyItem();
            energyItem.dateStart = new Date(modelEnergyItem.dateStart);
            energyItem.dateEnd = new Date(modelEnergyItem.dateEnd);
            energyItem.g_no = modelEnergyItem.g_no;
            energyItem.g_o = modelEnergyItem.g_o;
            energyItem.f_o = modelEnergyItem.f_o;
            // The anaerobic check comes first, so f_o matters only when g_no is below 0.1. For
            // example, g_no 0.05 with f_o 0.6 gives the enhanced-aerobic text, and g_no 0.2 gives
            // the anaerobic text whatever f_o is.
            if (energyItem.g_no >= 0.1) {
                energyItem.sumup = activity.getResources().getString(R.string.LLDeviceDataManager_Energy_Sumup_ANAEROBIC);
            } else {
                if (energyItem.f_o >= 0.5) {
                    energyItem.sumup = activity.getResources().getString(R.string.LLDeviceDataManager_Energy_Sumup_AEROBIC_ENHANCE);
                } else {
                    energyItem.sumup = activity.getResources().getString(R.string.LLDeviceDataManager_Energy_Sumup_AEROBIC);
                }
            }
            energyItems.add(energyItem);
        }
        return energyItems;
    }

    /**
     * Collects time-report ECG items with the same 24-hour cap as getTimeReport and builds one
     * report item for each of four intensity bands. The bounds (-1, 1), (1, 3), (3, 5) and (5, 10)
     * are handed to LDModelSportReport.get. With no data items both report dates stay null and all
     * four bands are built from an empty list.
     */
    public LLViewDataSportReport getSportReport(ArrayList<LLModelDataItem> modelDataItems) {
        LLViewDataSportReport report = new LLViewDataSportReport();

        ArrayList<LLModelEcgItem> modelEcgItems = new ArrayList<>();
        // 最多取24小时的数据
        long dataItemsTotalTime = 0;
        for (LLModelDataItem modelDataItem : modelDataItems) {
            // dateEnd is taken from the first data item read and dateStart is overwritten on every
            // pass, so it ends up as the start of the last data item read before the cap.
            if(report.dateEnd == null){
                report.dateEnd = new Date(modelDataItem.totalDateEnd);
            }
            ArrayList<LLModelEcgItem> modelEcgItemsPiece = LLModelEcgItem.getTimeReportEcgItemsForDataItem(activity, modelDataItem);
            modelEcgItems.addAll(modelEcgItemsPiece);
            report.dateStart = new Date(modelDataItem.totalDateStart);
            dataItemsTotalTime += modelDataItem.totalDateEnd - modelDataItem.totalDateStart;
            if(24*60*60*1000 <= dataItemsTotalTime){
                break;
            }
        }
        // Each band gets its own copy of the collected list, so nothing one call does to its list
        // can reach the next band.
        ArrayList<LLModelEcgItem> modelEcgItemsTmp = new ArrayList<>(modelEcgItems);
        report.itemLevel1 = getSportReportItem(modelEcgItemsTmp, -1, 1);
        modelEcgItemsTmp = new ArrayList<>(modelEcgItems);
        report.itemLevel2 = getSportReportItem(modelEcgItemsTmp, 1, 3);
        modelEcgItemsTmp = new ArrayList<>(modelEcgItems);
        report.itemLevel3 = getSportReportItem(modelEcgItemsTmp, 3, 5);
        modelEcgItemsTmp = new ArrayList<>(modelEcgItems);
        report.itemLevel4 = getSportReportItem(modelEcgItemsTmp, 5, 10);
        return report;
    }

    /**
     * Adds up the stored sport-report rows that LDModelSportReport.get returns for each ECG item
     * within the band's bounds. Heart rate and breath are averaged over rows; counts and durations
     * are summed. The ST spans, stored as sample counts, are converted to minutes using each ECG
     * item's own sample rate.
     */
    private LLViewDataSportReportItem getSportReportItem(List<LLModelEcgItem> ecgItems, int minLevel, int maxLevel) {
        LLViewDataSportReportItem item = new LLViewDataSportReportItem();
        float hrMean = 0;
        float br = 0;
        int pvcCount = 0;
        int pacCount = 0;
        int pncCount = 0;
        double timeInterval = 0;
        int hrCount = 0;
        int brCount = 0;
        // ST段压低/抬高的分钟数
        float stUpMinutes = 0;
        float stDownMinutes = 0;
        long tachycardiaSinusTime = 0;
        long bradycardiaSinusTime = 0;
        long tachycardiaVentricularTime = 0;
        long tachycardiaSupraventricularTime = 0;
        long atrialFlutterTime = 0;
        long atrialFibrillationTime = 0;
        long ventricularFibrillationTime = 0;
        long stUpTime = 0;
        long stDownTime = 0;
        for (LLModelEcgItem modelEcgItem : ecgItems) {
            List<LDModelSportReport> sportReports = LDModelSportReport.get(activity, modelEcgItem, minLevel, maxLevel);
            for (LDModelSportReport sportReport : sportReports) {
                double duration = sportReport.dateEnd - sportReport.dateStart;
                timeInterval += duration / 1000.0;
                hrMean += (float) sportReport.hr;
                hrCount++;
                br += (float) sportReport.br;
                brCount++;
                pvcCount += sportReport.pvcCount;
                pacCount += sportReport.pacCount;
                pncCount += sportReport.pncCount;
                // Converts a count of ST samples to minutes. For example, 15,000 samples at 250 Hz
                // are 60,000 ms, which is 1 minute.
                stDownMinutes = (float) (stDownMinutes + sportReport.stDownIndexCount * (1000.0 / modelEcgItem.ecgSampleRate) / 60000.0);
                stUpMinutes = (float) (stUpMinutes + sportReport.stUpIndexCount * (1000.0 / modelEcgItem.ecgSampleRate) / 60000.0);
                tachycardiaSinusTime += sportReport.tachycardiaSinusTime;
                tachycardiaVentricularTime += sportReport.tachycardiaVentricularTime;
                tachycardiaSupraventricularTime += sportReport.tachycardiaSupraventricularTime;
                bradycardiaSinusTime += sportReport.bradycardiaSinusTime;
                atrialFlutterTime += sportReport.atrialFlutterTime;
                atrialFibrillationTime += sportReport.atrialFibrillationTime;
                ventricularFibrillationTime += sportReport.ventricularFibrillationTime;
                stUpTime += sportReport.stUpTime;
                stDownTime += sportReport.stDownTime;
            }
        }
        if (hrCount > 0) {
            hrMean /= hrCount;
        }
        if (brCount > 0) {
            br /= brCount;
        }

        // 不足一小时按一小时计
        float numHours = (float) (timeInterval / 3600.0);
        if (numHours < 1) {
            numHours = 1;
        }
        float pvcRate = pvcCount / 1.0F;
        float pacRate = pacCount / 1.0F;
        float pncRate = pncCount / 1.0F;
        float stUpRate = stUpMinutes / numHours;
        float stDownRate = stDownMinutes / numHours;
        // Reported time between 20 and 60 seconds is raised to 60; below 20 seconds, including 0,
        // the measured value is kept as it is.
        if (timeInterval >= 20 && timeInterval < 60.0) {
            item.timeInterval = 60.0;
        } else {
            item.timeInterval = timeInterval;
        }
        item.hrMean = (int) hrMean;
        item.breathMean = (int) br;
        // Unlike the hourly report, this flag looks only at PVC, PAC and PNC counts; timed rhythm
        // durations do not set it.
        item.isArrhythmiaFound = (pvcCount > 0 || pacCount > 0 || pncCount > 0) ? true : false;
        item.pvcRate = pvcRate;
        item.pacRate = pacRate;
        item.pncRate = pncRate;
        item.isMIFound = (stDownRate > 0 || stUpRate > 0) ? true : false;
        item.stDownRate = stDownRate;
        item.stUpRate = stUpRate;
        item.tachycardiaSinusTime = tachycardiaSinusTime;
        item.bradycardiaSinusTime = bradycardiaSinusTime;
        item.tachycardiaVentricularTime = tachycardiaVentricularTime;
        item.tachycardiaSupraventricularTime = tachycardiaSupraventricularTime;
        item.atrialFlutterTime = atrialFlutterTime;
        item.atrialFibrillationTime = atrialFibrillationTime;
        item.ventricularFibrillationTime = ventricularFibrillationTime;
        item.stDownTime = stDownTime;
        item.stUpTime = stUpTime;
        return item;
    }

    /**
     * Gives each band the seconds of sport-intensity samples falling into it. Each sample lasts 1
     * / sportIntensityRate seconds, so at 2 Hz every sample adds 0.5 s. Levels up to 1 go to band
     * 1, up to 3 to band 2, up to 5 to band 3, and anything higher to band 4. All four report
     * items must already exist.
     */
    private void getTimeIntervalForSportReport(LLViewDataSportReport report, ArrayList<LLModelEcgItem> ecgItemsIn) {
        double level1 = 0;
        double level2 = 0;
        double level3 = 0;
        double level4 = 0;

        for (LLModelEcgItem ecgItem : ecgItemsIn) {
            double sampleTiming = 1.0 / ecgItem.sportIntensityRate;
            for (int i = 0; i < ecgItem.sportIntensityData.length; i++) {
                if (ecgItem.sportIntensityData[i] <= 1) {
                    level1 += sampleTiming;
                } else if (ecgItem.sportIntensityData[i] <= 3) {
                    level2 += sampleTiming;
                } else if (ecgItem.sportIntensityData[i] <= 5) {
                    level3 += sampleTiming;
                } else {
                    level4 += sampleTiming;
                }
            }
        }
        report.itemLevel1.timeInterval = level1;
        report.itemLevel2.timeInterval = level2;
        report.itemLevel3.timeInterval = level3;
        report.itemLevel4.timeInterval = level4;

    }

    /**
     * Averages the beat-by-beat heart rate in each intensity band. Each beat's band is found from
     * the intensity sample covering its R timestamp, and each band's mean is truncated into
     * hrMean.
     */
    private void getHrMeanForSportReport(LLViewDataSportReport report, ArrayList<LLModelEcgItem> ecgItemsIn) {
        float level1 = 0;
        float level2 = 0;
        float level3 = 0;
        float level4 = 0;

        int level1Count = 0;
        int level2Count = 0;
        int level3Count = 0;
        int level4Count = 0;
        int rriCount;
        int rTimesCount;
        int sportIntensiveLevelCount;

        for (LLModelEcgItem ecgItem : ecgItemsIn) {
            // RR intervals take 2 bytes each and R timestamps 4 bytes each. An ECG item whose two
            // counts differ is skipped entirely, since beats could not be paired.
            rriCount = ecgItem.rriData.length / 2;
            rTimesCount = ecgItem.rTimestampData.length / 4;
            sportIntensiveLevelCount = ecgItem.sportIntensityData.length;
            if (rriCount != rTimesCount) {
                continue;
            }
            // Milliseconds per intensity sample, used to map an R time to an intensity index. For
            // example, at 2 Hz one sample spans 500 ms, so an R time of 1250 ms maps to index 2.
            // The rate 60000 / rri treats rri as milliseconds, so 800 gives 75.
            double sportIntensityTimings = 1000.0 / ecgItem.sportIntensityRate;
            for (int i = 0; i < rriCount; i++) {
                short rri = MathUtils.bytes2short(ecgItem.rriData, i * 2, true);
                int rTimes = MathUtils.bytes2int(ecgItem.rTimestampData, i * 4, true);
                float hr = 60000.0F / rri;
                int sportIntensiveIndex = (int) ((double) rTimes / sportIntensityTimings);
                byte sportIntensiveLevel = 0;
                // A beat whose index runs past the intensity data keeps level 0 and is therefore
                // counted in band 1.
                if (sportIntensiveIndex < sportIntensiveLevelCount) {
                    sportIntensiveLevel = ecgItem.sportIntensityData[sportIntensiveIndex];
                }

                if (sportIntensiveLevel <= 1) {
                    level1 += hr;
                    level1Count++;
                } else if (sportIntensiveLevel <= 3) {
                    level2 += hr;
                    level2Count++;
                } else if (sportIntensiveLevel <= 5) {
                    level3 += hr;
                    level3Count++;
                } else {
                    level4 += hr;
                    level4Count++;
                }
            }
        }
        if (level1Count > 0) {
            level1 /= (float) level1Count;
        }
        if (level2Count > 0) {
            level2 /= (float) level2Count;
        }
        if (level3Count > 0) {
            level3 /= (float) level3Count;
        }
        if (level4Count > 0) {
            level4 /= (float) level4Count;
        }
        report.itemLevel1.hrMean = (int) level1;
        report.itemLevel2.hrMean = (int) level2;
        report.itemLevel3.hrMean = (int) level3;
        report.itemLevel4.hrMean = (int) level4;
    }


    /**
     * Measures ST depression time in each intensity band by mapping each ST span's ECG sample
     * indexes onto intensity-sample indexes. For example, index 500 at 250 Hz ECG with 1 Hz
     * intensity maps to 2. Each intensity sample inside the span adds 1 / sportIntensityRate
     * seconds to its band. Only depression counts, and every band's stUpRate is set to 0.
     */
    private void getMIForSportReport(LLViewDataSportReport report, ArrayList<LLModelEcgItem> ecgItemsIn) {
        double stDownDuration1 = 0;
        double stDownDuration2 = 0;
        double stDownDuration3 = 0;
        double stDownDuration4 = 0;
        int sportIntensiveLevelCount;

        for (LLModelEcgItem ecgItem : ecgItemsIn) {
            sportIntensiveLevelCount = ecgItem.sportIntensityData.length;
            for (LLModelEcgItemResultSt resultSt : ecgItem.resultStArrayList) {
                double sampleTiming = 1.0 / ecgItem.sportIntensityRate;
                long intensityIndexStart = (long) (resultSt.indexStart * ecgItem.sportIntensityRate / ecgItem.ecgSampleRate);
                long intensityIndexEnd = (long) (resultSt.indexEnd * ecgItem.sportIntensityRate / ecgItem.ecgSampleRate);
                // 只统计ST段压低
                if (resultSt.stType == LLModelEcgItemResultSt.LLStTypeDown) {
                    for (long j = intensityIndexStart; j < intensityIndexEnd; j++) {
                        // Spans that run past the end of the intensity data are cut short at its
                        // last sample.
                        if (j >= sportIntensiveLevelCount) {
                            break;
                        }
                        if (ecgItem.sportIntensityData[(int) j] <= 1) {
                            stDownDuration1 += sampleTiming;
                        } else if (ecgItem.sportIntensityData[(int) j] <= 3) {
                            stDownDuration2 += sampleTiming;
                        } else if (ecgItem.sportIntensityData[(int) j] <= 5) {
                            stDownDuration3 += sampleTiming;
                        } else {
                            stDownDuration4 += sampleTiming;
                        }
                    }
                }
            }
        }
        // The rates divide by each band's timeInterval, so the band times must already be filled,
        // for example by getTimeIntervalForSportReport, before this runs. Hours are rounded up, so
        // 5400 s counts as 2 hours, and a band with no time gets rate 0.
        double numHours1 = Math.ceil(report.itemLevel1.timeInterval / 3600.0);
        double numHours2 = Math.ceil(report.itemLevel2.timeInterval / 3600.0);
        double numHours3 = Math.ceil(report.itemLevel3.timeInterval / 3600.0);
        double numHours4 = Math.ceil(report.itemLevel4.timeInterval / 3600.0);
        double stDownRate1 = 0;
        double stDownRate2 = 0;
        double stDownRate3 = 0;
        double stDownRate4 = 0;
        // 分钟
        stDownDuration1 /= 60.0;
        stDownDuration2 /= 60.0;
        stDownDuration3 /= 60.0;
        stDownDuration4 /= 60.0;
        stDownRate1 = numHours1 > 0 ? stDownDuration1 / numHours1 : 0;
        stDownRate2 = numHours2 > 0 ? stDownDuration2 / numHours2 : 0;
        stDownRate3 = numHours3 > 0 ? stDownDuration3 / numHours3 : 0;
        stDownRate4 = numHours4 > 0 ? stDownDuration4 / numHours4 : 0;
        report.itemLevel1.isMIFound = stDownRate1 > 0;
        report.itemLevel2.isMIFound = stDownRate2 > 0;
        report.itemLevel3.isMIFound = stDownRate3 > 0;
        report.itemLevel4.isMIFound = stDownRate4 > 0;
        report.itemLevel1.stUpRate = 0;
        report.itemLevel2.stUpRate = 0;
        report.itemLevel3.stUpRate = 0;
        report.itemLevel4.stUpRate = 0;
        report.itemLevel1.stDownRate = (float) stDownRate1;
        report.itemLevel2.stDownRate = (float) stDownRate2;
        report.itemLevel3.stDownRate = (float) stDownRate3;
        report.itemLevel4.stDownRate = (float) stDownRate4;

    }

    /**
     * Counts PVC, PAC and PNC events per intensity band. Each event's band comes from the
     * intensity sample at its start index, found with the same ECG-to-intensity index mapping as
     * the ST calculation; other arrhythmia types are ignored. A band's found flag is set by its
     * first counted event.
     */
    private void getArrhythmiaForSportReport(LLViewDataSportReport report, ArrayList<LLModelEcgItem> ecgItemsIn) {
        int pvcCount1 = 0;
        int pvcCount2 = 0;
        int pvcCount3 = 0;
        int pvcCount4 = 0;
        int pacCount1 = 0;
        int pacCount2 = 0;
        int pacCount3 = 0;
        int pacCount4 = 0;
        int pncCount1 = 0;
        int pncCount2 = 0;
        int pncCount3 = 0;
        int pncCount4 = 0;
        boolean isArrhythmiaFound1 = false;
        boolean isArrhythmiaFound2 = false;
        boolean isArrhythmiaFound3 = false;
        boolean isArrhythmiaFound4 = false;
        int sportIntensiveLevelCount;

        for (LLModelEcgItem ecgItem : ecgItemsIn) {
            sportIntensiveLevelCount = ecgItem.sportIntensityData.length;
            for (LLModelEcgItemResultArrhythmia resultArrhythmia : ecgItem.resultArrhythmiaArrayList) {
                long intensityIndex = (long) (resultArrhythmia.indexStart * ecgItem.sportIntensityRate / ecgItem.ecgSampleRate);
                int intensive = 0;
                // A start index beyond the intensity data falls back to level 0 and so lands in
                // band 1.
                if (intensityIndex < sportIntensiveLevelCount) {
                    intensive = ecgItem.sportIntensityData[(int) intensityIndex];
                }
                if (intensive <= 1) {
                    if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePVC) {
                        pvcCount1++;
                        isArrhythmiaFound1 = true;
                    } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePAC) {
                        pacCount1++;
                        isArrhythmiaFound1 = true;
                    } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePNC) {
                        pncCount1++;
                        isArrhythmiaFound1 = true;
                    }
                } else if (intensive <= 3) {
                    if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePVC) {
                        pvcCount2++;
                        isArrhythmiaFound2 = true;
                    } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePAC) {
                        pacCount2++;
                        isArrhythmiaFound2 = true;
                    } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePNC) {
                        pncCount2++;
                        isArrhythmiaFound2 = true;
                    }
                } else if (intensive <= 5) {
                    if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePVC) {
                        pvcCount3++;
                        isArrhythmiaFound3 = true;
                    } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePAC) {
                        pacCount3++;
                        isArrhythmiaFound3 = true;
                    } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePNC) {
                        pncCount3++;
                        isArrhythmiaFound3 = true;
                    }
                } else {
                    if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePVC) {
                        pvcCount4++;
                        isArrhythmiaFound4 = true;
                    } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePAC) {
                        pacCount4++;
                        isArrhythmiaFound4 = true;
                    } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePNC) {
                        pncCount4++;
                        isArrhythmiaFound4 = true;
                    }
                }
            }
        }
        double numMins1 = Math.ceil(report.itemLevel1.timeInterval / 60);
        double numMins2 = Math.ceil(report.itemLevel2.timeInterval / 60);
        double numMins3 = Math.ceil(report.itemLevel3.timeInterval / 60);
        double numMins4 = Math.ceil(report.itemLevel4.timeInterval / 60);
        // As in the other reports, these rates carry the raw event counts as floats.
        float pvcRate1 = (float) (pvcCount1 / 1.0);
        float pvcRate2 = (float) (pvcCount2 / 1.0);
        float pvcRate3 = (float) (pvcCount3 / 1.0);
        float pvcRate4 = (float) (pvcCount4 / 1.0);
        float pacRate1 = (float) (pacCount1 / 1.0);
        float pacRate2 = (float) (pacCount2 / 1.0);
        float pacRate3 = (float) (pacCount3 / 1.0);
        float pacRate4 = (float) (pacCount4 / 1.0);
        float pncRate1 = (float) (pncCount1 / 1.0);
        float pncRate2 = (float) (pncCount2 / 1.0);
        float pncRate3 = (float) (pncCount3 / 1.0);
        float pncRate4 = (float) (pncCount4 / 1.0);

        report.itemLevel1.isArrhythmiaFound = isArrhythmiaFound1;
        report.itemLevel2.isArrhythmiaFound = isArrhythmiaFound2;
        report.itemLevel3.isArrhythmiaFound = isArrhythmiaFound3;
        report.itemLevel4.isArrhythmiaFound = isArrhythmiaFound4;
        report.itemLevel1.pvcRate = pvcRate1;
        report.itemLevel2.pvcRate = pvcRate2;
        report.itemLevel3.pvcRate = pvcRate3;
        report.itemLevel4.pvcRate = pvcRate4;
        report.itemLevel1.pacRate = pacRate1;
        report.itemLevel2.pacRate = pacRate2;
        report.itemLevel3.pacRate = pacRate3;
        report.itemLevel4.pacRate = pacRate4;
        report.itemLevel1.pncRate = pncRate1;
        report.itemLevel2.pncRate = pncRate2;
        report.itemLevel3.pncRate = pncRate3;
        report.itemLevel4.pncRate = pncRate4;
    }


    /**
     * Posts the Runnable to the main Looper and returns at once; it does not wait for the Runnable
     * to run.
     */
    private void runOnUiThread(Runnable r) {
        if (mHandlerUiThread == null) {
            return;
        }
        mHandlerUiThread.post(r);
    }

    private void refreshHistoryHrDetailForFriend3(final LLModelUser userFriend, final RefreshHistoryHrDetailForFriendResponseHandler handler) {
        LLModelUser modelUser = LLModelLogin.getCurLoginUser(activity);
        LLModelDataItem modelDataItemLastHrDetail = LLModelDataItem.getUserLastDateDataItem(activity, userFriend.userId);
        RequestParams params = new RequestParams();
        params.put("accessToken", modelUser.accessToken);
        params.put("userIdFriend", userFriend.userId);
        params.put("lastDataItemId", modelDataItemLastHrDetail == null ? "" : modelDataItemLastHrDetail.dataItemId);
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                try {
                    final int errorCode = response.getInt(kErrorCode);
                    if (errorCode == LLPersistenceDataManager.ERROR_SUCCESS) {
                        JSONObject dataObj = response.getJSONObject(kData);
                        JSONArray items = dataObj.getJSONArray("items");
                        Observable.create(new Observable.OnSubscribe<JSONObject>() {
                            @Override
                            public void call(Subscriber<? super JSONObject> subscriber) {
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject object = items.optJSONObject(i);
                                    subscriber.onNext(object);
                                }
                                subscriber.onCompleted();
                            }
                        }).filter(new Func1<JSONObject, Boolean>() {
                            @Override
                            public Boolean call(JSONObject jsonObject) {
                                if (jsonObject == null) {
                                    return false;
                                }
                                return true;
                            }
                        });
                    } else {
                        String errorMsg = response.getString(kErrorMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onFailure(errorCode, errorMsg);
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(-1, e.getLocalizedMessage());
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        };
        responseHandler.setUsePoolThread(true);
        LLNetApiManager.sharedManager().requestGetDataItemsForFriend(activity, params, responseHandler);
    }

    private void refreshHistoryHrDetailForFriend2(final LLModelUser userFriend, final RefreshHistoryHrDetailForFriendResponseHandler handler) {
        Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(final Subscriber<? super JSONObject> subscriber) {
                LLModelUser modelUser = LLModelLogin.getCurLoginUser(activity);
                LLModelDataItem modelDataItemLastHrDetail = LLModelDataItem.getUserLastDateDataItem(activity, userFriend.userId);
                RequestParams params = new RequestParams();
                params.put("accessToken", modelUser.accessToken);
                params.put("userIdFriend", userFriend.userId);
                params.put("lastDataItemId", modelDataItemLastHrDetail == null ? "" : modelDataItemLastHrDetail.dataItemId);

                JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
                        subscriber.onCompleted();
                    }
                };
                responseHandler.setUsePoolThread(true);
                LLNetApiManager.sharedManager().requestGetDataItemsForFriend(activity, params, responseHandler);
            }
        })
                .filter(new Func1<JSONObject, Boolean>() {
                    @Override
                    public Boolean call(JSONObject object) {
                        int errorCode = object.optInt(kErrorCode);
                        if (errorCode == LLPersistenceDataManager.ERROR_SUCCESS) {
                            return true;
                        }
                        return false;
                    }
                });


    }

    /**
     * Wraps the friend ECG request in an Observable that emits one JSONArray of items and then
     * completes, or signals an error. The login user's access token and the friend's newest stored
     * ECG data item are read as soon as this method is called; the HTTP request itself is sent
     * only when the Observable is subscribed to.
     */
    private Observable<JSONArray> requestGetDataItemsOfEcgForFriend(final LLModelUser userFriend) {
        LLModelUser modelUser = LLModelLogin.getCurLoginUser(activity);
        LLModelDataItem modelDataItemLastEcg = LLModelDataItem.getUserLastDateDataItemOfEcg(activity, userFriend.userId);
        RequestParams params = new RequestParams();
        params.put("accessToken", modelUser.accessToken);
        params.put("userIdFriend", userFriend.userId);
        // An empty string is sent when the friend has no stored ECG data item yet.
        params.put("lastDataItemIdOfEcg", modelDataItemLastEcg == null ? "" : modelDataItemLastEcg.dataItemId);
        return Observable.fromAsync(new Action1<AsyncEmitter<JSONArray>>() {
            @Override
            public void call(final AsyncEmitter<JSONArray> asyncEmitter) {
                JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // A reply whose error code is 0 is treated as success even if "data" or
                        // "items" is missing. In that case an empty array is emitted, so the
                        // refresh completes with nothing stored and no error.
                        int errorCode = response.optInt(kErrorCode);
                        String errorMsg;
                        if (errorCode == LLPersistenceDataManager.ERROR_SUCCESS) {
                            JSONArray items;
                            try {
                                JSONObject data = response.getJSONObject(kData);
                                items = data.getJSONArray("items");
                            } catch (Exception e) {
                                e.printStackTrace();
                                items = new JSONArray();
                            }
                            asyncEmitter.onNext(items);
                            asyncEmitter.onCompleted();
                        } else {
                            errorMsg = response.optString(kErrorMsg);
                            // A nonzero error code becomes an error carrying only the server's
                            // message, and refreshHistoryEcgItemsForFriend reports it with code
                            // -1.
                            asyncEmitter.onError(new Throwable(errorMsg));
                        }
                    }

                    // Both failure overloads of the HTTP handler are overridden, covering failed
                    // replies with a JSON body and with a plain-text body, so either kind ends the
                    // Observable with an error instead of leaving it waiting.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Log.i(TAG, throwable.toString());
                        asyncEmitter.onError(throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Log.i(TAG, responseString + " " + throwable.toString());
                        asyncEmitter.onError(throwable);
                    }
                };
                // setUsePoolThread(true) makes the library call these handlers on a pool thread
                // instead of the thread that sent the request.
                responseHandler.setUsePoolThread(true);
                LLNetApiManager.sharedManager().requestGetDataItemsOfEcgForFriend(activity, params, responseHandler);
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Both cancel methods make the same call, cancelAllRequests, on the shared network manager.
     */
    public void cancelRefreshHistoryHrDetailForFriend() {
        LLNetApiManager.sharedManager().cancelAllRequests();
    }


    public void cancelRefreshHistoryEcgItemsForFriend() {
        LLNetApiManager.sharedManager().cancelAllRequests();
    }

}
