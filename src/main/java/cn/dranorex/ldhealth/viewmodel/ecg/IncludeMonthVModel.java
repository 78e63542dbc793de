/*
 * Builds a one-month calendar grid of seven columns. It pads blank cells up to the weekday of the
 * first day, then adds one cell per day of the month. A day is highlighted when the host
 * ChooseDateActivity's list holds a time falling inside that day. Tapping a highlighted day sends
 * the matching Date on the bus and finishes the activity. The grid is built only in
 * onViewAttached, so getRecyclerView is usable only after attachment.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeMonthBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.activity.ecg.ChooseDateActivity;
import cn.dranorex.ldhealth.viewmodel.base.LinearTextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 显示年月日中 的月
 *
 */

public class IncludeMonthVModel extends BaseViewModel<ActivityInterface
        <IncludeMonthBinding>> {


    // 有日志数据的时间列表
    private List<Date> mExistingTimes;

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    /**
     * The month is 1-based (1 = January); initRecycler converts it to Calendar's 0-based field.
     */
    private int mYear;
    private int mMonth;

    public IncludeMonthVModel(int year, int month) {
        mYear = year;
        mMonth = month;
    }

    @Override
    public void onViewAttached(View view) {
        // Only a ChooseDateActivity host supplies record times. Under any other context the list
        // stays null and no day is highlighted.
        if (getContext() instanceof ChooseDateActivity) {
            ChooseDateActivity activity =
                    (ChooseDateActivity) getContext();
            mExistingTimes = activity.getExistingTimes();
        }
        initRecycler();

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_month;
    }

    private RecyclerViewModel mDaysGrid;

    /**
     * 初始化recycler
     */
    private void initRecycler() {
        // Seven columns give one row per week with Sunday first, matching the padding computed
        // below.
        mDaysGrid = RecyclerViewModel.gridLayout(getContext(), 7, 1);
        mDaysGrid.isOverScroll(false); // 关闭overscroll
        ViewModelHelper.bind(getView().getBinding().includeRecycler, mDaysGrid);

        Calendar calendar = Calendar
                .getInstance(getContext().getResources().getConfiguration().locale);

        // The time fields are zeroed so that firstDayOfMonth is exactly midnight, which the
        // per-day windows in hasECGData depend on.
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Calendar reports Sunday as 1 through Saturday as 7. The blank count is therefore
        // dayOfWeek - 1 in both branches: a month that begins on a Wednesday (4) gets 3 leading
        // blanks.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        int ivStart = 0;
        if (dayOfWeek == 1) { //1代表是周日，7代表周六
            ivStart = 0;
        } else {
            ivStart = dayOfWeek - 1;
        }
        for (int i = 0; i < ivStart; i++) {
            // Blank cells carry no Date, so they stay unhighlighted and their clicks do nothing.
            mDaysGrid.getAdapter().add(getDay("",null));
        }

        // getActualMaximum gives the real length of this month, for example 29 for a leap-year
        // February.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Date firstDayOfMonth = calendar.getTime();
        for (int i = 0; i < days; i++) {
            // Each cell shows its 1-based day number together with the record time found for that
            // day, or null if there is none.
            mDaysGrid.getAdapter().add(getDay("" + (i + 1),hasECGData(firstDayOfMonth, (i + 1))));
        }
        mDaysGrid.getAdapter().notifyDataSetChanged();

        // The loading indicator is hidden only after every cell has been added.
        LoadingHelper.hideMaterLoading();

    }

    /**
     * 该天是否拥有数据
     * @param dateBeginInMonth
     * @param day
     * @return
     */
    private Date hasECGData(Date dateBeginInMonth, int day){
        // Returns the first record time that falls inside the given day, or null when no list was
        // supplied or nothing matches.
        if(mExistingTimes == null)return null;

        long timebegin = dateBeginInMonth.getTime();
        // The long suffixes keep the millisecond arithmetic in 64 bits. For day 3 the window runs
        // from begin + 2 days to begin + 3 days.
        long compare1 = timebegin + day * 24l * 3600l * 1000l;
        long compare2 = timebegin + (day - 1) * 24l * 3600l * 1000l;

        // 数据的时间在当天开始之后、下一天开始之前
        for (Date time : mExistingTimes){
            // Both bounds are strict, so a record stamped exactly at midnight at the start of a
            // day does not match that day. The first match in list order wins.
            if(time.getTime() < compare1 && time.getTime() > compare2){
                return time;
            }
        }

        return null;
    }

    /**
     * A non-null Date makes the cell white text on a red oval and makes its click act. Otherwise
     * the cell uses the default selector colour on a transparent background.
     */
    private LinearTextViewModel getDay(String content, final Date hasECGData) {
        return new LinearTextViewModel
                .Builder()
                .width(FrameLayout.LayoutParams.MATCH_PARENT)
                .height(FrameLayout.LayoutParams.MATCH_PARENT)
                .paddingLeft(R.dimen.dp_10)
                .paddingBottom(R.dimen.dp_10)
                .paddingRight(R.dimen.dp_10)
                .paddingTop(R.dimen.dp_10)
                .content(content)
                .textColor(hasECGData != null? R.color.white : R.color.selector_date_text)
                .textSize(R.dimen.font_13)
                .background(R.drawable.ripple_default)
                .textBackground(hasECGData != null? R.drawable.shape_oval_red : R.color.transparent)
                .listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(hasECGData != null) {
                            // 通过event 将日期传回到 历史记录RecyclerView，并定位日期
                            RxBus.getDefault().send(hasECGData, "params_ecg_history_list_located");
                            getView().getActivity().finish();
                        }
                    }
                }).build();
    }

    public RecyclerView getRecyclerView(){
        // Valid only after onViewAttached has run initRecycler, because that is where mDaysGrid is
        // assigned.
        return mDaysGrid.getRecyclerView();
    }
}
