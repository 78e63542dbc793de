/*
 * Describes one ECG record in full, as used on the doctor side. It bundles the data item, the
 * device-side ECG result, labels, heart-rate and HRV figures, an AI summary, the two rhythm-run
 * summaries and premature-beat counts. Several figures appear twice: once flattened inside
 * EcgResult, and once as separate top-level objects such as hr, hrv, premature, snb and snt.
 * Nothing in the class links the two copies, so code must pick one copy and read from it
 * consistently. The nested classes are plain public-field holders, and most fields default to 0,
 * false or null.
 */
package cn.nortevex.ldnet.bean.doctor;

import java.util.List;

public class DataItemDetail {
    public DataItemDTO dataItem;
    public EcgResult ecgResult;
    public List<String> labels;
    public List<AnalyseLabel> labelList;
    public AnalyseHr hr;
    public AnalyseHrv hrv;
    /**
     * This AnalyseSummary holds only an id, a data item id and a creation time. It is narrower
     * than the summary type in the friend bean, so the heart-rate and label details live in the
     * top-level fields here instead.
     */
    public AnalyseSummary aiReportResult;
    public SN snb;
    public SN snt;
    public int totalBeats;
    public double totalDuration;
    public Premature premature;
    public String startTime;
    public static class DataItemDTO {
        public String dataItemId;
        public long totalDateStart;
        public long totalDateEnd;
        public int dataItemType;
        public String userId;
    }

    public static class EcgResult {
        /**
         * Known alert levels rise with severity, from 0 (normal) to 3 (serious).
         */
        public static final int ALERT_LEVEL_NORMAL = 0;
        /**
         * This constant is not final, and alertLevel copies its current value at construction.
         * Reassigning it therefore changes the default level of every EcgResult created
         * afterwards.
         */
        public static int ALERT_LEVEL_UNKNOW = -1;
        public static final int ALERT_LEVEL_ACCIDENTAL = 1;
        public static final int ALERT_LEVEL_FREQUENT = 2;
        public static final int ALERT_LEVEL_SERIOUS = 3;

        public String resultId;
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
         * Stays at -1 when no level is supplied, which keeps "unknown" distinct from "normal" (0).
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
        public double hrvRmssd;
        public boolean isArrhythmiaFound;

        public long dateStart;
        public long dateEnd;
        public long ventricularFibrillationTime;
        public int highFreqArrhythmiaCount;
        public int highFreqArrhythmiaIndexStart;
        public int highFreqArrhythmiaIndexEnd;
        public double hrvSdnn;
        public double hrvSdnnIndex;
        public double hrvSdann;
        public double hrvPnn50;
        public int breathMean;
        public int hrMeanType;
        public int hrMean;
        public int hrMaxMean;
        public int hrMinMean;
        public double hrvHighFrequencyPower;
        public double hrvLowFrequencyPower;
        public boolean isMyocardialIschemiaFound;
        public String doctorResult;
        public int totalBeats;
        public int heartScore;
        /**
         * These flattened premature counts repeat the Premature fields under other names. Nothing
         * here keeps the two copies consistent.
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

    public static class Premature {
            /**
             * Defaults to 1, not 0, when the data leaves it out.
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
    }

    /**
     * Summary of one rhythm run, shared by the snb and snt fields.
     */
    public static class SN {
        public int idx;
        public int totalDuration;
        public int maxDuration;
        public int maxBeatCount;
    }
    public static class AnalyseSummary {
        public String id;
        public String dataItemId;
        public String createTime;
    }

    public static class AnalyseHr {
        public int id;
        public int analyseId;
        public int avgHr;
        public int maxHr;
        public int minHr;
        public int reportId;
    }

    /**
     * Carries only a position and a type, unlike the friend-side label, which also holds ids and a
     * name.
     */
    public static class AnalyseLabel {
        public int itemIndex;
        public String itemType;
    }

    public static class AnalyseHrv {
        public int id;
        public int analyseId;
        public double sdnn;
        public double pnn50;
        public double rmssd;
        public double sdann;
        public int reportId;
        public double highFrequencyPower;
        public double lowFrequencyPower;
    }
}
