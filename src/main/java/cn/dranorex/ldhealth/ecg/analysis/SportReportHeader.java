/*
 * Header for the sport report list that shows one date as "MM.dd" and has start and end controls.
 * Their colours and selected flags are exposed to data binding, and each setter raises change
 * notices for its side. Taps on either control go to a SportReportHeaderListener if one is set.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import cn.dranorex.ldhealth.BR;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.SummaryTextBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SportReportHeader extends BaseViewModel<ViewInterface<SummaryTextBinding>> {

    private long date = 0;

    /**
     * Both flags start false, so both controls begin gray.
     */
    private boolean startSelected = false, endSelected = false;

    private SportReportHeaderListener listener;

    /**
     * Raises notices for the two start-side binding properties so the bound layout re-reads them.
     */
    public void setStartSelected(boolean startSelected) {
        this.startSelected = startSelected;
        notifyPropertyChanged(BR.textColorDataBefore);
        notifyPropertyChanged(BR.dataBeforeClickable);
    }


    /**
     * Only start is stored; it becomes the date shown by getDateText.
     */
    public void setDate(long start, long end) {
        this.date = start;
        notifyPropertyChanged(BR.timeTitle);
    }

    public boolean isEndSelected() {
        return endSelected;
    }

    public boolean isStartSelected() {
        return startSelected;
    }

    /**
     * Resolves to the primary colour when selected and gray otherwise.
     */
    public int getEndColor() {
        return getColor(endSelected ? R.color.colorPrimary : R.color.gray);
    }

    public int getStartColor() {
        return getColor(startSelected ? R.color.colorPrimary : R.color.gray);
    }

    /**
     * Formats as yyyyMMdd, then takes characters 4–5 (month) and 6–7 (day), giving "MM.dd" in the
     * default time zone.
     */
    public String getDateText() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(this.date);
        String dateStr = simpleDateFormat.format(date);
        return dateStr.substring(4, 6) + "." + dateStr.substring(6, 8);
    }

    /**
     * Each call returns a new listener; taps are ignored while no listener is set.
     */
    public View.OnClickListener getStartClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStartClick();
                }
            }
        };
    }

    public View.OnClickListener getEndClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEndClick();
                }
            }
        };
    }


    public void setListener(SportReportHeaderListener listener) {
        this.listener = listener;
    }

    public void setEndSelected(boolean endSelected) {
        this.endSelected = endSelected;
        notifyPropertyChanged(BR.textColorDataAfter);
        notifyPropertyChanged(BR.dataAfterClickable);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_sport_report_header;
    }

    @Override
    public void onViewAttached(View view) {

    }


    public interface SportReportHeaderListener {
        void onStartClick();

        void onEndClick();

    }
}
