/*
 * Turns JSON objects into the app's data-item, friend data-item, ECG item and ECG result models,
 * and resolves per-user locations under the app's private files directory. Each parser copies
 * fields with the org.json opt getters, so a missing key gives a default value instead of an
 * exception. Each parser then turns two ISO-style timestamp strings into epoch milliseconds. The
 * portrait helpers build on getUserDir, so both point into the folder named by the user id.
 */
package cn.nortevex.ldlogic.Util;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LLHelper {

    /**
     * Log tag used when creating a user directory fails.
     */
    public static final String TAG = "LLHelper";

    /**
     * Builds a friend data item. The owner userId is the user currently logged in through LDUser,
     * while the JSON's own userId is stored as the friend's id. A missing string becomes "" and a
     * missing dataItemType becomes 0.
     */
    public static LLModelDataItemFriend getDataItemFriendFromJsonObject(JSONObject jsonObject){

        LLModelDataItemFriend dataItem = new LLModelDataItemFriend();

        dataItem.dataItemId = jsonObject.optString("dataItemId")==null?"":jsonObject.optString("dataItemId");
        dataItem.userId = LDUser.sharedInstance().curLoginUserId();
        dataItem.userIdFriend = jsonObject.optString("userId")==null?"":jsonObject.optString("userId");//朋友Id
        dataItem.dataItemType = jsonObject.optInt("dataItemType");// 数据类型

        try{
            // A fresh formatter per call means no SimpleDateFormat, which keeps parse state, is
            // shared between calls. When parsing, the Z pattern letter accepts RFC 822 offsets and
            // also general zone names.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String ts = jsonObject.optString("totalDateStart");
            String te = jsonObject.optString("totalDateEnd");
            // A literal Z is rewritten to "UTC" so the Z pattern letter reads it as a zone name.
            // For example, a time ending in "08:30:00.250Z" becomes "08:30:00.250UTC" and parses
            // as UTC.
            ts = ts==null?ts:ts.replace("Z", "UTC");
            te = te==null?te:te.replace("Z", "UTC");
            // Both strings are parsed before either field is assigned. If either one is empty or
            // malformed, the exception is printed and neither timestamp is set.
            Date dateStart = sdf1.parse(ts);
            Date dateEnd = sdf1.parse(te);
            dataItem.totalDateStart = dateStart.getTime();
            dataItem.totalDateEnd = dateEnd.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }

        return dataItem;
    }

    /**
     * Same mapping as the friend variant, except userId is taken straight from the JSON and there
     * is no friend id.
     */
    public static LLModelDataItem getDataItemFromJsonObject(JSONObject jsonObject){

        LLModelDataItem dataItem = new LLModelDataItem();

        dataItem.dataItemId = jsonObject.optString("dataItemId")==null?"":jsonObject.optString("dataItemId");
        dataItem.userId = jsonObject.optString("userId")==null?"":jsonObject.optString("userId");
        dataItem.dataItemType = jsonObject.optInt("dataItemType");// 数据类型

        try{
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String ts = jsonObject.optString("totalDateStart");
            String te = jsonObject.optString("totalDateEnd");
            ts = ts==null?ts:ts.replace("Z", "UTC");
            te = te==null?te:te.replace("Z", "UTC");
            Date dateStart = sdf1.parse(ts);
            Date dateEnd = sdf1.parse(te);
            dataItem.totalDateStart = dateStart.getTime();
            dataItem.totalDateEnd = dateEnd.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }

        return dataItem;
    }

    /**
     * Maps an ECG item, whose times come from the dateStart and dateEnd keys rather than the
     * totalDate keys. optDouble gives NaN for an absent key, so the coefficient, sample rate and
     * intensity can be NaN rather than 0.
     */
    public static LLModelEcgItem getEcgItemFromJsonObject(JSONObject jsonObject){

        LLModelEcgItem item = new LLModelEcgItem();

        item.ecgItemId = jsonObject.optString("ecgItemId")==null?"":jsonObject.optString("ecgItemId");
        item.dataItemId = jsonObject.optString("dataItemId")==null?"":jsonObject.optString("dataItemId");
        item.ecgItemType = jsonObject.optInt("ecgItemType");
        item.channelType = jsonObject.optInt("channelType");
        item.ecgCoefficientToMv = jsonObject.optDouble("ecgCoefficientToMv");
        item.ecgSampleRate = jsonObject.optDouble("ecgSampleRate");
        item.sportIntensityRate = jsonObject.optDouble("sportIntensityRate");

        try{
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String ts = jsonObject.optString("dateStart");
            String te = jsonObject.optString("dateEnd");
            ts = ts==null?ts:ts.replace("Z", "UTC");
            te = te==null?te:te.replace("Z", "UTC");
            Date dateStart = sdf1.parse(ts);
            Date dateEnd = sdf1.parse(te);
            item.dateStart = dateStart.getTime();
            item.dateEnd = dateEnd.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Copies each result field one to one. When a key is absent, counts and times become 0, flags
     * become false and text becomes "". Rates are read as double and narrowed to float, so a
     * missing rate becomes NaN.
     */
    public static LLModelEcgResult getEcgResultFromJsonObject(JSONObject jsonObject) {

        LLModelEcgResult result = new LLModelEcgResult();

        result.dataItemId = jsonObject.optString("dataItemId")==null?"":jsonObject.optString("dataItemId");
        result.resultId = jsonObject.optString("resultId")==null?"":jsonObject.optString("resultId");
        result.des = jsonObject.optString("des")==null?"":jsonObject.optString("des");
        result.hrMean = jsonObject.optInt("hrMean");
        result.hrMeanType = jsonObject.optInt("hrMeanType");
        result.breathMean = jsonObject.optInt("breathMean");
        result.breathMeanType = jsonObject.optInt("breathMeanType");
        result.isArrhythmiaFound = jsonObject.optBoolean("isArrhythmiaFound");
        result.pvcCount = jsonObject.optInt("pvcCount");
        result.highFreqArrhythmiaIndexStart = jsonObject.optInt("highFreqArrhythmiaIndexStart");
        result.highFreqArrhythmiaIndexEnd = jsonObject.optInt("highFreqArrhythmiaIndexEnd");
        result.highFreqArrhythmiaCount = jsonObject.optInt("highFreqArrhythmiaCount");
        result.pvcRatePerMin = (float) jsonObject.optDouble("pvcRatePerMin");
        result.pacCount = jsonObject.optInt("pacCount");
        result.pacRatePerMin = (float) jsonObject.optDouble("pacRatePerMin");
        result.pncCount = jsonObject.optInt("pncCount");
        result.pncRatePerMin = (float) jsonObject.optDouble("pncRatePerMin");
        result.arrhythmiaSumup = jsonObject.optString("arrhythmiaSumup")==null?"":jsonObject.optString("arrhythmiaSumup");
        result.isMyocardialIschemiaFound = jsonObject.optBoolean("isMyocardialIschemiaFound");
        result.stUpMinRatePerHour = (float) jsonObject.optDouble("stUpMinRatePerHour");
        result.stDownMinRatePerHour = (float) jsonObject.optDouble("stDownMinRatePerHour");
        result.myocardialIschemiaSumup = jsonObject.optString("myocardialIschemiaSumup")==null?"":jsonObject.optString("myocardialIschemiaSumup");
        result.tachycardiaSinusTime = jsonObject.optInt("tachycardiaSinusTime");
        result.tachycardiaVentricularTime = jsonObject.optInt("tachycardiaVentricularTime");
        result.tachycardiaSupraventricularTime = jsonObject.optInt("tachycardiaSupraventricularTime");
        result.bradycardiaSinusTime = jsonObject.optInt("bradycardiaSinusTime");
        result.atrialFlutterTime = jsonObject.optInt("atrialFlutterTime");
        result.atrialFibrillationTime = jsonObject.optInt("atrialFibrillationTime");
        result.ventricularFibrillationTime = jsonObject.optInt("ventricularFibrillationTime");
        result.stUpTime = jsonObject.optInt("stUpTime");
        result.stDownTime = jsonObject.optInt("stDownTime");
        result.heartScore = jsonObject.optInt("heartScore");

        // Parsed like the other models: both timestamps are set, or neither is.
        try{
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String ts = jsonObject.optString("dateStart");
            String te = jsonObject.optString("dateEnd");
            ts = ts==null?ts:ts.replace("Z", "UTC");
            te = te==null?te:te.replace("Z", "UTC");
            Date dateStart = sdf1.parse(ts);
            Date dateEnd = sdf1.parse(te);
            result.dateStart = dateStart.getTime();
            result.dateEnd = dateEnd.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the folder named userId inside the app's private files directory, creating it and
     * any missing parents first. A failed creation is only logged, so callers still get a File
     * that may not exist on disk.
     */
    public static File getUserDir(Context context, String userId){
        File userDir = new File(context.getFilesDir(), userId);
        if (userDir.exists() == false) {
            try{
                boolean success = userDir.mkdirs();
                if (!success) {
                    Log.d(TAG, "create ecg dir failed");
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return userDir;
    }

    /**
     * Builds the same path as getUserPortraitFile, but as a string and without creating the user
     * folder. For example, files dir /data/x/files and userId "42" give /data/x/files/42/portrait.
     */
    public static String getUserPortraitAbsolutePath(Context context, String userId){
        String path = context.getFilesDir().getAbsolutePath() + File.separator + userId + File.separator + "portrait";
        return path;
    }

    /**
     * Goes through getUserDir so the parent folder exists before a caller writes the portrait. The
     * portrait file itself is not created here.
     */
    public static File getUserPortraitFile(Context context, String userId){
        File userDir = LLHelper.getUserDir(context, userId);
        File portraitFile = new File(userDir, "portrait");
        return portraitFile;
    }

}
