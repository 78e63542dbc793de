// Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library), a library that is
// not served: a small working picker that shows the chosen value between its neighbours; a drag
// or a tap on a neighbour changes the value and tells the listener.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOWN_ROWS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private String[] displayedValues;
    private int maxValue;
    private int value;
    private OnValueChangeListener listener;

    private float downY;
    private int downValue;
    private boolean dragged;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only attrs reaches the superclass: text size, colours, row height and the three shown rows
     * are fixed here, where the library reads them from its own XML attributes.
     */
    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
    }

    /** Shows these values; the value range becomes 0..length-1. */
    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values;
        maxValue = values == null || values.length == 0 ? 0 : values.length - 1;
        if (value > maxValue) {
            value = maxValue;
        }
        requestLayout();
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Sets the value without telling the listener, like a program's choice. */
    public void setValue(int value) {
        this.value = Math.max(0, Math.min(maxValue, value));
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (rowHeight * SHOWN_ROWS) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (displayedValues == null || displayedValues.length == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float textOffset = -(paint.descent() + paint.ascent()) / 2f;
        for (int row = -1; row <= 1; row++) {
            int index = value + row;
            if (index < 0 || index > maxValue) {
                continue;
            }
            paint.setColor(row == 0 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(displayedValues[index], centerX, centerY + row * rowHeight + textOffset, paint);
        }
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, paint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || displayedValues == null || displayedValues.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downValue = value;
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            // Dragging here moves in whole rows and stops at 0 and maxValue, with none of the
            // fling or animated scrolling of the library's picker.
            case MotionEvent.ACTION_MOVE:
                // dragging up by one row shows the next value
                int steps = (int) ((downY - event.getY()) / rowHeight);
                if (steps != 0) {
                    dragged = true;
                }
                setValue(downValue + steps);
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    float fromCenter = event.getY() - getHeight() / 2f;
                    if (Math.abs(fromCenter) > rowHeight / 2) {
                        setValue(value + (fromCenter > 0 ? 1 : -1));
                    }
                }
                if (value != downValue && listener != null) {
                    listener.onValueChange(this, downValue, value);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (value != downValue && listener != null) {
                    listener.onValueChange(this, downValue, value);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
