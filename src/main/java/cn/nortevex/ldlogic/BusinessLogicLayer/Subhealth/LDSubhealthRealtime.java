/*
 * Holds a Context and reacts to saved data items. onDataSaved wraps the item in an RxJava
 * Observable, drops null items and non-ECG types, and hands the rest to its subscriber on the io
 * scheduler. analyseAndSaveSubhealth joins the RR intervals, R timestamps and arrhythmia positions
 * of an item's ECG segments onto one millisecond timeline. When more than 150 intervals result, it
 * analyses them and fills an LLModelHrvItem with the item's ids, a new upper-case random id, and
 * the stress and recovery scores.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvEctopicItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvRriItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrvItem;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.UtilString;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LDSubhealthRealtime {

    private Context mCtx;

    public LDSubhealthRealtime(Context context) {
        mCtx = context;
    }


    private void analyseAndSaveSubhealth(ArrayList<LLModelEcgItem> ecgItemArrayList, LLModelDataItem dataItem) {
        int offsetInDataItem = 0;

        ArrayList<LDHrvRriItem> rriArrayList = new ArrayList<>();
        ArrayList<LDHrvEctopicItem> ectopicArrayList = new ArrayList<>();


        // 构建rri和异位搏动数据
        for (LLModelEcgItem ecgItem : ecgItemArrayList) {
            // Milliseconds per ECG sample, e.g. 4.0 at 250 Hz.
            double msPerInt1 = 1000.0 / ecgItem.ecgSampleRate;

            byte[] rriData = ecgItem.rriData;
            if (ecgItem.rriRealData != null && ecgItem.rriRealData.length > 0) {
                // rriRealData is preferred when present and non-empty; otherwise rriData is used.
                rriData = ecgItem.rriRealData;
            }

            // 二者必须同时小于，否则会数组越界
            for (int i = 0; i < rriData.length / 2 && i < ecgItem.rTimestampData.length / 4; ++i) {

                // rri
                short rri = MathUtils.bytes2short(rriData, i * 2, true);

                // r-timestamp
                int rTimestamp = MathUtils.bytes2int(ecgItem.rTimestampData, i * 4, true);

                // 使用RR间期和R点时间戳进行压力值的计算
                rTimestamp += offsetInDataItem;

                rriArrayList.add(new LDHrvRriItem(rri, rTimestamp));

            }

            for (LLModelEcgItemResultArrhythmia arrhythmia : ecgItem.resultArrhythmiaArrayList) {
                LDHrvEctopicItem ectopicItem = new LDHrvEctopicItem();

                // 异位搏动的位置相对于本条心电数据的起始，需加上偏移量转换为数据项内的时间戳
                ectopicItem.timestamp = (int) (arrhythmia.indexStart * msPerInt1) + offsetInDataItem;

                ectopicArrayList.add(ectopicItem);
            }

            // The offset grows by the value from dataNumWithEcgOrigin times ms per sample, with
            // the compound assignment casting the sum back to int.
            offsetInDataItem += LLModelEcgItem.dataNumWithEcgOrigin(ecgItem.ecgData) * msPerInt1;

        }

        // 当有效rri数据大于150个时进行压力指数分析
        if (rriArrayList.size() > 150) {

            // 压力分析
            LDHrvSubhealthResult subhealthResult = LDHrvSubhealthLib.analyse(rriArrayList, ectopicArrayList);

            // 构建HRV条目
            LLModelHrvItem hrvItem = new LLModelHrvItem();
            hrvItem.dataItemId = dataItem.dataItemId;
            // Each analysis gets a fresh identifier, so analysing the same data item twice yields
            // two different hrvItemIds.
            hrvItem.hrvItemId = UtilString.randomUUIDUpperCase();
            hrvItem.userId = dataItem.userId;

            hrvItem.scoreStress = subhealthResult.score_stress;
            hrvItem.scoreRecovery = subhealthResult.score_recovery;
        }
    }

    public void onDataSaved(LLModelDataItem dataItem) {
        Observable.just(dataItem)
                .filter(new Func1<LLModelDataItem, Boolean>() {
                    @Override
                    public Boolean call(LLModelDataItem dataItem) {
                        return dataItem != null
                                && dataItem.dataItemType == LLModelDataItem.DataItemType.LLMeasureDataTypeEcg;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<LLModelDataItem>() {
                    @Override
                    public void call(LLModelDataItem dataItem) {

                    }
                });
    }

}
