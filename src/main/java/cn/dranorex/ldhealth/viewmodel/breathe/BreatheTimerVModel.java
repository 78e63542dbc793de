/*
 * Shows a countdown of up to 99:59:59 as six separate digit strings for a timer item. setTime
 * checks the hours, minutes and seconds and splits each into a tens digit and a units digit.
 * onTick then counts down one second at a time by working on those digits directly, borrowing from
 * the next digit as needed. It leaves mHour, mMinute and mSecond as they were at setTime. An hour
 * of 0 is stored as -1, which hides the hour digits.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemBreatheTimerBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class BreatheTimerVModel extends BaseViewModel<ViewInterface<ItemBreatheTimerBinding>> {

    private int mHour;
    private int mMinute;
    private int mSecond;


    /**
     * Tens and units digits of each unit; onTick decrements these, not the whole-number fields.
     */
    private int mHourLeft, mHourRight, mMinuteLeft, mMinuteRight, mSecondLeft, mSecondRight;

    public BreatheTimerVModel() {
    }

    public BreatheTimerVModel(int hour, int minute, int second) {
        setTime(hour, minute, second);
    }

    public BreatheTimerVModel(int minute, int second) {
        // hour 0 hides the hour digits
        this(0, minute, second);
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_breathe_timer;
    }

    public void setTime(int hour, int minute, int second) {
        // Throws for any value outside hour 0-99, minute 0-59 or second 0-59, before any field is
        // changed.
        if (minute > 99 || hour < 0 || minute > 59 || second < 0 || second > 59 || minute < 0 || minute > 59 || hour < 0 || hour > 99) {
            throw new RuntimeException("计时器的数值超出范围, second < 0 || second > 59 || minute < 0 || minute > 59 || hour < 0 || hour > 99");
        }
        // A zero hour becomes -1 so getIsHourVisible returns GONE; onTick's hour branches also
        // require mHour > 0.
        mHour = hour > 0 ? hour : -1;
        mMinute = minute;
        mSecond = second;

        mHourLeft = mHour / 10;
        mHourRight = mHour % 10;
        // Example: minute 25 and second 7 give the digits 2, 5, 0 and 7.
        mMinuteLeft = mMinute / 10;
        mMinuteRight = mMinute % 10;
        mSecondLeft = mSecond / 10;
        mSecondRight = mSecond % 10;

        notifyPropertyChanged(47);
        notifyPropertyChanged(33);
        notifyPropertyChanged(34);
        notifyPropertyChanged(65);
        notifyPropertyChanged(66);
        notifyPropertyChanged(79);
        notifyPropertyChanged(80);
    }

    @Bindable
    public String getHourLeft() {
        return "" + mHourLeft;
    }

    @Bindable
    public String getHourRight() {
        return "" + mHourRight;
    }

    @Bindable
    public String getMinuteLeft() {
        return "" + mMinuteLeft;
    }

    @Bindable
    public String getMinuteRight() {
        return "" + mMinuteRight;
    }

    @Bindable
    public String getSecondLeft() {
        return "" + mSecondLeft;
    }

    @Bindable
    public String getSecondRight() {
        return "" + mSecondRight;
    }

    @Bindable
    public int getIsHourVisible() {
        return mHour < 0 ? View.GONE : View.VISIBLE;
    }

    /**
     * Each call removes one second by decrementing the lowest nonzero digit and resetting the
     * digits below it to their maximum, 59 for minutes and seconds. Example: at 10:00 every lower
     * digit is 0, so the minute-tens branch runs and gives 09:59. At all zeros no branch matches
     * and the display stays the same, but the notifications still fire.
     */
    public void onTick() {
        if (mSecondRight > 0) {
            --mSecondRight;
        } else if (mSecondLeft > 0) {
            mSecondRight = 9;
            --mSecondLeft;
        } else if (mMinuteRight > 0) {
            --mMinuteRight;
            mSecondLeft = 5;
            mSecondRight = 9;
        } else if (mMinuteLeft > 0) {
            --mMinuteLeft;
            mMinuteRight = 9;
            mSecondLeft = 5;
            mSecondRight = 9;
        } else if (mHour > 0 && mHourRight > 0) {
            --mHourRight;
            mMinuteLeft = 5;
            mMinuteRight = 9;
            mSecondLeft = 5;
            mSecondRight = 9;
        } else if (mHour > 0 && mHourLeft > 0) {
            --mHourLeft;
            mHourRight = 9;
            mMinuteLeft = 5;
            mMinuteRight = 9;
            mSecondLeft = 5;
            mSecondRight = 9;
        }

        notifyPropertyChanged(33);
        notifyPropertyChanged(34);
        notifyPropertyChanged(65);
        notifyPropertyChanged(66);
        notifyPropertyChanged(79);
        notifyPropertyChanged(80);
    }

}
