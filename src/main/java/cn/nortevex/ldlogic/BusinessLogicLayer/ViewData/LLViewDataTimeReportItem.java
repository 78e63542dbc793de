/*
 * Carries the same arrhythmia, ST and rhythm-duration fields as LLViewDataSportReportItem, with
 * dateStart and dateEnd in place of timeInterval and three extra counts.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

import java.util.Date;

/**
 * Summary of the measurements of one hour.
 */
public class LLViewDataTimeReportItem {
    public Date dateStart;
    public Date dateEnd;
    /**
     * The counts are ints while the matching rates are floats; nothing in this class works one out
     * from the other.
     */
    public int pvcCount;
    public int pacCount;
    public int pncCount;
    public int hrMean;
    public int breathMean;
    public boolean isArrhythmiaFound;
    public float pvcRate;
    public float pacRate;
    public float pncRate;
    public boolean isMIFound;
    public float stDownRate;
    public float stUpRate;
    public long stDownTime;
    public long stUpTime;
    public long tachycardiaSinusTime;
    public long bradycardiaSinusTime;
    public long tachycardiaVentricularTime;
    public long tachycardiaSupraventricularTime;
    public long atrialFlutterTime;
    public long atrialFibrillationTime;
    public long ventricularFibrillationTime;
}
