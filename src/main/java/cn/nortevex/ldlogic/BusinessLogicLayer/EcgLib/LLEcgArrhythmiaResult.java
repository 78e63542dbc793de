/*
 * Serializable record of one detected arrhythmia: a type code from the constants grouped by tens
 * (premature beats from 0, rate disorders from 10, flutter and fibrillation from 20), a start and
 * end index, and optionally the id of the ECG item it belongs to.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib;

import java.io.Serializable;

public class LLEcgArrhythmiaResult implements Serializable {
    // 室性早搏
    public static final int ARRHYTHMIA_TYPE_PVC = 0;
    // 房性早搏
    public static final int ARRHYTHMIA_TYPE_PAC = 1;
    // 结性早搏
    public static final int ARRHYTHMIA_TYPE_PNC = 2;

    //窦性心动过速
    public static final int ARRHYTHMIA_TYPE_TACHYCARDIA_SINUS = 10;

    //室性心动过速
    public static final int ARRHYTHMIA_TYPE_TACHYCARDIA_VENTRICULAR = 11;

    //室上性心动过速
    public static final int ARRHYTHMIA_TYPE_TACHYCARDIA_SUPRAVENTRICULAR = 12;

    //窦性心动过缓
    public static final int ARRHYTHMIA_TYPE_BRADYCARDIA_SINUS = 13;

    // 心房扑动
    public static final int ARRHYTHMIA_TYPE_ATRIAL_FLUTTER = 20;
    // 心房颤动
    public static final int ARRHYTHMIA_TYPE_ATRIAL_FIBRILLATION = 21;
    // 心室颤动
    public static final int ARRHYTHMIA_TYPE_VENTRICULAR_FIBRILLATION = 22;

    /**
     * Left null by the three-argument constructor.
     */
    public String ecgItemId;
    public int arrhythmiaType;
    /**
     * Both indices are stored as given; neither constructor checks their order or range.
     */
    public int indexStart;
    public int indexEnd;

    public LLEcgArrhythmiaResult(int type, int start, int end) {
        arrhythmiaType = type;
        indexStart = start;
        indexEnd = end;
    }

    public LLEcgArrhythmiaResult(String ecgItemId, int type, int start, int end) {
        this.ecgItemId = ecgItemId;
        arrhythmiaType = type;
        indexStart = start;
        indexEnd = end;
    }
}
