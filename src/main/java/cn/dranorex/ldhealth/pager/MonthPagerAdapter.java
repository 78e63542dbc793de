/*
 * Pages one EcgMonthFragment per month, counted from the base year in getCount up to the month
 * read at construction. All pages share one RecycledViewPool, and the count is fixed for the
 * adapter's lifetime.
 */
package cn.dranorex.ldhealth.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.ui.fragment.ecg.EcgMonthFragment;

import io.galvafen.utils.util.log.LoggerFactory;

import java.util.Calendar;

public class MonthPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Shared by every month fragment so that their lists can reuse row views as the user swipes
     * between months.
     */
    private RecyclerView.RecycledViewPool viewPool;

    private int currentMonth;

    private int currentYear;

    public MonthPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        LoggerFactory.getLogger(MonthPagerAdapter.class.getSimpleName());
        Calendar calendar = Calendar.getInstance(context.getResources().getConfiguration().locale);
        // Calendar.MONTH is zero-based, which is why getCount adds 1 and getItem maps back to a
        // month with % 12 + 1.
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        //获取当前日期
        calendar.getTime();
        viewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * 从2016年1月到当前月份，每月一页
     */
    @Override
    public int getCount() {
        // Example: with currentYear one past 2016 and currentMonth 0, the count is 12 + 0 + 1 =
        // 13. getItem then maps the last position, 12, to year 12 / 12 + 2016 and month 12 % 12 +
        // 1 = 1.
        return (currentYear - 2016) * 12 + currentMonth + 1;
    }

    @Override
    public Fragment getItem(int position) {
        EcgMonthFragment fragment = EcgMonthFragment.newInstance(position / 12 + 2016, position % 12 + 1);
        fragment.setRecycledViewPool(viewPool);
        return fragment;
    }
}
