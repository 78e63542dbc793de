/*
 * Passes every argument straight to EcgAnalysisViewModel2; its only addition is its own callback
 * interface type.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;

/**
 * 本人心电记录列表中的一行（item_ecg_analysis）。与好友、患者列表的行相同，
 * 只是列表页按本类的回调类型实现。
 */
public class EcgHistoryItemViewModel extends EcgAnalysisViewModel2 {

    public EcgHistoryItemViewModel(LLViewDataHistoryEcgItem item, AnalysisCallback callback, boolean isRealtime, boolean readOnly) {
        super(item, callback, isRealtime, readOnly);
    }

    /**
     * Declares no methods, so an implementer supplies only what the parent callback requires.
     */
    public interface AnalysisCallback extends EcgAnalysisViewModel2.AnalysisCallback {
    }
}
