/*
 * Holds ECG records shared with a friend, shaped to match the response fields one to one. The
 * items list holds one entry per record, and each entry pairs the raw data item and the user's
 * profile info with several results: the device-side ECG result, an AI report summary and a
 * doctor's analysis. The nested classes are plain public-field holders with no logic. Most carry
 * no initializers, so missing values stay at 0, false or null, except the two defaults noted
 * below.
 */
package cn.nortevex.ldnet.bean;

import java.util.List;

public class EntityDataItemsOfEcgForFriend {
    public List<EntityItemOfEcgForFriend> items;
    /**
     * Each entry has two parts: the data element itself and the results computed for it. This is a
     * non-static inner class, so creating one with new needs an enclosing
     * EntityDataItemsOfEcgForFriend instance, and each entry keeps a hidden reference to that
     * instance.
     */
    public class EntityItemOfEcgForFriend{//分两部分，数据元素和其结果
        public EntityDataItemOfEcgForFriend dataItem;
        public EntityDataItemInfoForFriend dataItemInfo;
        public EntityEcgResultForFriend ecgResult;
        public AnalyseSummary aiReportResult;
        public DoctorAnalyse doctorAnalyse;
    }

    /**
     * A doctor's review of one record. The process flag and the result text sit side by side, and
     * nothing here ties one to the other.
     */
    public static class DoctorAnalyse{
        public String userId;
        public int id;
        public String result;
        public boolean process;
        public String doctorId;
    };

    /**
     * Summary of one rhythm run. The same type is reused for both the snt and snb fields of
     * AnalyseSummary.
     */
    public static class SN {
        public int idx;
        public int totalDuration;
        public int maxDuration;
        public int maxBeatCount;
    };


    public static class Premature {
        /**
         * n starts at 1 rather than 0, so an object that never has n filled in still reports 1.
         */
        public int n = 1;
        public int sn;
        public int singlePAC;
        public int pairedPAC;
        public int triadPAC;
        public int totalPAC;
        public int singlePVC;
        public int pairedPVC;
        public int triadPVC;
        public int totalPVC;
        public int bigeminyPVC;
        public int bigeminyPAC;
        public int totalVT;
        public int totalSVT;
    };

    public static class EntityDataItemOfEcgForFriend{
        public String dataItemId;
        public long totalDateStart;
        public long totalDateEnd;
        public int dataItemType;
        public String userId;
    }

    public static class EntityDataItemInfoForFriend {
        public String dataItemId;
        public int gender;
        public long birthday;
        public int age;
        public int height;
        public int weight;
        public int hrAnaerobic;
        public int hrAerobicEnhance;
    }

    public static class EntityEcgResultForFriend {
        /**
         * Unlike the other levels, this constant is not final. alertLevel copies its value each
         * time an object is built, so reassigning it changes the default of every object created
         * afterwards.
         */
        public static int ALERT_LEVEL_UNKNOW = -1;
        /**
         * Known levels rise with severity, from 0 (normal) to 3 (serious), so comparing levels
         * with greater-than orders them by severity.
         */
        public static final int ALERT_LEVEL_NORMAL = 0;
        public static final int ALERT_LEVEL_ACCIDENTAL = 1;
        public static final int ALERT_LEVEL_FREQUENT = 2;
        public static final int ALERT_LEVEL_SERIOUS = 3;

        public String dataItemId;
        public String des;
        public long atrialFibrillationTime;
        public long atrialFlutterTime;
        public long stUpTime;
        public long stDownTime;
        public int hrAvgHr;
        public float stUpMinRatePerHour;
        public float stDownMinRatePerHour;
        public int pncCount;
        public float pncRatePerMin;
        public int pacCount;
        public float pacRatePerMin;
        public int pvcCount;
        public float pvcRatePerMin;
        /**
         * Stays at -1 unless the data supplies a level, which lets a caller tell "not given" apart
         * from "normal" (0).
         */
        public int alertLevel = ALERT_LEVEL_UNKNOW;
        public String arrhythmiaSumup;
        public String myocardialIschemiaSumup;
        public int hrMaxHrIdx;
        public int hrMinHrIdx;
        public int breathMeanType;
        public long bradycardiaSinusTime;
        public long tachycardiaSinusTime;
        public long tachycardiaSupraventricularTime;
        public long tachycardiaVentricularTime;
        public String resultId;
        public double hrvSdnn;
        public double hrvSdnnIndex;
        public double hrvSdann;
        public double hrvRmssd;
        public double hrvPnn50;
        public double hrvHighFrequencyPower;
        public double hrvLowFrequencyPower;

        public long dateStart;
        public long dateEnd;
        public long ventricularFibrillationTime;
        public int highFreqArrhythmiaCount;
        public int highFreqArrhythmiaIndexStart;
        public int highFreqArrhythmiaIndexEnd;
        public boolean isArrhythmiaFound;
        public int breathMean;
        public int hrMeanType;
        public int hrMean;
        public int hrMaxMean;
        public int hrMinMean;
        public boolean isMyocardialIschemiaFound;
        public String doctorResult;
        public int totalBeats;
        public int heartScore;
        /**
         * These premature counts are a flattened copy of the fields in Premature, kept under
         * separate names. Nothing here keeps the two copies in step.
         */
        public int prematureTotalPVC;
        public int prematureBigEminyPAC;
        public int prematuretTriadPAC;
        public int prematurePairedPVC;
        public int prematurebigEminyPVC;
        public int prematurePairedPAC;
        public int prematureTriadPVC;
        public int prematureTotalSVT;
        public int prematureTotalVT;
        public int prematureTotalPAC;
        public int prematureSinglePVC;
        public int prematureSinglePAC;

        public int N;
        public int sntTotalDuration;
        public int sntMaxDuration;
        public int SN;
        public int snbTotalDuration;
        public int snbMaxDuration;
        public int snbMaxBeatCount;
        public int sntIdx;
        public int snbIdx;
        public int sntMaxBeatCount;
        public String labels;
    }

    public static class AnalyseSummary {
        public String id;
        public String dataItemId;
        public String startTime;
        /**
         * Labels arrive in two forms: labelList holds full label objects, while labels holds plain
         * strings. The two lists are filled independently.
         */
        public List<AnalyseLabel> labelList;
        public AnalyseHr hr;
        public AnalyseHrv hrv;
        public int totalBeats;
        public double totalDuration;
        public SN snt;
        public SN snb;
        public Premature premature;
        public String createTime;
        public List<String> labels;

    }

    public static class AnalyseLabel {
        public long id;
        public String ecgItemId;
        public long reportId;
        public int itemIndex;
        public String itemName;
        public long analyseId;
        public String itemType;
    }
    public static class AnalyseHrv {
        public int id;
        public int analyseId;
        public double pnn50;
        public double sdnn;
        public double rmssd;
        public double sdann;
        public double highFrequencyPower;
        public double lowFrequencyPower;
        public int reportId;
    }
    public static class AnalyseHr {
        public int id;
        public int analyseId;
        public int maxHr;
        public int minHr;
        public int avgHr;
        public int reportId;
    }
}
