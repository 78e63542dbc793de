/*
 * Keeps a countdown display of hours, minutes and seconds as six separate decimal digits for a
 * bound timer layout. setTime checks the values, splits them into digits and notifies the layout;
 * tick then counts down one second at a time by decrementing digits and borrowing from higher
 * ones. tick changes only the digit fields and never the hour, minute and second fields. A zero
 * hour is stored as -1, which hides the hour digits and also stops tick from borrowing from hours.
 */
package cn.dranorex.ldhealth.breath;

import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.BaseViewBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * @desc 训练计时器
 */
public class BreathTimerViewModel extends BaseViewModel<ViewInterface<BaseViewBinding>> {

    /**
     * Once setTime has run, hour holds the starting hour, or -1 when that hour was zero; tick
     * reads it but never decrements it.
     */
    private int hour;
    private int minute;
    private int second;

    private int hourTens;
    private int hourOnes;
    private int minuteTens;
    private int minuteOnes;
    private int secondTens;
    private int secondOnes;

    public BreathTimerViewModel() {

    }

    public BreathTimerViewModel(int hour, int minute, int second) {
        setTime(hour, minute, second);
    }

    public String getHourTensText() {
        return hourTens + "";
    }

    public String getHourOnesText() {
        return hourOnes + "";
    }

    /**
     * Worked case: setTime(0, 30, 0) stores -1 here, so the hour digits are GONE.
     */
    public int getHourVisibility() {
        return hour < 0 ? View.GONE : View.VISIBLE;
    }

    public String getMinuteTensText() {
        return minuteTens + "";
    }

    public String getMinuteOnesText() {
        return minuteOnes + "";
    }

    public String getSecondTensText() {
        return secondTens + "";
    }

    public String getSecondOnesText() {
        return secondOnes + "";
    }

    /**
     * Borrows cascade from the lowest digit that is non-zero, for example 10:00 has minuteTens 1
     * and everything below it zero, so it becomes 09:59. At 00:00 with no usable hour no branch
     * matches and the digits stay at zero, although the notifications below still fire.
     */
    public void tick() {
        if (secondOnes > 0) {
            secondOnes--;
        } else if (secondTens > 0) {
            secondTens--;
            secondOnes = 9;
        } else if (minuteOnes > 0) {
            minuteOnes--;
            secondTens = 5;
            secondOnes = 9;
        } else if (minuteTens > 0) {
            minuteTens--;
            minuteOnes = 9;
            secondTens = 5;
            secondOnes = 9;
        } else if (hour > 0 && hourOnes > 0) {
            hourOnes--;
            minuteTens = 5;
            minuteOnes = 9;
            secondTens = 5;
            secondOnes = 9;
        } else if (hour > 0 && hourTens > 0) {
            hourTens--;
            hourOnes = 9;
            minuteTens = 5;
            minuteOnes = 9;
            secondTens = 5;
            secondOnes = 9;
        }
        // 刷新界面绑定的属性
        notifyPropertyChanged(BR.hourLeft);
        notifyPropertyChanged(BR.hourRight);
        notifyPropertyChanged(BR.minuteLeft);
        notifyPropertyChanged(BR.minuteRight);
        notifyPropertyChanged(BR.secondLeft);
        notifyPropertyChanged(BR.secondRight);
    }

    public void setTime(int hour, int minute, int second) {
        // Hours may use two digits (0 to 99), while minutes and seconds must each be 0 to 59;
        // anything else throws before any field changes.
        if (second < 0 || second > 59 || minute < 0 || minute > 59
                || hour < 0 || hour > 99) {
            throw new RuntimeException("计时器的数值超出范围, second < 0 || second > 59 || minute < 0 || minute > 59 || hour < 0 || hour > 99");
        }
        // Java division and remainder keep the sign, so -1 gives hourTens 0 and hourOnes -1; the
        // hour row is hidden in that case, so those digits do not appear.
        if (hour == 0) {
            hour = -1;
        }
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        // Worked example: setTime(25, 7, 43) gives digits 2,5 : 0,7 : 4,3.
        hourTens = hour / 10;
        hourOnes = hour % 10;
        minuteTens = minute / 10;
        minuteOnes = minute % 10;
        secondTens = second / 10;
        secondOnes = second % 10;
        // 刷新界面绑定的属性
        notifyPropertyChanged(BR.isHourVisible);
        notifyPropertyChanged(BR.hourLeft);
        notifyPropertyChanged(BR.hourRight);
        notifyPropertyChanged(BR.minuteLeft);
        notifyPropertyChanged(BR.minuteRight);
        notifyPropertyChanged(BR.secondLeft);
        notifyPropertyChanged(BR.secondRight);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_breathe_timer;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
