/*
 * Keeps one summary row per ECG analysis result in the EcgResult table and builds that summary
 * from two sources. The class is also the row object: its public fields mirror the columns named
 * in EcgResultColumns and created by CREATE_ECG_RESULT, copyCursor2EcgResult fills them from a
 * query row, and insertOrUpdate writes the locally computed subset back, keyed by resultId.
 * getEcgResultSumup derives heart rate, breath rate, arrhythmia counts and durations, ST
 * durations, an HRV-based heart score and an alert level from per-segment realtime results.
 * getEcgResultFromReport fills the detailed premature, snb, snt and HRV fields from a server
 * analysis report. Reads look rows up by dataItemId, writes match on resultId, and both database
 * methods open and close their own connection.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Model.Data;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDEcgRealtime;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvEctopicItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvRriItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgRealTimeResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.analyse.LDServerAnalyseDto;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.R;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class LLModelEcgResult {

    /**
     * Sentinel for a row whose level has not been computed. It is the field initializer for
     * alertLevel and also the column default concatenated into CREATE_ECG_RESULT when the class
     * initializes, so the object and the table both start from -1.
     */
    public static int ALERT_LEVEL_UNKNOW = -1;

    /**
     * Levels assigned by getEcgResultSumup and stored unchanged in the alertLevel column; for
     * arrhythmia levels 0 to 2 the stored value is that level plus one.
     */
    public static final int ALERT_LEVEL_NORMAL = 0;
    public static final int ALERT_LEVEL_ACCIDENTAL = 1;
    public static final int ALERT_LEVEL_FREQUENT = 2;
    public static final int ALERT_LEVEL_SERIOUS = 3;

    /**
     * Link to the data item this result belongs to; getEcgResultForDataItem finds rows by this
     * value.
     */
    public String dataItemId;
    /**
     * Row key that insertOrUpdate uses to choose between update and insert; it is written only
     * when a new row is inserted.
     */
    public String resultId;
    /**
     * Start and end of the record; getEcgResultSumup reads their difference as milliseconds to get
     * recordMinute, so callers fill them before calling it.
     */
    public long dateStart;
    public long dateEnd;
    public String des;
    /**
     * Mean heart rate in beats per minute, derived as 60000 divided by the mean R-R interval;
     * getEcgResultSumup sets the Type companion to 0 in every case.
     */
    public int hrMean;
    public int hrMeanType;
    public int breathMean;
    public int breathMeanType;
    /**
     * Set by getEcgResultSumup when any realtime segment reported at least one arrhythmia entry of
     * any type; stored as an integer and read back with != 0.
     */
    public boolean isArrhythmiaFound;
    /**
     * Counts of arrhythmia events of each beat type, de-duplicated by start time, and the matching
     * rate: count divided by the started minutes of the data item's total span.
     */
    public int pvcCount;
    public float pvcRatePerMin;
    public int pacCount;
    public float pacRatePerMin;
    public int pncCount;
    public float pncRatePerMin;
    public String arrhythmiaSumup;

    /**
     * Set when any ST entry was reported. The two rates are minutes of ST depression or elevation
     * per started hour of the total span.
     */
    public boolean isMyocardialIschemiaFound;
    public float stUpMinRatePerHour;
    public float stDownMinRatePerHour;
    public String myocardialIschemiaSumup;

    public int alertLevel = LLModelEcgResult.ALERT_LEVEL_UNKNOW;

    //ECG分析使用的

    public int highFreqArrhythmiaCount;
    /**
     * Densest cluster of arrhythmia starts found by getEcgResultSumup: how many events it holds
     * and the sample indices of its first and last starts. IndexEnd holds the last event's start,
     * not its end. All three are 0 when no arrhythmia was seen.
     */
    public int highFreqArrhythmiaIndexEnd;
    public int highFreqArrhythmiaIndexStart;
    /**
     * Accumulated episode lengths in milliseconds, each episode's sample span times the sample
     * period.
     */
    public long tachycardiaSinusTime;
    public long tachycardiaVentricularTime;
    public long tachycardiaSupraventricularTime;
    public long bradycardiaSinusTime;
    public long atrialFlutterTime;
    public long atrialFibrillationTime;
    public long ventricularFibrillationTime;
    /**
     * Total ST depression and elevation time in milliseconds, truncated from the summed sample
     * counts.
     */
    public long stDownTime;
    public long stUpTime;
    /**
     * Integer part of the score returned by LDEcgRealtime.getHeartScore.
     */
    public int heartScore;
    /**
     * Extremes of the per-beat hrMeanIn5 values across all segments, truncated to int.
     */
    public int hrMinHr;
    public int hrMaxHr;

    public int hrAvgHr;
    public int hrMaxHrIdx;
    public int hrMinHrIdx;

    /**
     * Premature-beat tallies copied from the server report's premature section by
     * getEcgResultFromReport.
     */
    public int prematureSinglePAC;
    public int prematureBigEminyPAC;
    public int prematurePairedPVC;
    public int prematurebigEminyPVC;
    public int prematuretTriadPAC;
    public int prematureTotalPAC;
    public int prematureTotalSVT;
    public int prematurePairedPAC;
    public int prematureTotalPVC;
    public int prematureTriadPVC;
    public int prematureSinglePVC;
    public int prematureTotalVT;
    /**
     * Summary values copied unchanged from the report's snb and snt sections.
     */
    public int snbTotalDuration;
    public int snbMaxBeatCount;
    public int snbIdx;
    public int snbMaxDuration;
    public int sntTotalDuration;
    public int sntMaxBeatCount;
    public int sntIdx;
    public int sntMaxDuration;
    /**
     * HRV measures from the report's hrv section, stored in double columns.
     */
    public double hrvHighFrequencyPower;
    public double hrvRmssd;
    public double hrvLowFrequencyPower;
    public double hrvSdann;
    public double hrvSdnn;
    public double hrvPnn50;
    public double hrvSdnnIndex;
    /**
     * Beat total as reported by the server, separate from the local beat count that drives hrMean.
     */
    public int totalBeats;
    public String doctorResult;
    /**
     * Report labels joined with '#', for example ["A", "B"] is stored as "A#B".
     */
    public String labels;
    /**
     * Report-supplied values that fall back to 1 when the report omits them, the same value as
     * their column default.
     */
    public int N;
    public int SN;

    public int isUpload;
    /**
     * Table name shared by the schema string and every query in this class.
     */
    public static final String TABLE_NAME_ECG_RESULT = "EcgResult";

    /**
     * Schema for the table, run with "if not exists" so creating it again is a no-op. Under SQLite
     * type affinity, "vchar(n)" gets TEXT affinity because it contains CHAR, "double" gets REAL,
     * and the length in parentheses is not enforced. Column order here does not matter to the
     * code, since every read looks columns up by name.
     */
    public static final String CREATE_ECG_RESULT = "create table if not exists " +
            TABLE_NAME_ECG_RESULT + " ( " +
    BaseColumns._ID + " integer primary key autoincrement," +
    LLModelEcgResult.EcgResultColumns.dataItemId + " vchar(36)," +
    LLModelEcgResult.EcgResultColumns.resultId + " vchar(36)," +
    LLModelEcgResult.EcgResultColumns.dateStart + " integer," +
    LLModelEcgResult.EcgResultColumns.dateEnd + " integer," +
    LLModelEcgResult.EcgResultColumns.des + " vchar(128)," +
    LLModelEcgResult.EcgResultColumns.hrMean + " integer," +
    LLModelEcgResult.EcgResultColumns.hrMeanType + " integer," +
    LLModelEcgResult.EcgResultColumns.breathMean + " integer," +
    LLModelEcgResult.EcgResultColumns.breathMeanType + " integer," +
    LLModelEcgResult.EcgResultColumns.isArrhythmiaFound + " integer," +
    LLModelEcgResult.EcgResultColumns.pvcCount + " integer," +
    LLModelEcgResult.EcgResultColumns.pvcRatePerMin + " double," +
    LLModelEcgResult.EcgResultColumns.pacCount + " integer," +
    LLModelEcgResult.EcgResultColumns.pacRatePerMin + " double," +
    LLModelEcgResult.EcgResultColumns.pncCount + " integer," +
    LLModelEcgResult.EcgResultColumns.pncRatePerMin + " double," +
    LLModelEcgResult.EcgResultColumns.arrhythmiaSumup + " vchar(128)," +
    LLModelEcgResult.EcgResultColumns.isMyocardialIschemiaFound + " integer," +
    LLModelEcgResult.EcgResultColumns.stUpMinRatePerHour + " double," +
    LLModelEcgResult.EcgResultColumns.stDownMinRatePerHour + " double," +
    LLModelEcgResult.EcgResultColumns.myocardialIschemiaSumup + " vchar(128)," +
    LLModelEcgResult.EcgResultColumns.highFreqArrhythmiaIndexEnd + " integer," +
    LLModelEcgResult.EcgResultColumns.highFreqArrhythmiaIndexStart + " integer," +
    LLModelEcgResult.EcgResultColumns.highFreqArrhythmiaCount + " integer," +
    LLModelEcgResult.EcgResultColumns.tachycardiaSinusTime + " integer," +
    LLModelEcgResult.EcgResultColumns.tachycardiaVentricularTime + " integer," +
    LLModelEcgResult.EcgResultColumns.tachycardiaSupraventricularTime + " integer," +
    LLModelEcgResult.EcgResultColumns.bradycardiaSinusTime + " integer," +
    LLModelEcgResult.EcgResultColumns.atrialFlutterTime + " integer," +
    LLModelEcgResult.EcgResultColumns.atrialFibrillationTime + " integer," +
    LLModelEcgResult.EcgResultColumns.ventricularFibrillationTime + " integer," +
    LLModelEcgResult.EcgResultColumns.stUpTime + " integer," +
    LLModelEcgResult.EcgResultColumns.stDownTime + " integer," +
    LLModelEcgResult.EcgResultColumns.heartScore + " integer," +
    LLModelEcgResult.EcgResultColumns.alertLevel + " integer default " + LLModelEcgResult.ALERT_LEVEL_UNKNOW + "," +
    LLModelEcgResult.EcgResultColumns.prematureSinglePAC + " integer," +
    LLModelEcgResult.EcgResultColumns.prematureBigEminyPAC + " integer," +
    LLModelEcgResult.EcgResultColumns.prematurePairedPVC + " integer," +
    LLModelEcgResult.EcgResultColumns.prematurebigEminyPVC +  " integer," +
    LLModelEcgResult.EcgResultColumns.prematuretTriadPAC + " integer," +
    LLModelEcgResult.EcgResultColumns.prematureTotalPAC + " integer," +
    LLModelEcgResult.EcgResultColumns.prematureTotalSVT + " integer," +
    LLModelEcgResult.EcgResultColumns.prematurePairedPAC + " integer," +
    LLModelEcgResult.EcgResultColumns.prematureTotalPVC + " integer," +
    LLModelEcgResult.EcgResultColumns.prematureTriadPVC + " integer," +
    LLModelEcgResult.EcgResultColumns.prematureSinglePVC + " integer," +
    LLModelEcgResult.EcgResultColumns.prematureTotalVT + " integer," +
    LLModelEcgResult.EcgResultColumns.snbTotalDuration + " integer," +
    LLModelEcgResult.EcgResultColumns.snbMaxBeatCount + " integer," +
    LLModelEcgResult.EcgResultColumns.snbIdx + " integer," +
    LLModelEcgResult.EcgResultColumns.snbMaxDuration + " integer," +
    LLModelEcgResult.EcgResultColumns.sntTotalDuration + " integer," +
    LLModelEcgResult.EcgResultColumns.sntMaxBeatCount + " integer," +
    LLModelEcgResult.EcgResultColumns.sntIdx + " integer," +
    LLModelEcgResult.EcgResultColumns.sntMaxDuration + " integer," +
    LLModelEcgResult.EcgResultColumns.hrAvgHr + " integer," +
    LLModelEcgResult.EcgResultColumns.hrMaxHrIdx + " integer," +
    LLModelEcgResult.EcgResultColumns.hrMaxHr + " integer," +
    LLModelEcgResult.EcgResultColumns.hrMinHr + " integer," +
    LLModelEcgResult.EcgResultColumns.hrMinHrIdx + " integer," +
    LLModelEcgResult.EcgResultColumns.hrvHighFrequencyPower + " double," +
    LLModelEcgResult.EcgResultColumns.hrvRmssd + " double," +
    LLModelEcgResult.EcgResultColumns.hrvLowFrequencyPower + " double," +
    LLModelEcgResult.EcgResultColumns.hrvSdann + " double," +
    LLModelEcgResult.EcgResultColumns.hrvSdnn + " double," +
    LLModelEcgResult.EcgResultColumns.hrvPnn50 + " double," +
    LLModelEcgResult.EcgResultColumns.hrvSdnnIndex + " double," +
    LLModelEcgResult.EcgResultColumns.totalBeats + " integer," +
    LLModelEcgResult.EcgResultColumns.doctorResult + " vchar(255)," +
    LLModelEcgResult.EcgResultColumns.labels + " vchar(255)," +
    LLModelEcgResult.EcgResultColumns.N + " integer default 1," +
    LLModelEcgResult.EcgResultColumns.SN + " integer default 1," +
    LLModelEcgResult.EcgResultColumns.isUpload + " integer " + ") ";

    /**
     * Column names, one per persisted field, reused by the schema string, the cursor copy and the
     * ContentValues keys; extending BaseColumns adds _ID. A new field needs an entry here, in
     * CREATE_ECG_RESULT, in copyCursor2EcgResult and, if it should be saved, in insertOrUpdate;
     * the create statement does not alter a table that already exists.
     */
    public interface EcgResultColumns extends BaseColumns {
        public static final String dataItemId = "dataItemId";
        public static final String resultId = "resultId";
        public static final String dateStart = "dateStart";
        public static final String dateEnd = "dateEnd";
        public static final String des = "des";
        public static final String hrMean = "hrMean";
        public static final String hrMeanType = "hrMeanType";
        public static final String breathMean = "breathMean";
        public static final String breathMeanType = "breathMeanType";
        public static final String isArrhythmiaFound = "isArrhythmiaFound";
        public static final String pvcCount = "pvcCount";
        public static final String pvcRatePerMin = "pvcRatePerMin";
        public static final String pacCount = "pacCount";
        public static final String pacRatePerMin = "pacRatePerMin";
        public static final String pncCount = "pncCount";
        public static final String pncRatePerMin = "pncRatePerMin";
        public static final String arrhythmiaSumup = "arrhythmiaSumup";

        public static final String isMyocardialIschemiaFound = "isMyocardialIschemiaFound";
        public static final String stUpMinRatePerHour = "stUpMinRatePerHour";
        public static final String stDownMinRatePerHour = "stDownMinRatePerHour";
        public static final String myocardialIschemiaSumup = "myocardialIschemiaSumup";
        public static final String highFreqArrhythmiaCount = "highFreqArrhythmiaCount";
        public static final String highFreqArrhythmiaIndexEnd = "highFreqArrhythmiaIndexEnd";
        public static final String highFreqArrhythmiaIndexStart = "highFreqArrhythmiaIndexStart";
        public static final String tachycardiaSinusTime = "tachycardiaSinusTime";
        public static final String tachycardiaVentricularTime = "tachycardiaVentricularTime";
        public static final String tachycardiaSupraventricularTime = "tachycardiaSupraventricularTime";
        public static final String bradycardiaSinusTime = "bradycardiaSinusTime";
        public static final String atrialFlutterTime = "atrialFlutterTime";
        public static final String atrialFibrillationTime = "atrialFibrillationTime";
        public static final String ventricularFibrillationTime = "ventricularFibrillationTime";
        public static final String stUpTime = "stUpTime";
        public static final String stDownTime = "stDownTime";
        public static final String heartScore = "heartScore";
        public static final String alertLevel = "alertLevel";

        public static final String prematureSinglePAC = "prematureSinglePAC";
        public static final String prematureBigEminyPAC = "prematureBigEminyPAC";
        public static final String prematurePairedPVC = "prematurePairedPVC";
        public static final String prematurebigEminyPVC = "prematurebigEminyPVC";
        public static final String prematuretTriadPAC = "prematuretTriadPAC";
        public static final String prematureTotalPAC = "prematureTotalPAC";
        public static final String prematureTotalSVT = "prematureTotalSVT";
        public static final String prematurePairedPAC = "prematurePairedPAC";
        public static final String prematureTotalPVC = "prematureTotalPVC";
        public static final String prematureTriadPVC = "prematureTriadPVC";
        public static final String prematureSinglePVC = "prematureSinglePVC";
        public static final String prematureTotalVT = "prematureTotalVT";
        public static final String snbTotalDuration = "snbTotalDuration";
        public static final String snbMaxBeatCount = "snbMaxBeatCount";
        public static final String snbIdx = "snbIdx";
        public static final String snbMaxDuration = "snbMaxDuration";
        public static final String sntTotalDuration = "sntTotalDuration";
        public static final String sntMaxBeatCount = "sntMaxBeatCount";
        public static final String sntIdx = "sntIdx";
        public static final String sntMaxDuration = "sntMaxDuration";
        public static final String hrAvgHr = "hrAvgHr";
        public static final String hrMaxHrIdx = "hrMaxHrIdx";
        public static final String hrMaxHr = "hrMaxHr";
        public static final String hrMinHr = "hrMinHr";
        public static final String hrMinHrIdx = "hrMinHrIdx";
        public static final String hrvHighFrequencyPower = "hrvHighFrequencyPower";
        public static final String hrvRmssd = "hrvRmssd";
        public static final String hrvLowFrequencyPower = "hrvLowFrequencyPower";
        public static final String hrvSdann = "hrvSdann";
        public static final String hrvSdnn = "hrvSdnn";
        public static final String hrvPnn50 = "hrvPnn50";
        public static final String hrvSdnnIndex = "hrvSdnnIndex";
        public static final String totalBeats = "totalBeats";
        public static final String doctorResult = "doctorResult";
        public static final String labels = "labels";
        public static final String N = "N";
        public static final String SN = "SN";

        public static final String isUpload = "isUpload";
    }

    /**
     * Copies the row the cursor currently points at into ecgResult; the caller positions the
     * cursor first and keeps ownership of it. Each column is found by name, so the select may
     * return columns in any order. Fields that have no read here keep whatever value ecgResult
     * already held.
     */
    public static void copyCursor2EcgResult(Cursor cursor, LLModelEcgResult ecgResult) {

        ecgResult.dataItemId = cursor.getString(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.dataItemId));
        ecgResult.resultId = cursor.getString(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.resultId));
        ecgResult.dateStart = cursor.getLong(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.dateStart));
        ecgResult.dateEnd = cursor.getLong(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.dateEnd));
        ecgResult.des = cursor.getString(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.des));
        ecgResult.hrMean = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.hrMean));
        ecgResult.hrMeanType = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.hrMeanType));
        ecgResult.breathMean = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.breathMean));
        ecgResult.breathMeanType = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.breathMeanType));
        // Booleans are stored as integers, so any nonzero value reads as true.
        ecgResult.isArrhythmiaFound = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.isArrhythmiaFound)) != 0;
        ecgResult.pvcCount = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.pvcCount));
        // Rates live in double columns and are narrowed to float on read.
        ecgResult.pvcRatePerMin = cursor.getFloat(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.pvcRatePerMin));
        ecgResult.pacCount = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.pacCount));
        ecgResult.pacRatePerMin = cursor.getFloat(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.pacRatePerMin));
        ecgResult.pncCount = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.pncCount));
        ecgResult.pncRatePerMin = cursor.getFloat(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.pncRatePerMin));
        ecgResult.arrhythmiaSumup = cursor.getString(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.arrhythmiaSumup));
        ecgResult.isMyocardialIschemiaFound = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.isMyocardialIschemiaFound)) != 0;

        ecgResult.stDownMinRatePerHour = cursor.getFloat(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.stDownMinRatePerHour));
        ecgResult.stUpMinRatePerHour = cursor.getFloat(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.stUpMinRatePerHour));
        ecgResult.myocardialIschemiaSumup = cursor.getString(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.myocardialIschemiaSumup));
        // A row holds the column default -1 here only if it was inserted without an alertLevel
        // value.
        ecgResult.alertLevel = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.alertLevel));

        ecgResult.highFreqArrhythmiaCount = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.highFreqArrhythmiaCount));
        ecgResult.highFreqArrhythmiaIndexEnd = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.highFreqArrhythmiaIndexEnd));
        ecgResult.highFreqArrhythmiaIndexStart = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.highFreqArrhythmiaIndexStart));
        ecgResult.tachycardiaSinusTime = cursor.getLong(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.tachycardiaSinusTime));
        ecgResult.tachycardiaVentricularTime = cursor.getLong(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.tachycardiaVentricularTime));
        ecgResult.tachycardiaSupraventricularTime = cursor.getLong(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.tachycardiaSupraventricularTime));
        ecgResult.bradycardiaSinusTime = cursor.getLong(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.bradycardiaSinusTime));
        ecgResult.atrialFlutterTime = cursor.getLong(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.atrialFlutterTime));
        ecgResult.atrialFibrillationTime = cursor.getLong(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.atrialFibrillationTime));
        ecgResult.ventricularFibrillationTime = cursor.getLong(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.ventricularFibrillationTime));
        ecgResult.stDownTime = cursor.getLong(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.stDownTime));
        ecgResult.stUpTime = cursor.getLong(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.stUpTime));
        ecgResult.heartScore = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.heartScore));
        ecgResult.hrMinHr = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.hrMinHr));
        ecgResult.hrMaxHr = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.hrMaxHr));


        ecgResult.prematureSinglePAC = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematureSinglePAC));
        ecgResult.prematureBigEminyPAC = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematureBigEminyPAC));
        ecgResult.prematurePairedPVC = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematurePairedPVC));
        ecgResult.prematurebigEminyPVC = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematurebigEminyPVC));
        ecgResult.prematuretTriadPAC = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematuretTriadPAC));
        ecgResult.prematureTotalPAC = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematureTotalPAC));
        ecgResult.prematureTotalSVT = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematureTotalSVT));
        ecgResult.prematurePairedPAC = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematurePairedPAC));
        ecgResult.prematureTotalPVC = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematureTotalPVC));
        ecgResult.prematureTriadPVC = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematureTriadPVC));
        ecgResult.prematureSinglePVC = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematureSinglePVC));
        ecgResult.prematureTotalVT = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.prematureTotalVT));
        ecgResult.snbTotalDuration = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.snbTotalDuration));
        ecgResult.snbMaxBeatCount = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.snbMaxBeatCount));
        ecgResult.snbIdx = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.snbIdx));
        ecgResult.snbMaxDuration = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.snbMaxDuration));
        ecgResult.sntTotalDuration = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.sntTotalDuration));
        ecgResult.sntMaxBeatCount = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.sntMaxBeatCount));
        ecgResult.sntIdx = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.sntIdx));
        ecgResult.sntMaxDuration = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.sntMaxDuration));
        ecgResult.hrvHighFrequencyPower = cursor.getDouble(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.hrvHighFrequencyPower));
        ecgResult.hrvRmssd = cursor.getDouble(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.hrvRmssd));
        ecgResult.hrvLowFrequencyPower = cursor.getDouble(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.hrvLowFrequencyPower));
        ecgResult.hrvSdann = cursor.getDouble(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.hrvSdann));
        ecgResult.hrvSdnn = cursor.getDouble(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.hrvSdnn));
        ecgResult.hrvPnn50 = cursor.getDouble(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.hrvPnn50));
        ecgResult.hrvSdnnIndex = cursor.getDouble(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.hrvSdnnIndex));
        ecgResult.totalBeats = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.totalBeats));
        ecgResult.doctorResult = cursor.getString(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.doctorResult));
        ecgResult.labels = cursor.getString(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.labels));
        ecgResult.N = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.N));
        ecgResult.SN = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.SN));

        ecgResult.isUpload = cursor.getInt(cursor.getColumnIndex(LLModelEcgResult.EcgResultColumns.isUpload));
    }

    /**
     * Overload that looks up by dataItem.dataItemId; dataItem must not be null.
     */
    public static LLModelEcgResult getEcgResultForDataItem(Context context, LLModelDataItem dataItem) {

        return getEcgResultForDataItem(context, dataItem.dataItemId);
    }

    /**
     * Returns the first row whose dataItemId matches, or null when none matches. With no ORDER BY,
     * which of several rows sharing a dataItemId comes first is up to SQLite. A fresh helper and
     * connection are opened per call and closed in finally, so the returned object is detached
     * from the database.
     */
    public static LLModelEcgResult getEcgResultForDataItem(Context context, String dataItemId) {

        LLModelEcgResult ecgResult = null;
        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            // The id is passed as a bound argument rather than concatenated into the SQL text.
            Cursor cursor = db.rawQuery("select * from " + LLModelEcgResult.TABLE_NAME_ECG_RESULT + " where "
                    + LLModelEcgResult.EcgResultColumns.dataItemId + " =? ", new String[]{dataItemId});

            // On a fresh cursor moveToNext moves to the first row, and it returns false when the
            // result is empty.
            if (cursor.moveToNext()) {
                ecgResult = new LLModelEcgResult();
                LLModelEcgResult.copyCursor2EcgResult(cursor, ecgResult);
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            // Returning here still runs the finally block, so the connection is closed; ecgResult
            // may be null or partly filled depending on where the exception was thrown.
            return ecgResult;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return ecgResult;

    }

    /**
     * Saves the locally computed summary for ecgResult.resultId: a select first checks whether a
     * row with that resultId exists, then the row is updated or a new one inserted. Returns false
     * only when an exception is thrown, and true otherwise.
     */
    public static boolean insertOrUpdate(Context context, LLModelEcgResult ecgResult) {

        LLDatabaseHelper dbHelper = new LLDatabaseHelper(context);
        SQLiteDatabase db = null;
        try {
            // A writable connection is opened from a new helper and closed in finally on both the
            // success and the failure path.
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Only these summary columns, the heart-rate extremes among them, are written. On
            // update, other columns keep their stored values. On insert, they get their column
            // defaults (NULL, or 1 for N and SN, -1 for alertLevel).
            values.put(LLModelEcgResult.EcgResultColumns.dataItemId, ecgResult.dataItemId);
            values.put(LLModelEcgResult.EcgResultColumns.dateStart, ecgResult.dateStart);
            values.put(LLModelEcgResult.EcgResultColumns.dateEnd, ecgResult.dateEnd);
            values.put(LLModelEcgResult.EcgResultColumns.des, ecgResult.des);
            values.put(LLModelEcgResult.EcgResultColumns.hrMean, ecgResult.hrMean);
            values.put(LLModelEcgResult.EcgResultColumns.hrMeanType, ecgResult.hrMeanType);
            values.put(LLModelEcgResult.EcgResultColumns.breathMean, ecgResult.breathMean);
            values.put(LLModelEcgResult.EcgResultColumns.breathMeanType, ecgResult.breathMeanType);
            // The boolean is bound as 1 or 0, which copyCursor2EcgResult turns back into a boolean
            // with != 0.
            values.put(LLModelEcgResult.EcgResultColumns.isArrhythmiaFound, ecgResult.isArrhythmiaFound);
            values.put(LLModelEcgResult.EcgResultColumns.pvcCount, ecgResult.pvcCount);
            values.put(LLModelEcgResult.EcgResultColumns.pvcRatePerMin, ecgResult.pvcRatePerMin);
            values.put(LLModelEcgResult.EcgResultColumns.pacCount, ecgResult.pacCount);
            values.put(LLModelEcgResult.EcgResultColumns.pacRatePerMin, ecgResult.pacRatePerMin);
            values.put(LLModelEcgResult.EcgResultColumns.pncCount, ecgResult.pncCount);
            values.put(LLModelEcgResult.EcgResultColumns.pncRatePerMin, ecgResult.pncRatePerMin);
            values.put(LLModelEcgResult.EcgResultColumns.arrhythmiaSumup, ecgResult.arrhythmiaSumup);
            values.put(LLModelEcgResult.EcgResultColumns.isMyocardialIschemiaFound, ecgResult.isMyocardialIschemiaFound);

            values.put(LLModelEcgResult.EcgResultColumns.stUpMinRatePerHour, ecgResult.stUpMinRatePerHour);

            values.put(LLModelEcgResult.EcgResultColumns.stDownMinRatePerHour, ecgResult.stDownMinRatePerHour);

            values.put(LLModelEcgResult.EcgResultColumns.myocardialIschemiaSumup, ecgResult.myocardialIschemiaSumup);

            values.put(LLModelEcgResult.EcgResultColumns.alertLevel, ecgResult.alertLevel);

            values.put(LLModelEcgResult.EcgResultColumns.highFreqArrhythmiaCount, ecgResult.highFreqArrhythmiaCount);
            values.put(LLModelEcgResult.EcgResultColumns.highFreqArrhythmiaIndexEnd, ecgResult.highFreqArrhythmiaIndexEnd);
            values.put(LLModelEcgResult.EcgResultColumns.highFreqArrhythmiaIndexStart, ecgResult.highFreqArrhythmiaIndexStart);
            values.put(LLModelEcgResult.EcgResultColumns.tachycardiaSinusTime, ecgResult.tachycardiaSinusTime);
            values.put(LLModelEcgResult.EcgResultColumns.tachycardiaVentricularTime, ecgResult.tachycardiaVentricularTime);
            values.put(LLModelEcgResult.EcgResultColumns.tachycardiaSupraventricularTime, ecgResult.tachycardiaSupraventricularTime);
            values.put(LLModelEcgResult.EcgResultColumns.bradycardiaSinusTime, ecgResult.bradycardiaSinusTime);
            values.put(LLModelEcgResult.EcgResultColumns.atrialFlutterTime, ecgResult.atrialFlutterTime);
            values.put(LLModelEcgResult.EcgResultColumns.atrialFibrillationTime, ecgResult.atrialFibrillationTime);
            values.put(LLModelEcgResult.EcgResultColumns.ventricularFibrillationTime, ecgResult.ventricularFibrillationTime);
            values.put(LLModelEcgResult.EcgResultColumns.stDownTime, ecgResult.stDownTime);
            values.put(LLModelEcgResult.EcgResultColumns.stUpTime, ecgResult.stUpTime);

            values.put(LLModelEcgResult.EcgResultColumns.heartScore, ecgResult.heartScore);
            values.put(LLModelEcgResult.EcgResultColumns.hrMaxHr, ecgResult.hrMaxHr);
            values.put(LLModelEcgResult.EcgResultColumns.hrMinHr, ecgResult.hrMinHr);
            // The lookup matches resultId, not dataItemId, so two results for one data item with
            // different resultIds become two rows, and getEcgResultForDataItem returns only one of
            // them.
            Cursor cursor = db.rawQuery("select * from " + LLModelEcgResult.TABLE_NAME_ECG_RESULT + " where "
                    + LLModelEcgResult.EcgResultColumns.resultId + "=?", new String[]{ecgResult.resultId});

            if (cursor.moveToNext()) {
                // resultId only selects the row here; the values map holds no resultId entry on
                // this path, so the key itself is not rewritten.
                db.update(LLModelEcgResult.TABLE_NAME_ECG_RESULT, values, LLModelEcgResult.EcgResultColumns.resultId + "=?", new String[]{ecgResult.resultId});
            } else {
                // A new row needs its key, so resultId joins the values map only on the insert
                // path.
                values.put(LLModelEcgResult.EcgResultColumns.resultId, ecgResult.resultId);
                db.insert(LLModelEcgResult.TABLE_NAME_ECG_RESULT, null, values);
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return true;
    }

    /**
     * Fills ecgResult's local summary fields from the realtime results of one record; nothing is
     * written to the database. Each segment is walked once, collecting beat RRI and heart-rate
     * extremes, de-duplicated arrhythmia counts and durations, the densest cluster of arrhythmia
     * starts and ST sample counts. The RRI and ectopic lists then go to LDHrvSubhealthLib, whose
     * stress and recovery scores feed the heart score. Preconditions: ecgResult's dates and
     * dataItem's total range are set, and sampleRate is in samples per second.
     */
    public static void getEcgResultSumup(Context context, LLModelEcgResult ecgResult, ArrayList<LLEcgResult> ecgResultArrayList, List<LLEcgRealTimeResult> ecgRealtimeResultArrayList, LLModelDataItem dataItem, float sampleRate) {

        // Two time bases are used: dataItem's total range gives ecgDuration, ecgMinute and
        // ecgHour, while recordMinute below comes from ecgResult's own dates. ecgMinute counts
        // started minutes, so 90000 ms gives 1 + 1 = 2 and 0 ms still gives 1, keeping the
        // per-minute rates finite. The sample period increment is in milliseconds, for example 4.0
        // at 250 samples per second; a sampleRate of 0 gives Infinity under float division.
        int heartScore;

        // 获取时长
        long ecgDuration = (dataItem.totalDateEnd - dataItem.totalDateStart);
        // 分钟数
        int ecgMinute = (int) (ecgDuration / 60000) + 1;
        // 每个采样点的毫秒数
        double increment = 1000f / sampleRate;

        boolean isArrhythmiaFound = false;
        boolean isMyocardialIschemiaFound = false;

        int pvcCount = 0;
        int pacCount = 0;
        int pncCount = 0;

        // Per-type episode durations in milliseconds. Each is summed with a compound add of a
        // double, so truncation to long happens on the running total rather than per episode.
        long tachycardiaSinusTime = 0;
        long tachycardiaVentricularTime = 0;
        long tachycardiaSupraventricularTime = 0;
        long bradycardiaSinusTime = 0;
        long atrialFlutterTime = 0;
        long atrialFibrillationTime = 0;
        long ventricularFibrillationTime = 0;
        long stDownTime = 0;
        long stUpTime = 0;
        // ST time is summed as raw sample counts and converted to milliseconds only after each
        // segment.
        int stUpCount = 0;
        int stDownCount = 0;
        float hrMean;
        float breathMean;

        // beatCount and totalRri together give the mean R-R interval for hrMean.
        int beatCount = 0;
        float totalRri = 0f;
        // Float.MIN_VALUE is the smallest positive float, not the most negative one, so a record
        // with no beats, or whose hrMeanIn5 values are all zero or negative, ends with hrMax
        // truncated to 0.
        float hrMax = Float.MIN_VALUE;
        // With no beats hrMin stays Float.MAX_VALUE, and the int cast saturates it to
        // Integer.MAX_VALUE.
        float hrMin = Float.MAX_VALUE;

        // Started hours of the total span, for example 90 minutes gives 1 + 1 = 2; it divides the
        // ST minutes into per-hour rates.
        int ecgHour = (int) (ecgDuration / 3600000) + 1;
        // Millisecond timestamps already counted, the de-duplication key for per-type counts and
        // durations.
        ArrayList<Integer> arrhythmiaTimestampList = new ArrayList<>();
        // Sliding window of distinct arrhythmia starts, followed by the copy of the window judged
        // densest so far.
        List<LLEcgArrhythmiaResult> myArrhythmiaHrvList = new ArrayList<>();
        List<LLEcgArrhythmiaResult> myBestArrhythmiaHrvList = new ArrayList<>();
        // String forms of the distinct start indices seen; its size becomes arrhythmiaCount.
        List<String> myArrhythmiaStartIndicator = new ArrayList<>();
        float breathTotal = 0;

        // Inputs for LDHrvSubhealthLib.analyse: one RRI item per beat with its R timestamp, and
        // one ectopic item per distinct arrhythmia start.
        ArrayList<LDHrvRriItem> hrvRri = new ArrayList<>();
        ArrayList<LDHrvEctopicItem> hrvEctopic = new ArrayList<>();

        for (LLEcgRealTimeResult ecgRealtimeResult : ecgRealtimeResultArrayList) {

            // This stays 0, so reported indices are used unshifted. That is why the ectopic
            // timestamp can use the raw index while the start-index key uses the shifted copy.
            int start = 0;

            // 计算最大最小心率
            beatCount += ecgRealtimeResult.beatResultArrayList.size();
            for (LLBeatResult beatResult : ecgRealtimeResult.beatResultArrayList) {

                totalRri += beatResult.rriRealTime;
                hrvRri.add(new LDHrvRriItem(beatResult.rriRealTime, beatResult.rTimestamp));

                if (beatResult.hrMeanIn5 > hrMax) {
                    hrMax = beatResult.hrMeanIn5;
                }
                if (beatResult.hrMeanIn5 < hrMin) {
                    hrMin = beatResult.hrMeanIn5;
                }
            }

            // 计算平均呼吸率
            breathTotal += ecgRealtimeResult.breathResult.breathRealtime;

            // Each entry is copied into e so that the start shift below never alters the caller's
            // result objects.
            for (LLEcgArrhythmiaResult arrhythmiaResult : ecgRealtimeResult.arrhythmiaResultArrayList) {

                LLEcgArrhythmiaResult e = new LLEcgArrhythmiaResult(arrhythmiaResult.arrhythmiaType, arrhythmiaResult.indexStart, arrhythmiaResult.indexEnd);
                e.indexStart += start;
                // Only the first entry with a given start index enters the ectopic list and the
                // window; later duplicates still go on to the timestamp check below.
                if (!myArrhythmiaStartIndicator.contains(e.indexStart + "")) {
                    LDHrvEctopicItem i_ectopic = new LDHrvEctopicItem();
                    // The ectopic timestamp is the start converted to whole milliseconds, for
                    // example index 2500 at 4.0 ms per sample gives 10000.
                    i_ectopic.timestamp = (int) (arrhythmiaResult.indexStart * increment);
                    hrvEctopic.add(i_ectopic);

                    myArrhythmiaStartIndicator.add(e.indexStart + "");
                    myArrhythmiaHrvList.add(e);
                    // When the window spans more than 15000 samples from its first to its newest
                    // start, the oldest entry is dropped. Only one is dropped per new event, so
                    // the span may still exceed the limit afterwards. At 250 samples per second,
                    // 15000 samples are 60 seconds.
                    if (myArrhythmiaHrvList.size() > 1 && myArrhythmiaHrvList.get(myArrhythmiaHrvList.size() - 1).indexStart - myArrhythmiaHrvList.get(0).indexStart > 10 * 1500) {
                        myArrhythmiaHrvList.remove(0);

                        int dist_1 = myArrhythmiaHrvList.get(myArrhythmiaHrvList.size() - 1).indexStart - myArrhythmiaHrvList.get(0).indexStart;
                        // myBestArrhythmiaHrvList is never empty here: the first event always
                        // takes the else branch, which copies the one-entry window, and every
                        // later clear is followed by an addAll of a non-empty window.
                        int dist_0 = myBestArrhythmiaHrvList.get(myBestArrhythmiaHrvList.size() - 1).indexStart - myBestArrhythmiaHrvList.get(0).indexStart;

                        // The window replaces the best copy when it holds more events per sample
                        // of span; 4 starts over 12000 samples (1 per 3000) lose to 3 starts over
                        // 6000 (1 per 2000). A zero span means a single entry, since starts are
                        // distinct, and skips the comparison: two starts 20000 samples apart leave
                        // the window holding the second and the best copy holding the first, until
                        // a closer third start arrives.
                        if (dist_1 != 0 && dist_0 != 0 && myArrhythmiaHrvList.size() > 1 && (double) myArrhythmiaHrvList.size() / dist_1 > (double) myBestArrhythmiaHrvList.size() / dist_0) {
                            //选择分散度（密度）最小的片段
                            myBestArrhythmiaHrvList.clear();
                            myBestArrhythmiaHrvList.addAll(myArrhythmiaHrvList);
                        }
                    } else {
                        // While the window still fits within the span limit, it becomes the best
                        // cluster outright, with no density check.
                        myBestArrhythmiaHrvList.clear();
                        myBestArrhythmiaHrvList.addAll(myArrhythmiaHrvList);
                    }
                }

                int timestamp = (int) ((arrhythmiaResult.indexStart + start) * increment);
                // Counting uses a second key: the start converted to whole milliseconds. Two
                // starts that truncate to the same millisecond are counted once, even though the
                // start-index key above treats them as distinct.
                if (!arrhythmiaTimestampList.contains(timestamp)) {

                    arrhythmiaTimestampList.add(timestamp);
                    // Only the three beat types and seven rhythm types listed change counters; any
                    // other type is skipped here but still sets isArrhythmiaFound below. Rhythm
                    // types add their sample span times increment, for example 7500 samples at 4.0
                    // ms adds 30000 ms.
                    switch (arrhythmiaResult.arrhythmiaType) {
                        case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PVC:
                            pvcCount++;
                            break;
                        case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PAC:
                            pacCount++;
                            break;
                        case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PNC:
                            pncCount++;
                            break;
                        case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SINUS:
                            tachycardiaSinusTime += ((arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * increment);
                            break;
                        case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_VENTRICULAR:
                            tachycardiaVentricularTime += ((arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * increment);
                            break;
                        case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SUPRAVENTRICULAR:
                            tachycardiaSupraventricularTime += ((arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * increment);
                            break;
                        case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_BRADYCARDIA_SINUS:
                            bradycardiaSinusTime += ((arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * increment);
                            break;
                        case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FLUTTER:
                            atrialFlutterTime += ((arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * increment);
                            break;
                        case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FIBRILLATION:
                            atrialFibrillationTime += ((arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * increment);
                            break;
                        case LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_VENTRICULAR_FIBRILLATION:
                            ventricularFibrillationTime += ((arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * increment);
                            break;
                    }
                }

                // Set for every entry, including duplicates and types that no counter handles.
                isArrhythmiaFound = true;
            }

            for (LLEcgStResult stResult : ecgRealtimeResult.stResultArrayList) {

                // Only the down and up types add their sample span, yet any ST entry marks
                // ischemia as found.
                switch (stResult.stType) {
                    case LLModelEcgItemResultSt.LLStTypeDown:
                        stDownCount += stResult.indexEnd - stResult.indexStart;
                        break;
                    case LLModelEcgItemResultSt.LLStTypeUp:
                        stUpCount += stResult.indexEnd - stResult.indexStart;
                        break;
                }

                isMyocardialIschemiaFound = true;
            }
            // Recomputed after each segment from the running sample counts, so after the loop
            // these cover all segments; an empty segment list leaves them 0.
            stDownTime = ((long) (stDownCount * increment));
            stUpTime = ((long) (stUpCount * increment));
        }

        // 各项时长（分钟），记录时长取自起止时间
        double recordMinute = (ecgResult.dateEnd - ecgResult.dateStart) / 1000.0 / 60.0;
        // Minutes of tachycardia and bradycardia, and of flutter and fibrillation, from the
        // millisecond totals; for example 90000 ms gives 1.5.
        double tachyBradyMinute = (tachycardiaSinusTime + tachycardiaVentricularTime + tachycardiaSupraventricularTime + bradycardiaSinusTime) / 1000.0 / 60.0;
        double fibrillationMinute = (atrialFlutterTime + atrialFibrillationTime + ventricularFibrillationTime) / 1000.0 / 60.0;
        // ST minutes use the truncated millisecond totals, whereas the per-hour rates below use
        // the raw sample counts.
        double stMinute = (stDownTime + stUpTime) / 1000.0 / 60.0;

        // arrhythmiaCount counts distinct start indices, which can exceed the sum of the per-type
        // counts because those are keyed on whole milliseconds and skip unlisted types.
        int arrhythmiaCount = myArrhythmiaStartIndicator.size();
        // Cluster index from the best cluster size: 8 or more gives 15, 5 to 7 gives 10, 1 to 4
        // gives 5 and an empty cluster gives 0.
        int highFreqIndex = myBestArrhythmiaHrvList.size() >= 8 ? 15 : myBestArrhythmiaHrvList.size() >= 5 ? 10 : myBestArrhythmiaHrvList.size() > 0 ? 5 : 0;
        // Each remaining index is a two-step choice. The duration indexes rise from 5 to 10 once
        // the record exceeds 5 minutes. Each event index takes its higher value once its total
        // exceeds 1 minute: 15 instead of 10 for fibrillation, 10 instead of 5 otherwise.
        int tachyBradyIndex = tachyBradyMinute > 1.0 ? 10 : 5;
        int tachyBradyDurationIndex = recordMinute > 5.0 ? 10 : 5;
        int fibrillationIndex = fibrillationMinute > 1.0 ? 15 : 10;
        int fibrillationDurationIndex = recordMinute > 5.0 ? 10 : 5;
        int stIndex = stMinute > 1.0 ? 10 : 5;
        int stDurationIndex = recordMinute > 5.0 ? 10 : 5;

        // The HRV analysis receives every beat and every distinct ectopic start; only its stress
        // and recovery scores are used here.
        LDHrvSubhealthResult hrvResult = LDHrvSubhealthLib.analyse(hrvRri, hrvEctopic);

        // The int cast truncates the returned score toward zero.
        heartScore = (int) LDEcgRealtime.getHeartScore(recordMinute,
                arrhythmiaCount,
                tachyBradyMinute, fibrillationMinute, stMinute,
                highFreqIndex,
                tachyBradyIndex, tachyBradyDurationIndex,
                fibrillationIndex, fibrillationDurationIndex,
                stIndex, stDurationIndex,
                hrvResult.score_stress,
                hrvResult.score_recovery
        );

        // When no arrhythmia was seen the cluster fields stay 0; otherwise End takes the last
        // cluster member's start index, not its end index.
        int arrhythmiaIndexStart = 0;
        int arrhythmiaIndexEnd = 0;
        int arrhythmiaCountHighFreq = 0;
        if (myBestArrhythmiaHrvList.size() > 0) {
            arrhythmiaCountHighFreq = myBestArrhythmiaHrvList.size();
            arrhythmiaIndexStart = myBestArrhythmiaHrvList.get(0).indexStart;
            arrhythmiaIndexEnd = myBestArrhythmiaHrvList.get(myBestArrhythmiaHrvList.size() - 1).indexStart;
        }

        // hrMean is 60000 divided by the mean RRI, treating RRI as milliseconds: 10 beats summing
        // 8000 give 800 and 75 bpm. breathMean averages over segments, not beats.
        if (beatCount > 0) {
            hrMean = (float) (60000.0 / (totalRri / beatCount));
            breathMean = breathTotal / ecgRealtimeResultArrayList.size();
        } else {
            // With no beats hrMean is 0 and breathMean is the plain sum rather than an average,
            // which is 0 for an empty segment list.
            hrMean = 0;
            breathMean = breathTotal;
        }

        ecgResult.hrMean = (int) hrMean;
        ecgResult.hrMeanType = 0;
        ecgResult.hrMaxHr = (int) hrMax;
        ecgResult.hrMinHr = (int) hrMin;
        ecgResult.breathMean = (int) breathMean;
        ecgResult.breathMeanType = 0;

        ecgResult.isArrhythmiaFound = isArrhythmiaFound;
        ecgResult.pvcCount = pvcCount;
        // Rates divide by started minutes of the total span, for example 6 PVCs with ecgMinute 3
        // give 2.0 per minute.
        ecgResult.pvcRatePerMin = pvcCount / (float) ecgMinute;
        ecgResult.pacCount = pacCount;
        ecgResult.pacRatePerMin = pacCount / (float) ecgMinute;
        ecgResult.pncCount = pncCount;
        ecgResult.pncRatePerMin = pncCount / (float) ecgMinute;
        ecgResult.highFreqArrhythmiaCount = arrhythmiaCountHighFreq;
        ecgResult.highFreqArrhythmiaIndexEnd = arrhythmiaIndexEnd;
        ecgResult.highFreqArrhythmiaIndexStart = arrhythmiaIndexStart;
        ecgResult.tachycardiaSinusTime = tachycardiaSinusTime;
        ecgResult.tachycardiaVentricularTime = tachycardiaVentricularTime;
        ecgResult.tachycardiaSupraventricularTime = tachycardiaSupraventricularTime;
        ecgResult.bradycardiaSinusTime = bradycardiaSinusTime;
        ecgResult.atrialFlutterTime = atrialFlutterTime;
        ecgResult.atrialFibrillationTime = atrialFibrillationTime;
        ecgResult.ventricularFibrillationTime = ventricularFibrillationTime;
        ecgResult.stDownTime = stDownTime;
        ecgResult.stUpTime = stUpTime;
        ecgResult.heartScore = heartScore;

        // The sumup text and the level both come from the millisecond timestamp list, so they see
        // the same de-duplicated events as the per-type counts.
        if (isArrhythmiaFound) {
            ecgResult.arrhythmiaSumup = LLModelEcgItemResultArrhythmia.getArrhythmiaSumup(context, ecgDuration, arrhythmiaTimestampList);
            int arrhythmiaLevel = LLModelEcgItemResultArrhythmia.getArrhythmiaLevel(ecgDuration, arrhythmiaTimestampList);
            // Levels 0, 1 and 2 map to ACCIDENTAL, FREQUENT and SERIOUS, and any other value falls
            // back to NORMAL, so this method never leaves alertLevel at ALERT_LEVEL_UNKNOW.
            if (arrhythmiaLevel == 0) {
                ecgResult.alertLevel = LLModelEcgResult.ALERT_LEVEL_ACCIDENTAL;
            } else if (arrhythmiaLevel == 1) {
                ecgResult.alertLevel = LLModelEcgResult.ALERT_LEVEL_FREQUENT;
            } else if (arrhythmiaLevel == 2) {
                ecgResult.alertLevel = LLModelEcgResult.ALERT_LEVEL_SERIOUS;
            } else {
                ecgResult.alertLevel = LLModelEcgResult.ALERT_LEVEL_NORMAL;
            }
        } else {
            // An empty string rather than null, so a later save stores empty text for records
            // without arrhythmia.
            ecgResult.arrhythmiaSumup = "";
            ecgResult.alertLevel = LLModelEcgResult.ALERT_LEVEL_NORMAL;
        }
        ecgResult.isMyocardialIschemiaFound = isMyocardialIschemiaFound;
        // Minutes of ST change per started hour, from the raw sample counts: 30000 samples at 4.0
        // ms is 120000 ms or 2 minutes, and with ecgHour 1 the rate is 2.0.
        ecgResult.stDownMinRatePerHour = (float) (stDownCount * increment / 60000.0 / ecgHour);
        ecgResult.stUpMinRatePerHour = (float) (stUpCount * increment / 60000.0 / ecgHour);
        // The ST sumup text is built from both rates only when an ST entry exists; otherwise it is
        // empty.
        if (isMyocardialIschemiaFound) {
            ecgResult.myocardialIschemiaSumup = LLModelEcgItemResultSt.getMISumup(context, ecgResult.stUpMinRatePerHour, ecgResult.stDownMinRatePerHour);
        } else {
            ecgResult.myocardialIschemiaSumup = "";
        }
        // The description is a fixed resource string chosen only by whether arrhythmia was found;
        // ST findings do not change it.
        if (isArrhythmiaFound) {
            ecgResult.des = context.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Des);
        } else {
            ecgResult.des = context.getResources().getString(R.string.LLDeviceDataManager_Normal_Des);
        }

    }

    /**
     * Copies the server report's detailed figures into ecgResult. A null DTO, or a DTO without a
     * report, leaves ecgResult untouched. The premature, snb, snt and hrv sections and the label
     * list are dereferenced without checks, so the report must carry them. Fields set by
     * getEcgResultSumup are not touched, so the two methods can fill the same object in either
     * order.
     */
    public static void getEcgResultFromReport(LDServerAnalyseDto ldServerAnalyseDto, LLModelEcgResult ecgResult) {
        if (ldServerAnalyseDto != null) {
            if (ldServerAnalyseDto.getReport() != null) {
                LDServerAnalyseDto.Report report = ldServerAnalyseDto.getReport();
                ecgResult.prematureSinglePAC = report.getPremature().getSinglePAC();
                ecgResult.prematureBigEminyPAC = report.getPremature().getBigeminyPAC();
                ecgResult.prematurePairedPVC = report.getPremature().getPairedPVC();
                ecgResult.prematurebigEminyPVC = report.getPremature().getBigeminyPVC();
                ecgResult.prematuretTriadPAC = report.getPremature().getTriadPAC();
                ecgResult.prematureTotalPAC = report.getPremature().getTotalPAC();
                ecgResult.prematureTotalSVT = report.getPremature().getTotalSVT();
                ecgResult.prematurePairedPAC = report.getPremature().getPairedPAC();
                ecgResult.prematureTotalPVC = report.getPremature().getTotalPVC();
                ecgResult.prematureTriadPVC = report.getPremature().getTriadPVC();
                ecgResult.prematureSinglePVC = report.getPremature().getSinglePVC();
                ecgResult.prematureTotalVT = report.getPremature().getTotalVT();
                ecgResult.snbTotalDuration = report.getSnb().getTotalDuration();
                ecgResult.snbMaxBeatCount = report.getSnb().getMaxBeatCount();
                ecgResult.snbIdx = report.getSnb().getIdx();
                ecgResult.snbMaxDuration = report.getSnb().getMaxDuration();
                ecgResult.sntTotalDuration = report.getSnt().getTotalDuration();
                ecgResult.sntMaxBeatCount = report.getSnt().getMaxBeatCount();
                ecgResult.sntIdx = report.getSnt().getIdx();
                ecgResult.sntMaxDuration = report.getSnt().getMaxDuration();
                ecgResult.hrvHighFrequencyPower = report.getHrv().highFrequencyPower;
                ecgResult.hrvRmssd = report.getHrv().rmssd;
                ecgResult.hrvLowFrequencyPower = report.getHrv().lowFrequencyPower;
                ecgResult.hrvSdann = report.getHrv().sdann;
                ecgResult.hrvSdnn = report.getHrv().sdnn;
                ecgResult.hrvPnn50 = report.getHrv().pnn50;
                ecgResult.hrvSdnnIndex = report.getHrv().sdnnIndex;
                ecgResult.totalBeats = report.getTotalBeats();
                // Labels are joined with '#' and the trailing separator is cut: ["A", "B"] builds
                // "A#B#" and ends as "A#B", and an empty list gives "".
                StringBuilder labelsSb = new StringBuilder();
                for (String label : report.getLabels()) {
                    labelsSb.append(label).append("#");
                }
                ecgResult.labels = labelsSb.length() == 0 ? "" : labelsSb.substring(0, labelsSb.length() - 1);
                // getN and getSn return nullable values; a missing one becomes 1, matching the
                // column default for N and SN.
                if (report.getPremature().getN() == null) {
                    ecgResult.N = 1;
                } else {
                    ecgResult.N = report.getPremature().getN();
                }
                if (report.getPremature().getSn() == null) {
                    ecgResult.SN = 1;
                } else {
                    ecgResult.SN = report.getPremature().getSn();
                }
            }
        }
    }
}
