/*
 * Drives a month-by-month date picker. On attach it builds the toolbar, requests calendar records
 * from three months ago up to now, adds each record's start date to the list of marked dates taken
 * from the activity, and then installs the month pager. The month and year navigation methods move
 * selectedDate through the shared Calendar and call loadMonthRange. loadMonthRange requests a new
 * two-months-either-side window only when the date has left the last requested window, and scrolls
 * the pager when the answer arrives. The page listener turns the page index back into the
 * displayed year and month. onViewAttached must run first, because it creates calendar,
 * selectedDate and the loaded range that the navigation methods read.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ObservableInt;
import androidx.viewpager.widget.PagerAdapter;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.NetCallback.CalendarData;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ChooseDateBinding;
import cn.dranorex.ldhealth.databinding.FooterBinding;
import cn.dranorex.ldhealth.pager.MonthPagerAdapter;
import cn.dranorex.ldhealth.view.activity.ecg.ChooseDateActivity;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import com.google.gson.Gson;

import io.galvafen.library.core.event.extend.OnPageChangeAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChooseDateViewModel extends BaseViewModel<FragmentActivityInterface<ChooseDateBinding>> {

    private PagerAdapter pagerAdapter;
    private List<Date> markedDates;
    /**
     * Bounds of the last window that was requested. loadMonthRange sends a new request only when
     * selectedDate falls outside them.
     */
    private Date loadedStart, loadedEnd;
    /**
     * Window for the request being built. It is two months either side of selectedDate in
     * loadMonthRange, and from three months back to now in onViewAttached.
     */
    private Date queryStart, queryEnd;
    private Date selectedDate;
    /**
     * One Calendar shared by all the date arithmetic. Every use starts with setTime, so no field
     * value carries over from one call to the next.
     */
    private Calendar calendar;


    @Override
    public int getItemLayoutId() {
        return R.layout.activity_choose_date;
    }

    /**
     * Builds a header with a back image that finishes the activity and a centred title, then binds
     * it into the footer binding of the layout.
     */
    private void initToolbar() {
        FooterBinding footerBinding = getView().getBinding().footer;
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder ivb = new ImageViewModel.ImageViewModelBuilder();
        ivb.setWidth(R.dimen.dp_46);
        ivb.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ivb.setImageResId(R.drawable.ic_back);
        ivb.setBackground(R.drawable.ripple_default);
        ivb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });
        builder.addHeaderModel(ivb.build());
        TextViewModel.TextViewModelBuilder tvb = new TextViewModel.TextViewModelBuilder();
        tvb.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvb.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvb.setGravity(Gravity.CENTER);
        tvb.setText(getString(R.string.ecg_choose_date));
        tvb.setTextColor(R.color.white);
        tvb.setTextSize(R.dimen.font_18);
        builder.addContentModel(tvb.build());
        ViewModelHelper.bind(footerBinding, builder.build());
    }

    /**
     * Bound text getter, not an observable itself, so the view only sees a new value after
     * onPageSelected calls notifyChange.
     */
    public String getYearText() {
        return year.get() + "年";
    }

    /**
     * Starts at 2016 and month 1, the same base that onPageSelected uses for page 0.
     */
    private ObservableInt year = new ObservableInt(2016);

    private ObservableInt month = new ObservableInt(1);

    public String getMonthText() {
        return month.get() + "月";
    }

    /**
     * The direction code is passed straight to scrollByDirection once the data question is
     * settled. When no request is needed, the scroll happens synchronously.
     */
    private void loadMonthRange(final int direction) {
        // Example: a selectedDate of 2017-06-15 gives queryStart 2017-04-15 and queryEnd
        // 2017-08-15.
        calendar.setTime(selectedDate);
        calendar.add(Calendar.MONTH, -2);
        queryStart = calendar.getTime();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.MONTH, 2);
        queryEnd = calendar.getTime();
        // 选中日期超出已加载范围时，重新请求前后两个月的数据
        if (selectedDate.getTime() < loadedStart.getTime() || selectedDate.getTime() > loadedEnd.getTime()) {
            LDUser.sharedInstance().getCalendarData(queryStart.getTime(), queryEnd.getTime(), new OkGoCallBack() {
                @Override
                public void onSuccess(String msg) {
                    CalendarData calendarData = new Gson().fromJson(msg, CalendarData.class);
                    if (calendarData.data != null) {
                        for (int i = 0; i < calendarData.data.items.size(); i++) {
                            CalendarData.TimeItem item = calendarData.data.items.get(i);
                            // Each record's start time is appended with no check against dates
                            // already in the list, so a record that falls in two requested windows
                            // is added once per window.
                            markedDates.add(new Date(item.dateStart));
                        }
                    }
                    // The scroll waits for the response and runs on both success and error, so
                    // navigation still works when the request fails.
                    scrollByDirection(direction);
                    LoadingHelper.hideMaterLoading();
                }

                @Override
                public void onError(String err) {
                    scrollByDirection(direction);
                    LoadingHelper.hideMaterLoading();
                    ToastHelper.showMessage(getContext(), err);
                }
            });
        } else {
            scrollByDirection(direction);
        }
        // The loaded range is replaced as soon as the request is sent, before any answer. A date
        // inside this window will not be requested again even if this request fails.
        loadedStart = queryStart;
        loadedEnd = queryEnd;
    }

    // direction: 0 上一年，1 下一年，2 上一月，3 下一月
    private void scrollByDirection(int direction) {
        // Pages are months, so a year is 12 pages and a month is 1 page. A jump that would leave
        // the page range is dropped, not clamped. Example: on page 5, a previous-year jump
        // computes -7 and the pager stays where it is.
        int current = getView().getBinding().viewPager.getCurrentItem();
        switch (direction) {
            case 0: {
                current -= 12;
                if (current >= 0) {
                    getView().getBinding().viewPager.setCurrentItem(current);
                }
                break;
            }
            case 1: {
                current += 12;
                // A forward year jump must land on an existing page.
                if (current <= pagerAdapter.getCount() - 1) {
                    getView().getBinding().viewPager.setCurrentItem(current);
                }
                break;
            }
            case 2: {
                // Moves back one month only when the pager is not already on the first page.
                if (current > 0) {
                    getView().getBinding().viewPager.setCurrentItem(current - 1);
                }
                break;
            }
            case 3: {
                // Moves forward one month only when a later page exists.
                if (current < pagerAdapter.getCount() - 1) {
                    getView().getBinding().viewPager.setCurrentItem(current + 1);
                }
                break;
            }
        }
    }

    private void initPager() {
        pagerAdapter = new MonthPagerAdapter(getView().getActivity(), getView().getNavigator().getFragmentManager());
        getView().getBinding().viewPager.setAdapter(pagerAdapter);
        getView().getBinding().viewPager.addOnPageChangeListener(new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                int before = year.get();

                // Page index maps to a date from January 2016. Example: page 13 gives year 2016 +
                // 13/12 = 2017 and month 1 + 13%12 = 2, so February 2017.
                int y = 2016 + (i / 12);
                if (before != y) {
                    year.set(y);
                }
                int m = 1 + (i % 12);
                month.set(m);
                // Refreshes the bindings that read getYearText and getMonthText, since those
                // getters are not observable by themselves.
                notifyChange();
            }
        });
        // Passes the page count, one past the last index. ViewPager clamps this to the last page,
        // so the picker opens on the newest month.
        getView().getBinding().viewPager.setCurrentItem(pagerAdapter.getCount());
    }

    /**
     * selectedDate is advanced before loadMonthRange runs, because the range check and the query
     * window are both computed from it.
     */
    public void nextMonth() {
        calendar.setTime(selectedDate);
        calendar.add(Calendar.MONTH, 1);
        selectedDate = calendar.getTime();
        loadMonthRange(3);
    }

    public void previousMonth() {
        calendar.setTime(selectedDate);
        calendar.add(Calendar.MONTH, -1);
        selectedDate = calendar.getTime();
        loadMonthRange(2);
    }

    /**
     * Year steps move selectedDate by 12 months, matching the 12-page jump of direction codes 0
     * and 1.
     */
    public void nextYear() {
        calendar.setTime(selectedDate);
        calendar.add(Calendar.YEAR, 1);
        selectedDate = calendar.getTime();
        loadMonthRange(1);
    }

    public void previousYear() {
        calendar.setTime(selectedDate);
        calendar.add(Calendar.YEAR, -1);
        selectedDate = calendar.getTime();
        loadMonthRange(0);
    }

    @Override
    public void onViewAttached(View view) {
        initToolbar();
        // The loading indicator stays visible until one of the two callbacks below hides it.
        LoadingHelper.showMaterLoading(getContext(), getString(R.string.requesting));
        markedDates = ((ChooseDateActivity) getView().getActivity()).getDates();
        // The initial window runs from three months back to now, and selectedDate starts at the
        // current time.
        loadedEnd = selectedDate = queryEnd = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.MONTH, -3);
        loadedStart = queryStart = calendar.getTime();
        LDUser.sharedInstance().getCalendarData(queryStart.getTime(), queryEnd.getTime(), new OkGoCallBack() {
            @Override
            public void onSuccess(String msg) {
                CalendarData calendarData = new Gson().fromJson(msg, CalendarData.class);
                if (calendarData.data != null) {
                    for (int i = 0; i < calendarData.data.items.size(); i++) {
                        CalendarData.TimeItem item = calendarData.data.items.get(i);
                        markedDates.add(new Date(item.dateStart));
                    }
                }
                // The pager is created only inside the callbacks, so it exists only after a
                // response. An error still creates it, just without any newly marked dates.
                initPager();
                LoadingHelper.hideMaterLoading();

            }

            @Override
            public void onError(String err) {
                initPager();
                LoadingHelper.hideMaterLoading();
                ToastHelper.showMessage(getContext(), err);

            }
        });
    }
}
