/*
 * Opens the local SQLite store through WCDB's SQLiteOpenHelper, builds its whole schema when a
 * store is first created, and migrates older stores one step at a time. It also saves heart-rate
 * and ECG measurements. A save first writes the raw sample arrays to per-item files and touches
 * the database only if every file write succeeded; the rows for that save are then upserted in one
 * transaction on a writable handle that is closed afterwards. Most upserts follow one pattern:
 * select by a string id, update the row if one is found, otherwise insert with the id added. The
 * public EcgResult updaters open their own handle and print and drop any exception instead of
 * reporting it.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Database;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultStSegment;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSubHealth;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LLDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "LLDatabaseHelper";

    /**
     * Every table created below lives in this one database file.
     */
    private static final String DB_NAME = "LDStore.db";
    /**
     * Schema version stored in the file. When an existing store carries a lower value, onUpgrade
     * receives it as oldVersion; onCreate runs only when no store exists yet. A new schema change
     * therefore needs both a new case in onUpgrade and the same DDL in onCreate, or fresh and
     * upgraded stores will differ.
     */
    private static final int DB_VERSION = 18;
    /**
     * Context from the constructor, used only to resolve where the raw ECG and heart-rate sample
     * files are written.
     */
    private Context mContext;

    /**
     * Passing null as the cursor factory selects the default cursor; the database itself is not
     * opened until the first getWritableDatabase call.
     */
    public LLDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * Builds the current schema in one pass for a store that has no version yet, so a fresh
     * install never runs onUpgrade. It calls db.execSQL directly rather than the wrapper that
     * drops exceptions, so any failing statement throws out of onCreate. Every column that an
     * onUpgrade step adds must also be present here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");
        Log.d(TAG, "onCreate");
        String sql = "";

        // One row per recorded session. dataItemId is the string key the other tables link on,
        // while _id is only the row number. Nothing makes dataItemId unique, so the select before
        // insert in insertOrUpdateDataItem is what keeps one row per id. SQLite gives vchar(36)
        // TEXT affinity and does not enforce the length.
        sql = "create table DataItem ( "
                + "_id integer primary key autoincrement,"
                + "dataItemId vchar(36),"
                + "userId vchar(36),"
                + "dataItemType integer,"
                + "totalDateStart integer,"
                + "totalDateEnd integer"
                + " ) ";
        db.execSQL(sql);

        // Heart-rate items link to a DataItem through dataItemId and are looked up by hrItemId in
        // insertOrUpdateHrItem; hrItemId has no unique constraint either.
        sql = "create table HrItem ( "
                + "_id integer primary key autoincrement,"
                + "dataItemId vchar(36),"
                + "hrItemId vchar(36),"
                + "channelType integer,"
                + "dateStart integer,"
                + "dateEnd integer,"
                + "sportIntensityRate double"
                + " ) ";
        db.execSQL(sql);

        // ecgCoefficientToMv and ecgSampleRate travel with the item's raw sample file.
        // leadDirection is declared here for new stores; older stores gain it in upgrade step 5
        // with default 1.
        sql = "create table EcgItem ( "
                + "_id integer primary key autoincrement,"
                + "ecgItemId vchar(36),"
                + "dataItemId vchar(36),"
                + "ecgItemType integer,"
                + "channelType integer,"
                + "leadDirection integer,"
                + "dateStart integer,"
                + "dateEnd integer,"
                + "ecgCoefficientToMv double,"
                + "ecgSampleRate double,"
                + "sportIntensityRate double"
                + " ) ";
        db.execSQL(sql);

        // This table has no _id column. The composite primary key (userId, mac) allows one row per
        // user and device address, so a plain insert of an existing pair fails.
        sql = "create table DeviceItem ( "
                + "deviceId vchar(36),"
                + "userId vchar(36),"
                + "versionMajor integer,"
                + "versionMinor integer,"
                + "versionTest integer,"
                + "hdVersionMajor integer,"
                + "hdVersionMinor integer,"
                + "electricQuantity integer,"
                + "isCharging integer,"
                + "chargeTime integer,"
                + "standbyTime integer,"
                + "isDefault integer,"
                + "mac vchar(32),"
                + "name vchar(32),"
                + "type vchar(32),"
                + "serialnum vchar(32),"
                + "primary key (userId,mac)"
                + " ) ";
        db.execSQL(sql);

        // Heart-rate result per ECG item, keyed by resultId when written. Each max and min value
        // has a matching Index column.
        sql = "create table if not exists ResultHr ( "
                + "_id integer primary key autoincrement,"
                + "ecgItemId vchar(36),"
                + "resultId vchar(36),"
                + "hrMean integer,"
                + "hrTypeMean integer,"
                + "hrMax integer,"
                + "hrMaxIndex integer,"
                + "hrMin integer,"
                + "hrMinIndex integer "
                + " ) ";
        db.execSQL(sql);

        // Same layout as ResultHr, but for breathing values, with the type-mean column placed
        // last.
        sql = "create table if not exists ResultBreath ( "
                + "_id integer primary key autoincrement,"
                + "ecgItemId vchar(36),"
                + "resultId vchar(36),"
                + "breathMean integer,"
                + "breathMax integer,"
                + "breathMaxIndex integer,"
                + "breathMin integer,"
                + "breathMinIndex integer,"
                + "breathTypeMean integer "
                + " ) ";
        db.execSQL(sql);

        // Many rows can share one ecgItemId; each row is one span bounded by indexStart and
        // indexEnd and identified by its own resultId.
        sql = "create table if not exists ResultArrhythmia ( "
                + "_id integer primary key autoincrement,"
                + "ecgItemId vchar(36),"
                + "resultId vchar(36),"
                + "arrhythmiaType integer,"
                + "indexStart integer,"
                + "indexEnd integer "
                + " ) ";
        db.execSQL(sql);

        // Same span layout as ResultArrhythmia, with stType in place of the arrhythmia type.
        sql = "create table if not exists ResultSt ( "
                + "_id integer primary key autoincrement,"
                + "ecgItemId vchar(36),"
                + "resultId vchar(36),"
                + "stType integer,"
                + "indexStart integer,"
                + "indexEnd integer "
                + " ) ";
        db.execSQL(sql);

        // Segment rows point at their parent ResultSt row through resultStId, not through
        // ecgItemId. Reaching the segments of an ECG item therefore goes through its ResultSt rows
        // first.
        sql = "create table if not exists ResultStSegment ( "
                + "_id integer primary key autoincrement,"
                + "resultStId vchar(36),"
                + "resultId vchar(36),"
                + "smplNPoint integer,"
                + "smplJPoint integer,"
                + "changeValueInMv double,"
                + "stType integer "
                + " ) ";
        db.execSQL(sql);

        // Links an energy record to both a user and an ECG item, each by string id.
        sql = "create table if not exists EnergyItem ( "
                + "_id integer primary key autoincrement,"
                + "userId vchar(36),"
                + "ecgItemId vchar(36),"
                + "energyItemId vchar(36),"
                + "dateStart integer,"
                + "dateEnd integer,"
                + "gno double,"
                + "go double,"
                + "fo double"
                + " ) ";
        db.execSQL(sql);

        // EcgResult's DDL comes from LLModelEcgResult, so its columns are defined there. The alter
        // steps in onUpgrade and the ContentValues keys in both insertOrUpdateEcgResultSumup
        // methods must stay in line with that definition.
        db.execSQL(LLModelEcgResult.CREATE_ECG_RESULT);

        // Holds the two integer scores and the double values that
        // insertOrUpdateEcgItemResultSubHealth writes, keyed by resultId when written.
        sql = "create table if not exists ResultSubHealth ( "
                + "_id integer primary key autoincrement,"
                + "ecgItemId vchar(36),"
                + "resultId vchar(36),"
                + "userId vchar(36),"
                + "dateStart integer,"
                + "dateEnd integer,"
                + "scorePressure integer,"
                + "scoreRecuperability integer,"
                + "tp double,"
                + "hf double,"
                + "lf double,"
                + "vlf double,"
                + "ulf double,"
                + "sdnn double,"
                + "ratioLfHf double "
                + " ) ";
        db.execSQL(sql);

        // user
        sql = "create table User ( "
                + "_id integer primary key autoincrement,"
                + "userId vchar(36),"
                + "name vchar(128),"
                + "phoneCountryCode vchar(16),"
                + "phone vchar(16),"
                + "gender integer,"
                + "height integer,"
                + "weight integer,"
                + "birthday integer,"
                + "portraitImagePath vchar(128),"
                + "accessToken vchar(36),"
                + "isInfoComplete integer"
                + " ) ";
        // Created without "if not exists", so this statement throws if User already exists. That
        // cannot happen here, because onCreate only runs for a new store.
        db.execSQL(sql);

        // friend
        sql = "create table MessageFriend ( "
                + "_id integer primary key autoincrement,"
                + "type integer,"
                + "userIdMine vchar(36),"
                + "userIdFriend vchar(36),"
                + "createAt integer"
                + " ) ";
        // Only _id is unique here, so the same pair of user ids can appear in several rows.
        db.execSQL(sql);

        sql = "create table Friend ( "
                + "_id integer primary key autoincrement,"
                + "type integer,"
                + "userIdMine varchar(36),"
                + "userIdFriend varchar(36),"
                + "nickNameFriend varchar(36),"
                + "isEmergencyContact integer"
                + " ) ";
        // isEmergencyContact is part of the fresh schema; older stores gain it in the step for
        // versions 13 to 15, with default 0.
        db.execSQL(sql);

        // data upload
        sql = "create table DataUploadRecord ( "
                + "_id integer primary key autoincrement,"
                + "dataItemId vchar(36),"
                + "userId vchar(36),"
                + "ecgItemId vchar(36),"
                + "isMeasuring integer,"
                + "isUploaded integer"
                + " ) ";
        // ecgItemId is declared here for new stores; older stores gain it in the step for versions
        // 13 to 15.
        db.execSQL(sql);

        // firmware
        sql = "create table if not exists Firmware ( "
                + "firmwareId vchar(36) primary key,"
                + "firmwareType vchar(36),"
                + "versionMajor integer,"
                + "versionMinor integer,"
                + "versionTest integer,"
                + "date integer,"
                + "size integer,"
                + "isForcedUpgrade integer,"
                + "isNeedDialog integer,"
                + "md5 vchar(36)"
                + " ) ";
        // firmwareId is the primary key, so each firmware id has one row. Older stores receive
        // isForcedUpgrade and isNeedDialog in step 16.
        db.execSQL(sql);

        sql = "create table if not exists Hardware ( "
                + "hdId vchar(36) primary key, "
                + "hdType vchar(36), "
                + "hdVersionMajor integer, "
                + "hdVersionMinor integer"
                + " ) ";
        // hdId is the primary key, giving one row per hardware id for FirmwareHardware to
        // reference.
        db.execSQL(sql);

        sql = "create table if not exists FirmwareHardware ( "
                + "firmwareId vchar(36),"
                + "hdId vchar(36),"
                + "primary key (firmwareId,hdId), "
                + "foreign key ( firmwareId ) references Firmware ( firmwareId ), "
                + "foreign key ( hdId ) references Hardware ( hdId ) "
                + " ) ";
        // Join table between firmware and hardware ids. The composite key stops the same pair from
        // being listed twice. Whether SQLite checks the foreign keys depends on the connection's
        // foreign-key setting.
        db.execSQL(sql);

        sql = "create table SportReport ( "
                + "_id integer primary key autoincrement,"
                + "ecgItemId vchar(36),"
                + "siLevel integer,"
                + "hr integer,"
                + "br integer,"
                + "pvcCount integer,"
                + "pacCount integer,"
                + "pncCount integer,"
                + "stDownIndexCount integer,"
                + "stUpIndexCount integer,"
                + "dateStart integer,"
                + "dateEnd integer,"
                + "tachycardiaSinusTime integer,"
                + "tachycardiaVentricularTime integer,"
                + "tachycardiaSupraventricularTime integer,"
                + "bradycardiaSinusTime integer,"
                + "atrialFlutterTime integer,"
                + "atrialFibrillationTime integer,"
                + "ventricularFibrillationTime integer,"
                + "stUpTime integer,"
                + "stDownTime integer"
                + " ) ";
        // The nine duration columns at the end match those added to EcgResult. Older stores gain
        // them on both tables in the step for versions 13 to 15.
        db.execSQL(sql);

        sql = "create table DataItemInfo ( "
                + "dataItemId text primary key, "
                + "gender integer, "
                + "height integer, "
                + "weight integer, "
                + "birthday integer, "
                + "age integer, "
                + "hrAerobicEnhance integer, "
                + "hrAnaerobic integer "
                + " ) ";
        // dataItemId is this table's primary key, which lets replaceDataItemInfo overwrite a
        // session's row with a single replace.
        db.execSQL(sql);

        sql = "create table UserMAFInfo ( "
                + "userId text primary key, "
                + "isAutoCal integer, "
                + "anaerobic integer, "
                + "aerobicEnhance integer "
                + " ) ";
        // One row per userId, enforced by the primary key.
        db.execSQL(sql);

        sql = "create table HrAlertConfig ( "
                + "userId text primary key, "
                + "deviceShakeGroupPerHalfMinAnaerobic integer, "
                + "deviceShakeTimesPerGroupAnaerobic integer, "
                + "deviceShakeGroupPerMinAerobicEnhance integer, "
                + "deviceShakeTimesPerGroupAerobicEnhance integer, "
                + "phoneSoundAnaerobic integer, "
                + "phoneShakeAnaerobic integer, "
                + "phoneSoundAerobicEnhance integer, "
                + "phoneShakeAerobicEnhance integer, "
                + "hrAlertEnableDevice integer, "
                + "hrAlertEnablePhone integer "
                + " ) ";
        // One row of alert settings per userId. The settings are split between device and phone,
        // and between the anaerobic and aerobic-enhance columns.
        db.execSQL(sql);

        sql = "create table DeviceUpload ( "
                + "userId vchar(36), "
                + "mac vchar(32), "
                + "date integer, "
                + " primary key ( userId , mac ) "
                + " ) ";
        // One date per user and device address; the composite key enforces this.
        db.execSQL(sql);

        // 心率恢复
        sql = "create table HrrItem ( "
                + "hrrItemId vchar(36) primary key,"
                + "dataItemId vchar(36),"
                + "userId vchar(36),"
                + "dateStart integer,"
                + "dateHrIndexStart integer,"
                + "hrIndexStart integer,"
                + "hrIndexEnd integer,"
                + "hrValueMax integer,"
                + "hrValueMin integer,"
                + "hrrLevel integer,"
                + "siRate double"
                + " ) ";
        // The hrIndexStart and hrIndexEnd pair and the max and min values describe one span,
        // linked back to its session through dataItemId.
        db.execSQL(sql);

        // 仅供好友数据表
        sql = "create table DataItemFriend ( "
                + "dataItemId vchar(36),"
                + "userId vchar(36),"
                + "userIdFriend vchar(36),"
                + "dataItemType integer,"
                + "totalDateStart integer,"
                + "totalDateEnd integer,"
                + "PRIMARY KEY(dataItemId,userId,userIdFriend)"
                + " ) ";
        // Same session columns as DataItem, but keyed by the triple (dataItemId, userId,
        // userIdFriend), so one session can be stored once for each pairing.
        db.execSQL(sql);

        // 好友异常推送提醒
        sql = "create table if not exists EcgAlertRecordFriend ( "
                + "_id integer primary key autoincrement,"
                + "dataItemId vchar(36),"
                + "userId vchar(36),"
                + "alertType integer, "
                + "dateStart integer, "
                + "dateEnd integer, "
                + "isDone integer "
                + " ) ";
        // Only _id is unique, so several alert rows can share a dataItemId and userId.
        db.execSQL(sql);

        // 微信用户面板资料信息
        sql = "create table WeChatInfo ( "
                + "_id integer primary key autoincrement,"
                + "openIdWX vchar(36),"
                + "userId vchar(36),"
                + "nicknameWX vchar(36),"
                + "provinceWX vchar(36),"
                + "cityWX vchar(36),"
                + "sexWX integer,"
                + "countryWX vchar(36),"
                + "headImageUrlWX vchar(128)"
                + " ) ";
        // Only _id is unique here, so several rows can share a userId.
        db.execSQL(sql);

        // 紧急联系人消息表
        sql = "create table UrgentMessageFriend ( "
                + "_id integer primary key autoincrement,"
                + "alertMsgId vchar(36),"
                + "accuracy float,"
                + "adcode vchar(36),"
                + "address vchar(36),"
                + "country vchar(36),"
                + "district vchar(36),"
                + "latitude double,"
                + "longitude double,"
                + "province vchar(36),"
                + "street vchar(36),"
                + "streetnum vchar(36),"
                + "type integer,"
                + "pacCount integer,"
                + "pncCount integer,"
                + "pvcCount integer,"
                + "count integer,"
                + "timestampEnd long,"
                + "timestampStart long,"
                + "max integer,"
                + "mean integer,"
                + "min integer,"
                + "alertType integer,"
                + "desc vchar(36),"
                + "dataItemId vchar(36),"
                + "dataItemType integer,"
                + "totalDateEnd long,"
                + "totalDateStart long,"
                + "userId vchar(36),"
                + "friendId vchar(36),"
                + "isRead integer"
                + " ) ";
        // In SQLite the declared type long gets NUMERIC affinity, float and double get REAL, and
        // vchar gets TEXT. Values are stored by affinity, not by the declared size.
        db.execSQL(sql);
    }

    /**
     * Migrates one step per old version using deliberate fall-through. No case ends with break, so
     * execution starts at the case that matches oldVersion and runs every later step to the end.
     * For example, oldVersion 11 runs the case 11 step, then 12, then the 13 to 15 block, then 16.
     * Every statement goes through the local execSQL wrapper, so a failing statement is printed
     * and the rest still run. newVersion is only logged, and an oldVersion with no matching case,
     * such as 17, changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade: oldVersion " + oldVersion + " newVersion " + newVersion);
        Log.d(TAG, "onUpgrade: oldVersion " + oldVersion + " newVersion " + newVersion);
        String sql = "";

        switch (oldVersion) {
            // Version 1 stores lack the three profile and alert settings tables. They are created
            // here with the same DDL as in onCreate.
            case 1:

                sql = "create table DataItemInfo ( "
                        + "dataItemId text primary key, "
                        + "gender integer, "
                        + "height integer, "
                        + "weight integer, "
                        + "birthday integer, "
                        + "age integer, "
                        + "hrAerobicEnhance integer, "
                        + "hrAnaerobic integer "
                        + " ) ";
                execSQL(db, sql);

                sql = "create table UserMAFInfo ( "
                        + "userId text primary key, "
                        + "isAutoCal integer, "
                        + "anaerobic integer, "
                        + "aerobicEnhance integer "
                        + " ) ";
                execSQL(db, sql);

                sql = "create table HrAlertConfig ( "
                        + "userId text primary key, "
                        + "deviceShakeGroupPerHalfMinAnaerobic integer, "
                        + "deviceShakeTimesPerGroupAnaerobic integer, "
                        + "deviceShakeGroupPerMinAerobicEnhance integer, "
                        + "deviceShakeTimesPerGroupAerobicEnhance integer, "
                        + "phoneSoundAnaerobic integer, "
                        + "phoneShakeAnaerobic integer, "
                        + "phoneSoundAerobicEnhance integer, "
                        + "phoneShakeAerobicEnhance integer, "
                        + "hrAlertEnableDevice integer, "
                        + "hrAlertEnablePhone integer "
                        + " ) ";
                execSQL(db, sql);

            // From version 2 on, DataItem is rebuilt in place.
            case 2:

                // SQLite's alter table cannot redefine existing columns, so the table is rebuilt:
                // rename, create anew, copy, then drop the old copy.
                sql = "alter table DataItem rename to DataItemOld";
                execSQL(db, sql);

                sql = "create table DataItem ( "
                        + "_id integer primary key autoincrement,"
                        + "dataItemId vchar(36),"
                        + "userId vchar(36),"
                        + "dataItemType integer,"
                        + "totalDateStart integer,"
                        + "totalDateEnd integer"
                        + " ) ";
                execSQL(db, sql);

                // select * copies columns by position. This only works when DataItemOld has the
                // same number of columns in the same order as the new DataItem.
                sql = "insert into DataItem select * from DataItemOld";
                execSQL(db, sql);

                sql = "drop table DataItemOld";
                execSQL(db, sql);

            case 3:
                // Version 3 stores gain DeviceUpload, using the DDL from onCreate.
                sql = "create table DeviceUpload ( "
                        + "userId vchar(36), "
                        + "mac vchar(32), "
                        + "date integer, "
                        + " primary key ( userId , mac ) "
                        + " ) ";
                execSQL(db, sql);

            case 4:
                // 心率恢复
                sql = "create table HrrItem ( "
                        + "hrrItemId vchar(36) primary key,"
                        + "dataItemId vchar(36),"
                        + "userId vchar(36),"
                        + "dateStart integer,"
                        + "dateHrIndexStart integer,"
                        + "hrIndexStart integer,"
                        + "hrIndexEnd integer,"
                        + "hrValueMax integer,"
                        + "hrValueMin integer,"
                        + "hrrLevel integer,"
                        + "siRate double"
                        + " ) ";
                execSQL(db, sql);

            case 5:
                //设备导联方向
                sql = "alter table EcgItem add leadDirection integer default 1";
                // Rows that existed before this step read leadDirection as 1, the column default.
                execSQL(db, sql);

            case 6:
                // Version 6 stores gain the per-friend session table, keyed by the same triple as
                // in onCreate.
                sql = "create table DataItemFriend ( "
                        + "dataItemId vchar(36),"
                        + "userId vchar(36),"
                        + "userIdFriend vchar(36),"
                        + "dataItemType integer,"
                        + "totalDateStart integer,"
                        + "totalDateEnd integer,"
                        + "PRIMARY KEY(dataItemId,userId,userIdFriend)"
                        + " ) ";
                execSQL(db, sql);

            case 7:
                // No default is given, so existing DeviceItem rows get NULL for serialnum.
                sql = "alter table DeviceItem add serialnum vchar(32) ";
                execSQL(db, sql);

            case 8:
                // 好友异常推送提醒
                sql = "create table if not exists EcgAlertRecordFriend ( "
                        + "_id integer primary key autoincrement,"
                        + "dataItemId vchar(36),"
                        + "userId vchar(36),"
                        + "alertType integer, "
                        + "dateStart integer, "
                        + "dateEnd integer, "
                        + "isDone integer "
                        + " ) ";
                // "if not exists" makes this step harmless on a store that already has the table.
                execSQL(db, sql);

            // Versions 9 and 10 share one step: the empty case 9 falls straight into case 10.
            case 9:
            case 10:
                // Existing EcgResult rows take ALERT_LEVEL_UNKNOW as their alertLevel. This relies
                // on EcgResult already existing from its onCreate DDL.
                sql = "alter table EcgResult add alertLevel integer default " + LLModelEcgResult.ALERT_LEVEL_UNKNOW;
                execSQL(db, sql);

            case 11:
                sql = "create table WeChatInfo ( "
                        + "_id integer primary key autoincrement,"
                        + "openIdWX vchar(36),"
                        + "userId vchar(36),"
                        + "nicknameWX vchar(36),"
                        + "provinceWX vchar(36),"
                        + "cityWX vchar(36),"
                        + "sexWX integer,"
                        + "countryWX vchar(36),"
                        + "headImageUrlWX vchar(128)"
                        + " ) ";
                execSQL(db, sql);

            case 12:
                // Adds the three high-frequency arrhythmia columns that the private
                // insertOrUpdateEcgResultSumup writes; existing rows read 0.
                sql = "alter table EcgResult add highFreqArrhythmiaIndexStart integer default 0";
                execSQL(db, sql);
                sql = "alter table EcgResult add highFreqArrhythmiaIndexEnd integer default 0";
                execSQL(db, sql);
                sql = "alter table EcgResult add highFreqArrhythmiaCount integer default 0";
                execSQL(db, sql);

            // Versions 13, 14 and 15 all run this whole block. On a store that already has some of
            // these columns, the matching alter throws; the wrapper drops the exception, so the
            // remaining statements still apply.
            case 13:
            case 14:
            case 15:
                sql = "alter table DataUploadRecord add ecgItemId vchar(36)";
                execSQL(db, sql);

                sql = "alter table Friend add isEmergencyContact integer default 0";
                execSQL(db, sql);

                // Created without "if not exists". On a store that already has this table, the
                // statement fails and is skipped by the wrapper.
                sql = "create table UrgentMessageFriend ( "
                        + "_id integer primary key autoincrement,"
                        + "alertMsgId vchar(36),"
                        + "accuracy float,"
                        + "adcode vchar(36),"
                        + "address vchar(36),"
                        + "country vchar(36),"
                        + "district vchar(36),"
                        + "latitude double,"
                        + "longitude double,"
                        + "province vchar(36),"
                        + "street vchar(36),"
                        + "streetnum vchar(36),"
                        + "type integer,"
                        + "pacCount integer,"
                        + "pncCount integer,"
                        + "pvcCount integer,"
                        + "count integer,"
                        + "timestampEnd long,"
                        + "timestampStart long,"
                        + "max integer,"
                        + "mean integer,"
                        + "min integer,"
                        + "alertType integer,"
                        + "desc vchar(36),"
                        + "dataItemId vchar(36),"
                        + "dataItemType integer,"
                        + "totalDateEnd long,"
                        + "totalDateStart long,"
                        + "userId vchar(36),"
                        + "friendId vchar(36),"
                        + "isRead integer"
                        + " ) ";
                execSQL(db, sql);

                // The nine duration columns are added to EcgResult first and then to SportReport
                // below, with default 0 on both.
                sql = "alter table EcgResult add tachycardiaSinusTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add tachycardiaVentricularTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add tachycardiaSupraventricularTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add bradycardiaSinusTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add atrialFlutterTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add atrialFibrillationTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add ventricularFibrillationTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add stUpTime integer default 0";
                execSQL(db, sql);

                sql = "alter table EcgResult add stDownTime integer default 0";
                execSQL(db, sql);

                // EcgResult heartScore
                sql = "alter table EcgResult add heartScore integer default 0";
                // heartScore is one of the columns the private summary upsert writes, so upgraded
                // stores need it before the next ECG save.
                execSQL(db, sql);

                // SportReport
                sql = "alter table SportReport add tachycardiaSinusTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add tachycardiaVentricularTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add tachycardiaSupraventricularTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add bradycardiaSinusTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add atrialFlutterTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add atrialFibrillationTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add ventricularFibrillationTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add stUpTime integer default 0";
                execSQL(db, sql);

                sql = "alter table SportReport add stDownTime integer default 0";
                execSQL(db, sql);

            case 16:
                // 固件表添加字段
                sql = "alter table Firmware add isForcedUpgrade integer default 0";
                // Only upgraded stores need these two alters; onCreate already declares both
                // columns in Firmware.
                execSQL(db, sql);

                sql = "alter table Firmware add isNeedDialog integer default 0";
                execSQL(db, sql);

        }
    }

    /**
     * Runs one statement, and on any exception prints the stack trace and returns normally. This
     * is what lets onUpgrade continue past a failing step. Because nothing is returned, a caller
     * cannot tell whether the statement applied.
     */
    private void execSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the item's sample arrays to files first and returns false at once if that fails,
     * leaving the database untouched. Otherwise it upserts the HrItem and its DataItem in one
     * transaction, so both commit or neither does. Any exception returns false, and the handle is
     * closed in finally whenever it was opened.
     */
    public boolean saveHrData(LLModelHrItem item, LLModelDataItem dataItem) {
        boolean ret = true;
        if (!saveHrItemDataToFile(item)) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            // save db
            insertOrUpdateHrItem(db, item);
            insertOrUpdateDataItem(db, dataItem);
            // Marks the commit only after both upserts have returned. If this line is not reached,
            // endTransaction in finally rolls the transaction back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return ret;
    }

    /**
     * Saves one finished ECG recording. It writes five raw arrays to files under dataItem.userId,
     * then writes the session row, its profile snapshot, the ECG item with all its result rows,
     * and the summary row in one transaction. Returns false if the file step fails or if an
     * exception escapes the transaction body.
     */
    public boolean saveRealTimeEcgData(LLModelEcgItem item,
                                       LLModelDataItem dataItem,
                                       LLModelDataItemInfo dataItemInfo,
                                       LLModelEcgResult data, Context context) {
        // 验证合法性 数据写入文件
        if (!saveEcgItemDataToFile(item, dataItem.userId)) {
            return false;
        }
        // 验证合法性 数据写入本地
        SQLiteDatabase db = null;
        boolean ret = true;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            // save db
            insertOrUpdateDataItem(db, dataItem);
            // The profile snapshot is replaced whole rather than merged, as replaceDataItemInfo
            // shows.
            replaceDataItemInfo(db, dataItemInfo);
            insertOrUpdateDbEcgItem(db, item);
            // The private insertOrUpdateEcgResultSumup catches its own exceptions. A failure while
            // writing EcgResult therefore does not abort or roll back the rest of this
            // transaction.
            insertOrUpdateEcgResultSumup(db, data);
            db.setTransactionSuccessful();
            // Posts the saved item under the tag save_real_time_ecg_data_succeed. This runs after
            // the transaction is marked successful but before endTransaction in finally commits
            // it. If send throws, ret becomes false, yet the commit still happens because the
            // transaction was already marked successful.
            RxBus.getDefault().send(item, "save_real_time_ecg_data_succeed");
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return ret;
    }

    /**
     * Sets doctorResult on a session's EcgResult rows. The select first makes this a no-op when no
     * row exists, so it never inserts. Every row with that dataItemId is updated, and exceptions
     * are printed and dropped, so the caller gets no result.
     */
    public void updateEcgResult(String dataItemId, String des) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("doctorResult", des);
            String where = "dataItemId=?";
            String[] param = new String[]{dataItemId};

            Cursor cursor = writableDatabase.rawQuery("select * from EcgResult where dataItemId=?", new String[]{dataItemId});
            if (cursor.moveToNext()) {
                int i = writableDatabase.update("EcgResult", values, where, param);
                Log.d(TAG, "updateEcgResult: " + i);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same check-then-update shape as updateEcgResult, setting isUpload to 1 for a session that
     * already has an EcgResult row. A missing row leaves the table unchanged.
     */
    public void updateEcgUpload(String dataItemId) {
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("isUpload", 1);
            String where = "dataItemId=?";
            String[] param = new String[]{dataItemId};

            Cursor cursor = writableDatabase.rawQuery("select * from EcgResult where dataItemId=?", new String[]{dataItemId});
            if (cursor.moveToNext()) {
                int i = writableDatabase.update("EcgResult", values, where, param);
                Log.d(TAG, "updateEcgResult: " + i);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rejects the item if any of its five arrays is null, before any file is opened. Otherwise the
     * arrays are written in a fixed order to files the item resolves from mContext and userId,
     * each stream closed in its own finally even when write throws. Any exception returns false,
     * but files already written stay on disk: if the RRI write fails, the ECG and sport-intensity
     * files remain.
     */
    private boolean saveEcgItemDataToFile(LLModelEcgItem item, String userId) {
        if (item.ecgData == null
                || item.sportIntensityData == null
                || item.rriData == null
                || item.rriRealData == null
                || item.rTimestampData == null) {
            return false;
        }

        try {
            File fileEcgData = item.getFileEcgData(mContext, userId);
            FileOutputStream fileOutputStreamEcgData = new FileOutputStream(fileEcgData);
            try {
                fileOutputStreamEcgData.write(item.ecgData);
            } finally {
                fileOutputStreamEcgData.close();
            }
            Log.d(TAG, "save ecgData to file len=" + item.ecgData.length);

            File fileSportIntensityData = item.getFileSportIntensity(mContext, userId);
            FileOutputStream fileOutputStreamSportIntensityData = new FileOutputStream(fileSportIntensityData);
            try {
                fileOutputStreamSportIntensityData.write(item.sportIntensityData);
            } finally {
                fileOutputStreamSportIntensityData.close();
            }
            Log.d(TAG, "save sportIntensityData to file len=" + item.sportIntensityData.length);

            File fileRRi = item.getFileRRI(mContext, userId);
            FileOutputStream fileOutputStreamRRi = new FileOutputStream(fileRRi);
            try {
                fileOutputStreamRRi.write(item.rriData);
            } finally {
                fileOutputStreamRRi.close();
            }
            Log.d(TAG, "save rriData to file len=" + item.rriData.length);

            File fileRRiReal = item.getFileRRIReal(mContext, userId);
            FileOutputStream fileOutputStreamRRiReal = new FileOutputStream(fileRRiReal);
            try {
                fileOutputStreamRRiReal.write(item.rriRealData);
            } finally {
                fileOutputStreamRRiReal.close();
            }
            Log.d(TAG, "save rriRealData to file len=" + item.rriRealData.length);

            File fileRTimestamp = item.getFileRTimestamp(mContext, userId);
            FileOutputStream fileOutputStreamRTimestamp = new FileOutputStream(fileRTimestamp);
            try {
                fileOutputStreamRTimestamp.write(item.rTimestampData);
            } finally {
                fileOutputStreamRTimestamp.close();
            }
            Log.d(TAG, "save rTimestampData to file len=" + item.rTimestampData.length);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Writes the RRI, sport-intensity and real RRI arrays of a heart-rate item to files resolved
     * from mContext alone, with no user id in the lookup. A null array makes write throw; the
     * exception is caught and false is returned, and any earlier files stay written.
     */
    private boolean saveHrItemDataToFile(LLModelHrItem item) {
        try {
            // save file
            File fileRRi = item.getFileRRI(mContext);
            FileOutputStream fileOutputStreamRRi = new FileOutputStream(fileRRi);
            try {
                fileOutputStreamRRi.write(item.rriData);
            } finally {
                fileOutputStreamRRi.close();
            }

            File fileSportIntensityData = item.getFileSportIntensity(mContext);
            FileOutputStream fileOutputStreamSportIntensityData = new FileOutputStream(fileSportIntensityData);
            try {
                fileOutputStreamSportIntensityData.write(item.sportIntensityData);
            } finally {
                fileOutputStreamSportIntensityData.close();
            }

            File fileRRiReal = item.getFileRRIReal(mContext);
            FileOutputStream fileOutputStreamRRiReal = new FileOutputStream(fileRRiReal);
            try {
                fileOutputStreamRRiReal.write(item.rriRealData);
            } finally {
                fileOutputStreamRRiReal.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Single-row public entry point. It opens a writable handle, wraps the private two-argument
     * overload in its own transaction, and closes the handle. Returns false on any exception, in
     * which case nothing from this call is kept.
     */
    public boolean insertOrUpdateEcgItemResultArrhythmia(LLModelEcgItemResultArrhythmia resultArrhythmia) {
        boolean ret = true;

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            insertOrUpdateEcgItemResultArrhythmia(db, resultArrhythmia);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

        return ret;
    }

    /**
     * Upserts by hrItemId. The id is added to values only on the insert path, so an update never
     * rewrites it. If several rows already share the id, the update rewrites all of them.
     */
    private void insertOrUpdateHrItem(SQLiteDatabase db, LLModelHrItem item) {
        ContentValues values = new ContentValues();
        values.put("dataItemId", item.dataItemId);
        values.put("channelType", item.channelType);
        values.put("dateStart", item.dateStart);
        values.put("dateEnd", item.dateEnd);
        values.put("sportIntensityRate", item.sportIntensityRate);
        String where = "hrItemId=?";
        String[] param = new String[]{item.hrItemId};
        // 如果已存在则更新，否则插入
        Cursor cursor = db.rawQuery("select * from HrItem where " + where, param);
        if (cursor.moveToNext()) {
            // update
            db.update("HrItem", values, where, param);
        } else {
            // insert
            values.put("hrItemId", item.hrItemId);
            db.insert("HrItem", null, values);
        }
        cursor.close();
    }

    /**
     * Writes the ECG item and every result attached to it on the caller's handle, in this order:
     * the item row; the single heart-rate, breathing and sub-health results; each arrhythmia span;
     * and for each ST result, its segments before the ST row itself. All writes join the caller's
     * transaction, so an exception in any of them stops the save from being marked successful, and
     * the whole save rolls back. Empty lists add nothing.
     */
    private void insertOrUpdateDbEcgItem(SQLiteDatabase db, LLModelEcgItem ecgItem) {
        // ecg item
        insertOrUpdateEcgItem(db, ecgItem);

        insertOrUpdateEcgItemResultHr(db, ecgItem.resultHr);

        insertOrUpdateEcgItemResultBreath(db, ecgItem.resultBreath);

        insertOrUpdateEcgItemResultSubHealth(db, ecgItem.resultSubHealth);

        for (LLModelEcgItemResultArrhythmia item : ecgItem.resultArrhythmiaArrayList) {
            insertOrUpdateEcgItemResultArrhythmia(db, item);
        }

        for (LLModelEcgItemResultSt item : ecgItem.resultStArrayList) {
            for (LLModelEcgItemResultStSegment itemStSeg : item.arrayStSegment) {
                insertOrUpdateEcgItemResultStSegment(db, itemStSeg);
            }
            insertOrUpdateEcgItemResultSt(db, item);
        }

    }

    /**
     * Same upsert shape, keyed by ecgItemId. leadDirection and the sample coefficients are written
     * on both paths, so updating an item also overwrites them.
     */
    private void insertOrUpdateEcgItem(SQLiteDatabase db, LLModelEcgItem item) {
        ContentValues values = new ContentValues();
        values.put("dataItemId", item.dataItemId);
        values.put("channelType", item.channelType);
        values.put("ecgItemType", item.ecgItemType);
        values.put("dateStart", item.dateStart);
        values.put("dateEnd", item.dateEnd);
        values.put("ecgCoefficientToMv", item.ecgCoefficientToMv);
        values.put("ecgSampleRate", item.ecgSampleRate);
        values.put("sportIntensityRate", item.sportIntensityRate);
        values.put("leadDirection", item.leadDirection);
        String where = "ecgItemId=?";
        String[] param = new String[]{item.ecgItemId};
        // 如果已存在则更新，否则插入
        Cursor cursor = db.rawQuery("select * from EcgItem where " + where, param);
        if (cursor.moveToNext()) {
            // update
            db.update("EcgItem", values, where, param);
        } else {
            // insert
            values.put("ecgItemId", item.ecgItemId);
            db.insert("EcgItem", null, values);
        }
        cursor.close();
    }

    /**
     * Upserts by resultId rather than ecgItemId. One ECG item gets a second ResultHr row if a
     * later save carries a different resultId.
     */
    private void insertOrUpdateEcgItemResultHr(SQLiteDatabase db, LLModelEcgItemResultHr resultHr) {
        ContentValues values = new ContentValues();
        values.put("ecgItemId", resultHr.ecgItemId);
        values.put("hrMax", resultHr.hrMax);
        values.put("hrMaxIndex", resultHr.hrMaxIndex);
        values.put("hrMin", resultHr.hrMin);
        values.put("hrMinIndex", resultHr.hrMinIndex);
        values.put("hrMean", resultHr.hrMean);
        values.put("hrTypeMean", resultHr.hrTypeMean);
        String where = "resultId=?";
        String[] param = new String[]{resultHr.resultId};
        // 如果已存在则更新，否则插入
        Cursor cursor = db.rawQuery("select * from ResultHr where " + where, param);
        if (cursor.moveToNext()) {
            // update
            db.update("ResultHr", values, where, param);
        } else {
            // insert
            values.put("resultId", resultHr.resultId);
            db.insert("ResultHr", null, values);
        }
        cursor.close();
    }

    /**
     * Same resultId-keyed upsert as the heart-rate result, for the breathing columns.
     */
    private void insertOrUpdateEcgItemResultBreath(SQLiteDatabase db, LLModelEcgItemResultBreath resultBreath) {
        ContentValues values = new ContentValues();
        values.put("ecgItemId", resultBreath.ecgItemId);
        values.put("breathMax", resultBreath.breathMax);
        values.put("breathMaxIndex", resultBreath.breathMaxIndex);
        values.put("breathMin", resultBreath.breathMin);
        values.put("breathMinIndex", resultBreath.breathMinIndex);
        values.put("breathMean", resultBreath.breathMean);
        values.put("breathTypeMean", resultBreath.breathTypeMean);
        String where = "resultId=?";
        String[] param = new String[]{resultBreath.resultId};
        // 如果已存在则更新，否则插入
        Cursor cursor = db.rawQuery("select * from ResultBreath where " + where, param);
        if (cursor.moveToNext()) {
            // update
            db.update("ResultBreath", values, where, param);
        } else {
            // insert
            values.put("resultId", resultBreath.resultId);
            db.insert("ResultBreath", null, values);
        }
        cursor.close();
    }

    /**
     * Upserts one arrhythmia span by its resultId; on update, ecgItemId, both indices and the type
     * are rewritten.
     */
    private void insertOrUpdateEcgItemResultArrhythmia(SQLiteDatabase db, LLModelEcgItemResultArrhythmia resultArrhythmia) {
        ContentValues values = new ContentValues();
        values.put("ecgItemId", resultArrhythmia.ecgItemId);
        values.put("indexStart", resultArrhythmia.indexStart);
        values.put("indexEnd", resultArrhythmia.indexEnd);
        values.put("arrhythmiaType", resultArrhythmia.arrhythmiaType);
        String where = "resultId=?";
        String[] param = new String[]{resultArrhythmia.resultId};
        // 如果已存在则更新，否则插入
        Cursor cursor = db.rawQuery("select * from ResultArrhythmia where " + where, param);
        if (cursor.moveToNext()) {
            // update
            db.update("ResultArrhythmia", values, where, param);
        } else {
            // insert
            values.put("resultId", resultArrhythmia.resultId);
            db.insert("ResultArrhythmia", null, values);
        }
        cursor.close();
    }

    /**
     * Upserts the ST result by resultId. The link from its segments is stored on the segment rows
     * through resultStId, so it is not written here.
     */
    private void insertOrUpdateEcgItemResultSt(SQLiteDatabase db, LLModelEcgItemResultSt resultSt) {
        ContentValues values = new ContentValues();
        values.put("ecgItemId", resultSt.ecgItemId);
        values.put("stType", resultSt.stType);
        values.put("indexStart", resultSt.indexStart);
        values.put("indexEnd", resultSt.indexEnd);
        String where = "resultId=?";
        String[] param = new String[]{resultSt.resultId};
        // 如果已存在则更新，否则插入
        Cursor cursor = db.rawQuery("select * from ResultSt where " + where, param);
        if (cursor.moveToNext()) {
            // update
            db.update("ResultSt", values, where, param);
        } else {
            // insert
            values.put("resultId", resultSt.resultId);
            db.insert("ResultSt", null, values);
        }
        cursor.close();
    }

    /**
     * Keyed by the segment's own resultId. resultStId carries the link to the parent ST result and
     * is overwritten on update like any other column.
     */
    private void insertOrUpdateEcgItemResultStSegment(SQLiteDatabase db, LLModelEcgItemResultStSegment resultStSegment) {
        ContentValues values = new ContentValues();
        values.put("resultStId", resultStSegment.resultStId);
        values.put("changeValueInMv", resultStSegment.changeValueInMv);
        values.put("smplJPoint", resultStSegment.smplJPoint);
        values.put("smplNPoint", resultStSegment.smplNPoint);
        values.put("stType", resultStSegment.stType);
        String where = "resultId=?";
        String[] param = new String[]{resultStSegment.resultId};
        // 如果已存在则更新，否则插入
        Cursor cursor = db.rawQuery("select * from ResultStSegment where " + where, param);
        if (cursor.moveToNext()) {
            // update
            db.update("ResultStSegment", values, where, param);
        } else {
            // insert
            values.put("resultId", resultStSegment.resultId);
            db.insert("ResultStSegment", null, values);
        }
        cursor.close();
    }

    /**
     * Upserts the sub-health result by resultId, rewriting both scores and all double values on
     * update.
     */
    private void insertOrUpdateEcgItemResultSubHealth(SQLiteDatabase db, LLModelEcgItemResultSubHealth resultSubHealth) {
        ContentValues values = new ContentValues();
        values.put("ecgItemId", resultSubHealth.ecgItemId);
        values.put("userId", resultSubHealth.userId);
        values.put("dateStart", resultSubHealth.dateStart);
        values.put("dateEnd", resultSubHealth.dateEnd);
        values.put("tp", resultSubHealth.tp);
        values.put("hf", resultSubHealth.hf);
        values.put("lf", resultSubHealth.lf);
        values.put("vlf", resultSubHealth.vlf);
        values.put("ulf", resultSubHealth.ulf);
        values.put("sdnn", resultSubHealth.sdnn);
        values.put("ratioLfHf", resultSubHealth.ratioLfHf);
        values.put("scorePressure", resultSubHealth.scorePressure);
        values.put("scoreRecuperability", resultSubHealth.scoreRecuperability);
        String where = "resultId=?";
        String[] param = new String[]{resultSubHealth.resultId};
        // 如果已存在则更新，否则插入
        Cursor cursor = db.rawQuery("select * from ResultSubHealth where " + where, param);
        if (cursor.moveToNext()) {
            // update
            db.update("ResultSubHealth", values, where, param);
        } else {
            // insert
            values.put("resultId", resultSubHealth.resultId);
            db.insert("ResultSubHealth", null, values);
        }
        cursor.close();
    }

    /**
     * Writes the summary columns from a fresh analysis to the session's EcgResult row, on the
     * caller's handle. The cursor is closed before the write in each branch. Any exception is
     * printed and dropped here, so the caller's transaction carries on and commits the other rows.
     */
    private void insertOrUpdateEcgResultSumup(SQLiteDatabase db, LLModelEcgResult ecgResultSumup) {
        ContentValues values = new ContentValues();
        values.put("dataItemId", ecgResultSumup.dataItemId);
        values.put("dateStart", ecgResultSumup.dateStart);
        values.put("dateEnd", ecgResultSumup.dateEnd);
        values.put("hrMean", ecgResultSumup.hrMean);
        values.put("hrMeanType", ecgResultSumup.hrMeanType);
        values.put("breathMean", ecgResultSumup.breathMean);
        values.put("breathMeanType", ecgResultSumup.breathMeanType);
        values.put("isArrhythmiaFound", ecgResultSumup.isArrhythmiaFound);
        values.put("pvcCount", ecgResultSumup.pvcCount);
        values.put("highFreqArrhythmiaIndexStart", ecgResultSumup.highFreqArrhythmiaIndexStart);
        values.put("highFreqArrhythmiaIndexEnd", ecgResultSumup.highFreqArrhythmiaIndexEnd);
        values.put("highFreqArrhythmiaCount", ecgResultSumup.highFreqArrhythmiaCount);
        values.put("pvcRatePerMin", ecgResultSumup.pvcRatePerMin);
        values.put("pacCount", ecgResultSumup.pacCount);
        values.put("pacRatePerMin", ecgResultSumup.pacRatePerMin);
        values.put("pncCount", ecgResultSumup.pncCount);
        values.put("pncRatePerMin", ecgResultSumup.pncRatePerMin);
        values.put("arrhythmiaSumup", ecgResultSumup.arrhythmiaSumup);
        values.put("isMyocardialIschemiaFound", ecgResultSumup.isMyocardialIschemiaFound);
        values.put("stDownMinRatePerHour", ecgResultSumup.stDownMinRatePerHour);
        values.put("stUpMinRatePerHour", ecgResultSumup.stUpMinRatePerHour);
        values.put("myocardialIschemiaSumup", ecgResultSumup.myocardialIschemiaSumup);
        values.put("tachycardiaSinusTime", ecgResultSumup.tachycardiaSinusTime);
        values.put("tachycardiaVentricularTime", ecgResultSumup.tachycardiaVentricularTime);
        values.put("tachycardiaSupraventricularTime", ecgResultSumup.tachycardiaSupraventricularTime);
        values.put("bradycardiaSinusTime", ecgResultSumup.bradycardiaSinusTime);
        values.put("atrialFlutterTime", ecgResultSumup.atrialFlutterTime);
        values.put("atrialFibrillationTime", ecgResultSumup.atrialFibrillationTime);
        values.put("ventricularFibrillationTime", ecgResultSumup.ventricularFibrillationTime);
        values.put("stUpTime", ecgResultSumup.stUpTime);
        values.put("stDownTime", ecgResultSumup.stDownTime);
        // heartScore
        values.put("heartScore", ecgResultSumup.heartScore);
        values.put("hrMaxHr", ecgResultSumup.hrMaxHr);
        values.put("hrMinHr", ecgResultSumup.hrMinHr);

        // 如果已存在则更新，否则插入
        try {
            Cursor cursor = db.rawQuery("select * from EcgResult where dataItemId=?", new String[]{ecgResultSumup.dataItemId});
            if (cursor.moveToNext()) {
                // update
                cursor.close();
                db.update("EcgResult", values, "dataItemId=?", new String[]{ecgResultSumup.dataItemId});
            } else {
                // insert
                cursor.close();
                values.put("dataItemId", ecgResultSumup.dataItemId);
                db.insert("EcgResult", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "insertOrUpdateEcgResultSumup: " + ecgResultSumup.dataItemId);
    }

    /**
     * Merges a second set of analysis results into an existing or new EcgResult row for one
     * session. It uses its own writable handle, without a transaction, and prints and drops
     * exceptions. doctorResult is written only when non-empty, so a blank value keeps the stored
     * one.
     */
    public void insertOrUpdateEcgResultSumup(LLModelEcgResult ecgResultSumup) {
        Log.d(TAG, "UpdateEcgResultSumup: " + ecgResultSumup.dataItemId);
        ContentValues values = new ContentValues();

        values.put("dataItemId", ecgResultSumup.dataItemId);
        values.put("prematureSinglePAC", ecgResultSumup.prematureSinglePAC);
        values.put("prematureBigEminyPAC", ecgResultSumup.prematureBigEminyPAC);
        values.put("prematurePairedPVC", ecgResultSumup.prematurePairedPVC);
        values.put("prematurebigEminyPVC", ecgResultSumup.prematurebigEminyPVC);
        values.put("prematuretTriadPAC", ecgResultSumup.prematuretTriadPAC);
        values.put("prematureTotalPAC", ecgResultSumup.prematureTotalPAC);
        values.put("prematureTotalSVT", ecgResultSumup.prematureTotalSVT);
        values.put("prematurePairedPAC", ecgResultSumup.prematurePairedPAC);
        values.put("prematureTotalPVC", ecgResultSumup.prematureTotalPVC);
        values.put("prematureTriadPVC", ecgResultSumup.prematureTriadPVC);
        values.put("prematureSinglePVC", ecgResultSumup.prematureSinglePVC);
        values.put("prematureTotalVT", ecgResultSumup.prematureTotalVT);
        values.put("snbTotalDuration", ecgResultSumup.snbTotalDuration);
        values.put("snbMaxBeatCount", ecgResultSumup.snbMaxBeatCount);
        values.put("snbIdx", ecgResultSumup.snbIdx);
        values.put("snbMaxDuration", ecgResultSumup.snbMaxDuration);
        values.put("sntTotalDuration", ecgResultSumup.sntTotalDuration);
        values.put("sntMaxBeatCount", ecgResultSumup.sntMaxBeatCount);
        values.put("sntIdx", ecgResultSumup.sntIdx);
        values.put("sntMaxDuration", ecgResultSumup.sntMaxDuration);
        values.put("hrvHighFrequencyPower", ecgResultSumup.hrvHighFrequencyPower);
        values.put("hrvRmssd", ecgResultSumup.hrvRmssd);
        values.put("hrvSdann", ecgResultSumup.hrvSdann);
        values.put("hrvSdnn", ecgResultSumup.hrvSdnn);
        values.put("hrvPnn50", ecgResultSumup.hrvPnn50);
        values.put("hrvSdnnIndex", ecgResultSumup.hrvSdnnIndex);
        values.put("totalBeats", ecgResultSumup.totalBeats);
        values.put("N", ecgResultSumup.N);
        values.put("SN", ecgResultSumup.SN);
        // All three heart-rate values must be positive, or none of them is written, so zeros
        // cannot erase stored values. Example: hrMean 72, hrMaxHr 130, hrMinHr 0 fails the check
        // and leaves all three columns unchanged.
        if (ecgResultSumup.hrMean > 0 && ecgResultSumup.hrMaxHr > 0 && ecgResultSumup.hrMinHr > 0) {
            values.put("hrMaxHr", ecgResultSumup.hrMaxHr);
            values.put("hrMinHr", ecgResultSumup.hrMinHr);
            values.put("hrMean", ecgResultSumup.hrMean);
        }
        if (!TextUtils.isEmpty(ecgResultSumup.doctorResult)) {
            values.put("doctorResult", ecgResultSumup.doctorResult);
        }

        // isArrhythmiaFound and des both depend on N alone. N equal to 0 stores true, written as
        // 1, together with the first label; any other N stores false together with the second
        // label.
        values.put("isArrhythmiaFound", ecgResultSumup.N == 0);
        values.put("des", ecgResultSumup.N == 0 ? "心律失常" : "正常");

        // 如果已存在则更新，否则插入
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from EcgResult where dataItemId=?", new String[]{ecgResultSumup.dataItemId});
            if (cursor.moveToNext()) {
                String id = ecgResultSumup.dataItemId;
                String[] param = new String[]{id};
                // The stored labels value is a string of tags separated by '#', and it is read
                // from the existing row before the update.
                String labels = cursor.getString(cursor.getColumnIndex("labels"));
                // update


                if (!TextUtils.isEmpty(labels)) {
                    if (!TextUtils.isEmpty(ecgResultSumup.labels)) {
                        Set<String> set = new HashSet(Arrays.asList(labels.split("#")));

                        set.addAll(Arrays.asList(ecgResultSumup.labels.split("#")));

                        StringBuilder strbu = new StringBuilder();
                        for (String s : set) {
                            strbu.append(s);
                            strbu.append("#");
                        }
                        // Drops the '#' appended after the last element; an empty set yields an
                        // empty string.
                        labels = strbu.length() == 0 ? "" : strbu.substring(0, strbu.length() - 1);
                        values.put("labels", labels);
                    }
                } else {
                    // With no stored labels, the new value is written as is, even when it is empty
                    // or null.
                    values.put("labels", ecgResultSumup.labels);
                }
                cursor.close();
                // The update applies to every row with this dataItemId, and only the keys placed
                // in values above are changed.
                db.update("EcgResult", values, "dataItemId=?", param);
            } else {
                // insert
                cursor.close();
                // On insert, the new labels go in unmerged. dataItemId is already in values from
                // the top of the method, so the new row carries it.
                values.put("labels", ecgResultSumup.labels);
                db.insert("EcgResult", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts the session row by dataItemId; the update path rewrites userId, type and both total
     * dates. The id is added to values only when inserting.
     */
    private void insertOrUpdateDataItem(SQLiteDatabase db, LLModelDataItem item) {

        // dataItem
        ContentValues values = new ContentValues();
        values.put("userId", item.userId);
        values.put("dataItemType", item.dataItemType);
        values.put("totalDateStart", item.totalDateStart);
        values.put("totalDateEnd", item.totalDateEnd);
        Cursor cursor = db.rawQuery("select * from DataItem where dataItemId=?", new String[]{item.dataItemId});
        if (cursor.moveToNext()) {
            // update
            db.update("DataItem", values, "dataItemId=?", new String[]{item.dataItemId});
        } else {
            // insert
            values.put("dataItemId", item.dataItemId);
            db.insert("DataItem", null, values);
        }
        cursor.close();
    }

    /**
     * Uses replace instead of select-then-write because dataItemId is DataItemInfo's primary key:
     * a conflicting row is deleted and the new one inserted, so every column comes from item.
     * birthday must be non-null and is stored as the number its getTime returns.
     */
    private void replaceDataItemInfo(SQLiteDatabase db, LLModelDataItemInfo item) {

        // dataItemInfo
        ContentValues values = new ContentValues();
        values.put("dataItemId", item.dataItemId);
        values.put("gender", item.gender);
        values.put("weight", item.weight);
        values.put("height", item.height);
        values.put("birthday", item.birthday.getTime());
        values.put("age", item.age);
        values.put("hrAerobicEnhance", item.hrAerobicEnhance);
        values.put("hrAnaerobic", item.hrAnaerobic);
        db.replace("DataItemInfo", null, values);
    }
}
