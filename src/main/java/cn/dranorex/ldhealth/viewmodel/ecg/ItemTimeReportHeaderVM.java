/*
 * Backs the header of a day-based time report. The header shows the begin time's month and day and
 * has previous and next buttons. The enabled state of each button comes from a flag, and the same
 * flag picks its active or gray colour. Clicks are passed to an AnalysisTimeReportConfigInterface
 * callback. The owner loads the neighbouring day and then updates the header through setTime and
 * the two flag setters.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemTimeReportHeaderBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemTimeReportHeaderVM extends BaseViewModel<ViewInterface<ItemTimeReportHeaderBinding>>{

    private long mTimeBegin = 0;
    private long mTimeEnd = 0;

    // 左侧按钮是否有数据
    private boolean mIsHasDataBefore = false;
    // 右侧按钮是否有数据
    private boolean mIsHasDataAfter= false;

    // 配置的回调事件
    private AnalysisTimeReportConfigInterface mConfigCallback;

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_time_report_header;
    }

    /**
     * 获取Text的颜色
     * **/
    @Bindable
    public int getTextColorDataBefore(){
        return getColor(mIsHasDataBefore ? R.color.colorPrimary : R.color.gray);
    }

    @Bindable
    public int getTextColorDataAfter(){
        // getColor resolves the resource on every binding read, so the colour follows the current
        // flag.
        return getColor(mIsHasDataAfter ? R.color.colorPrimary : R.color.gray);
    }


    /**
     * 获取按钮是否可点击
     */
    @Bindable
    public boolean getDataBeforeClickable(){
        // The clickable state mirrors the flag, so a button with no data behind it ignores taps.
        return mIsHasDataBefore;
    }

    @Bindable
    public boolean getDataAfterClickable(){
        return mIsHasDataAfter;
    }

    /**
     * 点击加载前一天的数据
     * **/
    public View.OnClickListener onClickPrevDay(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mConfigCallback != null){
                    mConfigCallback.onLoadPrevDayData();
                }
            }
        };
    }

    /**
     * 点击加载后一天的数据
     * **/
    public View.OnClickListener onClickNextDay(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the click does nothing.
                if(mConfigCallback != null){
                    mConfigCallback.onLoadNextDayData();
                }
            }
        };
    }

    /**
     * 获取时间标题
     * @return
     */
    @Bindable
    public String getTimeTitle(){
        // Formats mTimeBegin with the default time zone as yyyyMMdd and slices out the month and
        // day digits. The title shows them joined by a dot.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String timePrev = format.format(new Date(mTimeBegin));
        String small1 = timePrev.substring(4, 6);
        String small2 = timePrev.substring(6, 8);
        return small1 + "." + small2;
    }

    /**
     * 设置当前的时间范围
     * @param timeBegin
     * @param timeEnd
     */
    public void setTime(long timeBegin, long timeEnd){
        // Only the begin time is read by getTimeTitle; the notification triggers that reformat.
        this.mTimeBegin = timeBegin;
        this.mTimeEnd = timeEnd;

        notifyPropertyChanged(93);
    }

    public void setHasDataBefore(boolean isHasDataBefore){
        this.mIsHasDataBefore = isHasDataBefore;
        notifyPropertyChanged(91);
        notifyPropertyChanged(24);
    }

    public void setHasDataAfter(boolean isHasDataAfter){
        // The notifications follow the write so the bound colour and clickable getters read the
        // new value.
        this.mIsHasDataAfter = isHasDataAfter;
        notifyPropertyChanged(90);
        notifyPropertyChanged(23);
    }

    /**
     * 设置配置的回调接口
     * **/
    public void setConfigCallback(AnalysisTimeReportConfigInterface callback){
        // A later call replaces the earlier callback, and null disables both buttons.
        this.mConfigCallback = callback;
    }

    /**
     * 当前分析页面header的配置回调接口
     * **/
    public interface AnalysisTimeReportConfigInterface {
        /**
         * 加载后一天的数据
         * **/
        void onLoadNextDayData();
        /**
         * 加载前一天的数据
         * **/
        void onLoadPrevDayData();
    }
}
