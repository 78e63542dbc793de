package cn.nortevex.ldlogic.BusinessLogicLayer.ViewData;

/**
 * Summary of the measured time spent at one sport intensity level; timeInterval is in seconds.
 */
public class LLViewDataSportReportItem {
    public double timeInterval;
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
