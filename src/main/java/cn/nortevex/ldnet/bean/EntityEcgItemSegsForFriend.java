/*
 * Plain data holders for a friend's ECG segments with no logic of their own. Any field never
 * assigned keeps its Java default, so numbers read 0 and objects and lists read null. A reader
 * must check for null before walking the nested lists.
 */
package cn.nortevex.ldnet.bean;

import java.util.List;

/**
 * The ECG segments of one data item with their analysis results and file urls.
 */
public class EntityEcgItemSegsForFriend {
    /**
     * Null when never assigned, so loops over it need a null check.
     */
    public List<EntityEcgItemSegForFriend> ecgItems;

    /**
     * One segment. The hr, breath, sts, arrhythmias and sportReports entries each carry their own
     * ecgItemId field, so an entry can be matched back to its segment by that id.
     */
    public static class EntityEcgItemSegForFriend {
        public String ecgItemId;
        public String dataItemId;
        public long dateStart;
        public long dateEnd;
        public double ecgSampleRate;
        public double ecgCoefficientToMv;
        public double sportIntensityRate;
        public EcgItemResultHr hr;
        public EcgItemResultBreath breath;
        public List<EcgItemResultSt> sts;
        public List<EntityEcgArrhythmia> arrhythmias;
        public List<SportReport> sportReports;
        public EntityEcgFileDownloadUrl dataDownloadUrl;
    }

    public static class EcgItemResultHr {
        public String ecgItemId;
        public int hrMean;
        public int hrTypeMean;
        public int hrMax;
        public int hrMaxIndex;
        public int hrMin;
        public int hrMinIndex;
    }

    public static class EcgItemResultBreath {
        public String ecgItemId;
        public int breathMean;
        public int breathTypeMean;
        public int breathMax;
        public int breathMaxIndex;
        public int breathMin;
        public int breathMinIndex;
    }

    /**
     * One ST result covers indexStart to indexEnd and may hold several stSegments. Each segment
     * has its own stType and a float change value in mV.
     */
    public static class EcgItemResultSt {
        public String ecgItemId;
        public String resultId;
        public int stType;
        public long indexStart;
        public long indexEnd;
        public List<EcgItemResultStSegment> stSegments;
    }

    public static class EcgItemResultStSegment {
        public String resultStId;
        public String resultId;
        public long smplNPoint;
        public long smplJPoint;
        public float changeValueInMv;
        public int stType;
    }

    public static class EntityEcgArrhythmia {
        public String ecgItemId;
        public String resultId;
        public int arrhythmiaType;
        public long indexStart;
        public long indexEnd;
    }

    /**
     * Per-report counts are ints, while start, end and every time field are longs.
     */
    public static class SportReport {
        public String ecgItemId;
        public int siLevel;
        public int hr;
        public int br;
        public int pacCount;
        public int pncCount;
        public int stUpIndexCount;
        public int stDownIndexCount;
        public long dateStart;
        public long dateEnd;
        public long stUpTime;
        public long stDownTime;
        public long tachycardiaSinusTime;
        public long tachycardiaVentricularTime;
        public long tachycardiaSupraventricularTime;
        public long bradycardiaSinusTime;
        public long atrialFlutterTime;
        public long atrialFibrillationTime;
        public long ventricularFibrillationTime;
    }
}
