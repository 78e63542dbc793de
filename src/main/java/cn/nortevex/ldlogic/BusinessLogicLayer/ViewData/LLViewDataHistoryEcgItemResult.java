/*
 * Serializable holder for the analysis findings shown for one ECG history entry. It groups
 * heart-rate and HRV statistics, arrhythmia counts and rates, premature-beat breakdowns, durations
 * of rhythm events, ST and ischemia figures, a score and an alert level. It contains no logic
 * beyond field defaults and a toString used for inspection. Booleans default to false, the
 * duration fields to 0, and alertLevel to ALERT_LEVEL_NORMAL; every other field keeps Java's
 * default of zero or null until a caller fills it.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.io.Serializable;

public class LLViewDataHistoryEcgItemResult implements Serializable{
	/**
	 * Alert levels run from -1 (unknown) through 0 (normal) up to 3 (serious) and are stored in
	 * alertLevel.
	 */
	public static final int ALERT_LEVEL_UNKNOW=-1;
	public static final int ALERT_LEVEL_NORMAL=0;
	public static final int ALERT_LEVEL_ACCIDENTAL=1;
	public static final int ALERT_LEVEL_FREQUENT=2;
	public static final int ALERT_LEVEL_SERIOUS=3;
    
	public int hrMean;
	public int hrMeanType;
	public int breathMean;
	public int breathMeanType;
	public int minHr;
	public int maxHr;
	public double hrvSdnn; 
	public double hrvRmssd;
	public double hrvSdnnIndex;
	public double hrvSdann;
	public double hrvPnn50;
	public double hrvLowFrequencyPower;
	public double hrvHighFrequencyPower;
	public int hrMinHr;
	/**
	 * The Idx fields sit beside the min and max values they locate; how they are indexed is set by
	 * whoever fills them.
	 */
	public int hrMinHrIdx;
	public int hrMaxHr;
	public int hrMaxHrIdx;
	public int hrAvgHr;
	public String labels;
	
	/**
	 * False until a producer sets it; the arrhythmia counts that follow are meaningful only
	 * alongside it.
	 */
	public boolean isArrhythmiaFound=false;
	public int totalBeats;
	public int pvcCount;
	public float pvcRatePerMin;
	public int pacCount;
	public float pacRatePerMin;
	public int pncCount;
	public float pncRatePerMin;
	public String arrhythmiaSumup;
	
	public int highFreqArrhythmiaCount;
	public int highFreqArrhythmiaIndexStart;
	public int highFreqArrhythmiaIndexEnd;
	
	public int prematureTotalPAC;
	public int prematuretTriadPAC;
	public int prematurePairedPAC;
	public int prematureSinglePAC;
	
	public int prematureTotalPVC;
	public int prematureTriadPVC;
	public int prematurebigEminyPVC;
	public int prematureBigEminyPAC;
	
	public int prematurePairedPVC;
	public int prematureSinglePVC;
	
	public int prematureTotalSVT;
	public int prematureN;
	
	public int prematureTotalVT;
	public int prematureSN;
	
	/**
	 * These durations are initialised to 0, so any that are never set read as no time recorded.
	 */
	public long tachycardiaSinusTime=0;
	public long tachycardiaVentricularTime=0;
	public long tachycardiaSupraventricularTime=0;
	public long bradycardiaSinusTime=0;
	public long atrialFlutterTime=0;
	public long atrialFibrillationTime=0;//房颤
	public long ventricularFibrillationTime=0;//室颤
	
	/**
	 * Defaults to false, like isArrhythmiaFound.
	 */
	public boolean isMyocardialIschemiaFound=false;

	public int sntMaxBeatCount;
	public int sntMaxDuration;
	public int sntTotalDuration;
	public int sntIdx;
	
	public int snbMaxBeatCount;
	public int snbMaxDuration;
	public int snbTotalDuration;
	public int snbIdx;
	
	public float stUpMinRatePerHour;
	public float stDownMinRatePerHour;
	public String myocardialIschemiaSumup;
	
	public long stUpTime;
	public long stDownTime;
	
	public int heartScore;
	/**
	 * Defaults to ALERT_LEVEL_NORMAL (0) rather than ALERT_LEVEL_UNKNOW.
	 */
	public int alertLevel=0;
	
	public String doctorResult;
	public int isUpload;
	
	public LLViewDataHistoryEcgItemResult()
	{
		
	}
	
	/**
	 * Prints only the heart-rate, breathing, arrhythmia and ST fields; the HRV values,
	 * premature-beat counts, durations, score and alert level are left out.
	 */
	@Override
	public String toString() {
		return "\n"
				   + "hrMean " + this.hrMean + "\n"
				   + "hrMeanType " + this.hrMeanType + "\n"
				   + "breathMean " + this.breathMean + "\n"
				   + "breathMeanType " + this.breathMeanType + "\n"
				   + "isArrhythmiaFound " + this.isArrhythmiaFound + "\n" 
			       + "pvcCount " + this.pvcCount + "\n" 
				   + "pvcRatePerMin " + this.pvcRatePerMin + "\n" 
				   + "pacCount " + this.pacCount + "\n"
				   + "pacRatePerMin " + this.pacRatePerMin + "\n"
				   + "pncCount " + this.pncCount + "\n"
				   + "pncRatePerMin " + this.pncRatePerMin + "\n"
				   + "arrhythmiaSumup " + this.arrhythmiaSumup + "\n"
			       + "isMyocardialIschemiaFound " + this.isMyocardialIschemiaFound +"\n"
				   + "stUpMinRatePerHour " + this.stUpMinRatePerHour +"\n"
				   + "stDownMinRatePerHour " + this.stDownMinRatePerHour + "\n"
				   + "myocardialIschemiaSumup " + this.myocardialIschemiaSumup;
	}

}
