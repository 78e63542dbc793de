/*
 * Declares the device and data events an app can receive: device discovery and connection changes,
 * battery and firmware notices, realtime and synced ECG samples, heart-rate, step and energy
 * results, and emergency or abnormal-ECG alerts. The class is abstract and every method has an
 * empty body, so an app subclasses it and overrides only the events it wants; an event with no
 * override is silently dropped. The class holds no state and makes no calls of its own, so which
 * method fires, and in what order, is decided entirely by the caller. Note that didRecvRealEcgEnd
 * has two overloads, one with the finished history item and one without, and a subclass must
 * override the one the caller actually invokes.
 */
package cn.nortevex.ldlogic.sdkapi;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealEcgStartInfo;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealSportData;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataAbnormalEcgAlert;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataEnergyItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.DoctorResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelFirmware;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;

import java.util.ArrayList;

/**
 *用来返回设备数据变化的回调
 */
public abstract class LDDeviceDataManagerCallback {
    /**
     * 回调通知用户扫描到了新设备。
     * @param device 刚扫描到的新设备
     */
    public void didDiscoverDevice(LLModelDevice device){}

    /**
     * 回调通知外设主动或被动断开连接。
     * @param device 刚断开连接的设备
     */
    public void didDisconnectDevice(LLModelDevice device){}

    /**
     * 回调通知外设已经连接上了。
     * @param device
     */
    public void didConnectDevice(LLModelDevice device){}

    /**
     * 回调通知设备的电池电量
     * @param battery 电量
     */
    public void didUpdateConnectDeviceBat(int battery){}

    /**
     * 回调通知设备固件需要升级
     * @param medFirmwareModel 设备
     */
    public void didDeviceFirmwareNeedUpdate(LLModelDevice medFirmwareModel){}

    /**
     * 回调当前连接的固件可以升级
     * @param currentSupportMedFirmWare 现在支持的固件
     */
    public void  didCurrentConnectedDeviceNeedUpdateMedFirmware(LLModelFirmware currentSupportMedFirmWare){}

    /**
     * 回调当前连接的固件可以升级
     * @param bRealAlwaysUpdate 是否尽快升级
     * @param currentSupportMedFirmWare 现在支持的固件
     */
    public void  didCurrentConnectedDeviceNeedUpdate(boolean bRealAlwaysUpdate, LLModelFirmware currentSupportMedFirmWare){}

    /**
     * 回调算法推荐的建议消息
     * @param suggestion 建议消息
     */
    public void didEcgHasAnalyse(String suggestion){}

    /**
     * 回调通知导联状态
     * @param channel 导联状态
     */
    public void didRecvNotifyLeadStatus(int channel){}

    /**
     * 回调通知可以开始实时心电测试了
     * @param info 开始的信息
     */
    public void  didRecvRealEcgStart(LLRealEcgStartInfo info){}

    /**
     * 回调发送实时心电数据。
     * @param data
     */
    public void didRecvRealEcg(short[] data){}

    /**
     * 回调结束心电测量，返回的是这次心电测量的信息。
     * @param historyItem
     */
    public void didRecvRealEcgEnd(LLViewDataHistoryEcgItem historyItem){}

    /**
     * 回调结束心电测量，不返回心电测量结果数据
     */
    public void didRecvRealEcgEnd(){}

    /**
     * 回调获取到一个历史记录。
     * @param historyItem 历史心电记录
     */
    public void didReceivedHistory(LLViewDataHistoryEcgItem historyItem){}

    /**
     * 回调同步的心电数据，用于显示。
     *
     * @param data 数据。
     */
    public void didRecvSyncRealEcgForDisplay(short[] data){}

    /**
     * 同步历史心率的开始。
     */
    public void didRecvSyncHistoryHrBegin(){}

    /**
     * 回调服务器分析的结果。
     */
    public void didAnalyseServerResult(DoctorResult result){}

    /**
     * 收到同步结束时的回调。
     */
    public void didRecvSyncHistoryHrEnd(int totalRunnningTime, String hrMessage){
    }

    /**
     * 回调呼吸训练的心率分析结果。
     * @param historyHr
     */
    public void didAnalysedBreathTrainHr(int historyHr, int breathCount){}

    /**
     * 实时计步数据返回。
     */
    public void didRecvRealSportData(LLRealSportData realSportData){

    }

    /**
     * 同步本次上传计步数据回调给app。
     * @param sportData
     */
    public void didRecvSyncTotalSportData(LLRealSportData[] sportData){}

    /**
     * 同步本次每秒计步数据回调给app。
     */
    public void didRecvSyncRealSportDataForDisplay(LLRealSportData sportData){

    }

    /**
     * 同步本次上传心电数据回调给app。
     * @param syncHistoryEcgData
     */
    public void didRecvSyncTotalEcg(short[] syncHistoryEcgData){}

    /**
     * 回调心率标签推荐
     * @param des
     */
    public void didRecvHrSumupDes(String des){}

    /**
     * 回调突破有氧高线报警
     * @param hrConfig 心率报警配置
     */
    public void didRecvHrAlertAerobicEnhance(LLModelHrAlertConfig hrConfig){}

    /**
     * 回调突破无氧下线
     * @param hrConfig
     */
    public void didRecvHrAlertAnaerobic(LLModelHrAlertConfig hrConfig){}

    /**
     * Stages of a realtime ECG session, passed one at a time to didEnterEcgRealtimeStatus. The
     * enum itself does not restrict which stage may follow which.
     */
    public enum EcgRealtimeStatus {
        /**
         * Ordinals follow declaration order, from DISCONNECT = 0 up to ECG_SYNC = 4. Any code that
         * compares or stores these ordinals relies on this order, so new constants belong at the
         * end rather than in between.
         */
        DISCONNECT, RECONNECTING,READY, ECG_ONLY, ECG_SYNC
    }

    /**
     * 进入实时心电的各个状态的回调
     */
    public void didEnterEcgRealtimeStatus(EcgRealtimeStatus status){}

    /**
     * 回调收到紧急求助呼叫
     */
    public  void didRecvEmergencyAlert(){}

    /**
     * 回调收到异常实时心电事件
     */
    public  void  didAnalysedRealAbnormalEcgAlert(LLViewDataAbnormalEcgAlert alert){}

    /**
     * 回调实时心率，用于心电图表.
     * @param data
     */
    public void didAnalysedRealHrForEcgChart(short data, int index){}

    /**
     * 回调同步的实时心率，用于心电图表显示
     * @param data
     */
    public void didAnalysedSyncRealHrForEcgChartToDisplay(short data){}

    /**
     * 回调实时异常心电结果
     * @param result
     */
    public void didAnalysedRealAbnormalEcg(ArrayList<LLViewDataRealAbnormalEcg> result){}

    /**
     * 服务分析的异常心电结果
     * @param result
     */
    public void didAnalysedServerAbnormalEcg(ArrayList<LLViewDataRealAbnormalEcg> result){}

    /**
     * 回调分析的即时心率值
     */
    public void didAnalysedRealHrForHrChart(LLViewDataRealtimeHr realHrData){}
    /**
     * Receives an analysed energy item. The default does nothing, and overriding it has no effect
     * on the realtime ingredient hook below.
     */
    public void didAnalysedEnergy(LLViewDataEnergyItem item){}

    /**
     * Receives realtime energy-ingredient data, separate from the item-level result above. The
     * default does nothing, so an app that wants both must override both.
     */
    public void didAnalysedEnergyIngredientRealtime(LDViewDataEnergyIngredient energyIngredient){}
}
