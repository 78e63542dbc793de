/*
 * Lays out one calendar month as a seven-column grid of day cells for ChooseDateActivity. When
 * attached, it takes the activity's list of dates, pads the grid to the first weekday, then adds
 * one cell per day. Days that contain one of those dates are drawn with a red oval, and tapping
 * one posts that date on the bus and closes the activity. Other days show plain text and ignore
 * taps.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.RecyclerBaseBinding;
import cn.dranorex.ldhealth.view.activity.ecg.ChooseDateActivity;
import cn.dranorex.ldhealth.viewmodel.LinearTextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthViewModel extends BaseViewModel<ActivityInterface<RecyclerBaseBinding>> {

    /**
     * month is 1-based here; bindDays subtracts one before handing it to Calendar, whose months
     * start at 0.
     */
    private int year, month;

    private RecyclerViewModel recyclerViewModel;
    /**
     * Stays null unless the context is a ChooseDateActivity; findHighlightedDate then matches
     * nothing and every day is plain.
     */
    private List<Date> highlightedDates;


    public MonthViewModel(int year, int month) {
        LoggerFactory.getLogger(MonthViewModel.class.getSimpleName());
        this.year = year;
        this.month = month;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_month;
    }


    @Override
    public void onViewAttached(View view) {
        if (getContext() instanceof ChooseDateActivity) {
            highlightedDates = ((ChooseDateActivity) getContext()).getDates();
        }
        bindDays();
    }


    /**
     * A non-null highlightedDate gives white text on a red oval and makes the tap post that date
     * on "params_ecg_history_list_located" and finish the activity. A null one gives the default
     * text colour and a tap that does nothing, which is also how the blank padding cells behave.
     */
    private LinearTextViewModel createDayItem(final String day, final Date highlightedDate) {
        LinearTextViewModel.LinearTextViewModelBuilder builder = new LinearTextViewModel.LinearTextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setPaddingLeft(R.dimen.dp_10);
        builder.setPaddingTop(R.dimen.dp_10);
        builder.setPaddingRight(R.dimen.dp_10);
        builder.setPaddingBottom(R.dimen.dp_10);
        builder.setText(day);
        builder.setTextColor(highlightedDate == null ? R.color.selector_date_text : R.color.white);
        builder.setTextSize(R.dimen.font_13);
        builder.setBackgroundColor(R.drawable.ripple_default);
        builder.setTintColor(highlightedDate == null ? R.color.transparent : R.drawable.shape_oval_red);
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (highlightedDate != null) {
                    RxBus2.getInstance().post(highlightedDate, "params_ecg_history_list_located");
                    getView().getActivity().finish();
                }
            }
        });
        return builder.build();
    }


    /**
     * date is midnight on the 1st and day is 1-based. A match must lie strictly between midnight
     * of that day and midnight of the next. For day 3 the window runs from start + 172,800,000 ms
     * to start + 259,200,000 ms, so a time exactly on either midnight matches no day. The first
     * match in list order is returned.
     */
    private Date findHighlightedDate(Date date, int day) {
        if (highlightedDates == null) {
            return null;
        }
        long begin = date.getTime(), ms = 1000;
        begin += 24 * ms * 3600 * day;
        long end = date.getTime();
        end += 24 * ms * 3600 * (day - 1);
        for (Date d : highlightedDates) {
            if (d.getTime() < begin && d.getTime() > end) {
                return d;
            }
        }
        return null;
    }

    private void bindDays() {
        // The grid has 7 columns, one per weekday; a new RecyclerViewModel is created and bound on
        // each attach.
        recyclerViewModel = RecyclerViewModel.gridLayout(getContext(), 7, 1);
        recyclerViewModel.isOverScroll(false);
        ViewModelHelper.bind(getView().getBinding().recycler, recyclerViewModel);
        Calendar cal = Calendar.getInstance(getContext().getResources().getConfiguration().locale);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Calendar numbers Sunday as 1, so both branches give DAY_OF_WEEK minus one blank cells,
        // with Sunday in the first column. A month starting on Wednesday (4) gets 3 blanks.
        int firstDay = cal.get(Calendar.DAY_OF_WEEK);
        if (firstDay == 1) {
            firstDay = 0;
        } else {
            firstDay -= 1;
        }
        for (int i = 0; i < firstDay; i++) {
            recyclerViewModel.getAdapter().add(createDayItem("", null));
        }
        int maxDate = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Date date = cal.getTime();
        for (int i = 0; i < maxDate; ) {
            // The argument ++i is evaluated first, so the label and findHighlightedDate both see
            // the same 1-based day, and the loop stops after maxDate cells.
            recyclerViewModel.getAdapter().add(createDayItem(++i + "", findHighlightedDate(date, i)));
        }
        recyclerViewModel.getAdapter().notifyDataSetChanged();
        // The loading indicator is hidden only once every cell has been added.
        LoadingHelper.hideMaterLoading();
    }

    public RecyclerView getRecyclerView() {
        return recyclerViewModel.getRecyclerView();
    }

}
