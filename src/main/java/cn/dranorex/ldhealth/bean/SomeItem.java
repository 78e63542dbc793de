package cn.dranorex.ldhealth.bean;

/**
 * A plain row of the settings-style lists (name, hint, icon, line, picture) and of the ECG report
 * (one row per report section plus the summary row). Lists fill only the fields their rows show.
 */
public class SomeItem {
    // list rows
    public String itemName;
    public String itemContentHint;
    public int itemIconResource;
    public boolean itemHasLine;
    public boolean hasNewMsg;
    /** a file path or url (String) or a picture (Bitmap) */
    public Object path;

    // report rows
    public int itemType;
    public String headerName;
    public String labels;
    public String doctorResult;
    public int pressure;
    public int recovery;
    public int hrMean;
    public int maxHr;
    public int minHr;
    public int N;
    public int SN;
    public int pacCount;
    public int pvcCount;
    public int pncCount;
    public int prematureTotalPVC;
    public int prematureSinglePVC;
    public int prematurePairedPVC;
    public int prematurebigEminyPVC;
    public int prematureTriadPVC;
    public int prematureTotalPAC;
    public int prematureSinglePAC;
    public int prematurePairedPAC;
    public int prematureBigEminyPAC;
    public int prematuretTriadPAC;
    public int prematureTotalVT;
    public int snbMaxBeatCount;
    public int snbTotalDuration;
    public int sntMaxBeatCount;
    public int sntTotalDuration;
    public int snbMaxDuration;
    public int sntMaxDuration;
    public long atrialFlutterTime;
    public long atrialFibrillationTime;
    public long ventricularFibrillationTime;
    public long stDownTime;
    public long stUpTime;
    public long tachycardiaSinusTime;
    public long tachycardiaVentricularTime;
    public long tachycardiaSupraventricularTime;
    public long bradycardiaSinusTime;
    public int hrLevel0;
    public int hrLevel1;
    public int hrLevel2;
    public int hrLevel3;
    public int hrLevel4;
    public int hrLevel5;
    public int hrLevel6;
    public int hrLevel7;
    public int hrLevel8;
    public int hrLevel9;

    // summary row
    public double totalDuration;
    public int totalFreq;
    public int baseFreq;
    public double atrialDuration;
    public double stDuration;
    public double tachycardiaDuration;
}
