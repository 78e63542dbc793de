/*
 * Collects heart-rate and sport-intensity samples and combines them with one ECG analysis result
 * into a sport report per ECG item. addHr and addSi feed two sample lists.
 * addSportReportItemForEcgItem averages those lists, tallies arrhythmia and ST results, stamps the
 * report with the time since the previous report, and queues it. saveSeg passes the queued reports
 * to LDModelSportReport.insert and empties all lists, while startAnalysis and stopAnalysis reset
 * the lists and the start time. Building a report does not clear the samples, so each average
 * spans everything since the last reset or save.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgRealTimeResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LDModelSportReport;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LDSportReportAnalysis {
    /**
     * Start of the period the next report covers; moved to now after each report and on start or
     * stop, but not by saveSeg.
     */
    private Date mDateStart = new Date();
    /**
     * Reports built but not yet passed to saveSeg. Iterating these copy-on-write lists walks a
     * snapshot, so an add during iteration does not disturb it.
     */
    private List<LDModelSportReport> mSportReportList = new CopyOnWriteArrayList<>();

    private List<Integer> mHrList = new CopyOnWriteArrayList<>();
    private List<Integer> mSiList = new CopyOnWriteArrayList<>();

    /**
     * Hand out the live sample lists, not copies.
     */
    private List<Integer> curHrQueue(){
        return mHrList;
    }
    private List<Integer> curSiQueue(){
        return mSiList;
    }

    private Date dateStart(){
        return mDateStart;
    }
    private void setDateStart(Date startDate){
        mDateStart = startDate;
    }

    public void addHr(int hr){
        mHrList.add(hr);
    }

    public void addSi(int si){
        mSiList.add(si);
    }

    /**
     * Builds one report from the samples gathered so far and the given result, then appends it to
     * the pending list without saving it.
     */
    public void addSportReportItemForEcgItem(String ecgItemId, LLEcgRealTimeResult ecgResult){
        List<Integer> curSiQueue = curSiQueue();

        List<Integer> curHrQueue = curHrQueue();
        float hr = 0;
        // Averages every collected heart rate, leaving 0 when none arrived. Example: samples 100,
        // 110 and 121 sum to 331, giving 110.33, later stored as 110.
        if(curHrQueue.size() > 0){
            float sumHr = 0;
            for(Integer hs : curHrQueue){
                sumHr += hs;
            }
            hr = sumHr / curHrQueue.size();
        }
        float si = 0;
        // Same averaging for sport intensity, again 0 with no samples.
        if(curSiQueue.size() > 0){
            float sumSi = 0;
            for(Integer ss : curSiQueue){
                sumSi += ss;
            }
            si = sumSi / curSiQueue.size();
        }

        // arrhythmia analysis: beat counts for types 0-2, index spans for types 10-13 and 20-22
        int pvcCount = 0;// type 0
        int pacCount = 0;// type 1
        int pncCount = 0;// type 2
        long tachycardiaSinusTime = 0;// type 10
        long tachycardiaVentricularTime = 0;// type 11
        long tachycardiaSupraventricularTime = 0;// type 12
        long  bradycardiaSinusTime = 0;// type 13
        long  atrialFlutterTime = 0;// type 20
        long  atrialFibrillationTime = 0;// type 21
        long  ventricularFibrillationTime = 0;// type 22
        // Types 0 to 2 are counted once per result; the rhythm types add the length of their index
        // range, so a result from index 200 to 700 adds 500. Types not listed are ignored.
        for(LLEcgArrhythmiaResult arrhythmiaResult : ecgResult.arrhythmiaResultArrayList){
            if(arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PVC){
                pvcCount ++;
            }else if(arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PAC){
                pacCount ++;
            }else if(arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PNC){
                pncCount ++;
            }else if(arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SINUS){
                tachycardiaSinusTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }else if(arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_VENTRICULAR){
                tachycardiaVentricularTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }else if(arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SUPRAVENTRICULAR){
                tachycardiaSupraventricularTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }else if(arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_BRADYCARDIA_SINUS){
                bradycardiaSinusTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }else if(arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FLUTTER){
                atrialFlutterTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }else if(arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FIBRILLATION){
                atrialFibrillationTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }else if(arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_VENTRICULAR_FIBRILLATION){
                ventricularFibrillationTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart);
            }
        }

        // st analysis
        int stDownTime = 0;
        int stUpTime = 0;
        // ST results add their index range lengths the same way; other ST types are skipped.
        for(LLEcgStResult stResult : ecgResult.stResultArrayList){
            if(stResult.stType == LLModelEcgItemResultSt.LLStTypeDown){
                stDownTime += (stResult.indexEnd - stResult.indexStart);
            }else if(stResult.stType == LLModelEcgItemResultSt.LLStTypeUp){
                stUpTime += (stResult.indexEnd - stResult.indexStart);
            }
        }


        LDModelSportReport sportReport = new LDModelSportReport();
        // The report runs from the previous report, or from start, until now.
        sportReport.dateStart = dateStart().getTime();
        sportReport.dateEnd = new Date().getTime();

        sportReport.ecgItemId = ecgItemId;
        // hr
        sportReport.hr = (int)hr;

        // si, breath
        sportReport.siLevel = (int)si;
        // The averages above are truncated to int, so 110.9 becomes 110; breath rate is copied as
        // is from the result.
        sportReport.br = ecgResult.breathResult.breathMean;

        // arrhythmia info
        sportReport.pvcCount = pvcCount;
        sportReport.pacCount = pacCount;
        sportReport.pncCount = pncCount;
        // The ST index spans go into the IndexCount fields, while the Time fields below stay 0.
        sportReport.stDownIndexCount = stDownTime;// st type 1
        sportReport.stUpIndexCount = stUpTime;// st type 2
        sportReport.tachycardiaSinusTime = tachycardiaSinusTime;
        sportReport.tachycardiaVentricularTime = tachycardiaVentricularTime;
        sportReport.tachycardiaSupraventricularTime = tachycardiaSupraventricularTime;
        sportReport.bradycardiaSinusTime = bradycardiaSinusTime;
        sportReport.atrialFlutterTime = atrialFlutterTime;
        sportReport.atrialFibrillationTime = atrialFibrillationTime;
        sportReport.ventricularFibrillationTime = ventricularFibrillationTime;

        // not used yet
        sportReport.stUpTime = 0;
        sportReport.stDownTime = 0;

        // Appending and then moving the start to now makes consecutive reports cover back-to-back
        // periods.
        mSportReportList.add(sportReport);
        setDateStart(new Date());
    }

    /**
     * Stores every pending report, then clears reports and samples so the next report averages
     * only new samples.
     */
    public void saveSeg(Context context){
        LDModelSportReport.insert(context, mSportReportList);
        mSportReportList.clear();
        mHrList.clear();
        mSiList.clear();
    }
    /**
     * Same as stopAnalysis: pending reports are dropped without being stored, so saveSeg must run
     * first to keep them.
     */
    public void startAnalysis(){
        mHrList.clear();
        mSiList.clear();
        mSportReportList.clear();
        mDateStart = new Date();
    }
    /**
     * Unsaved reports are discarded here as well, and the next report's period starts now.
     */
    public void stopAnalysis(){
        mHrList.clear();
        mSiList.clear();
        mSportReportList.clear();
        mDateStart = new Date();
    }
}
