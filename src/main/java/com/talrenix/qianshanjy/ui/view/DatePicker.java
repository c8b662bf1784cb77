/*
 * Three linked wheels (year, month, day) pick a Calendar date within a bounded range. The
 * constructor inflates the wheels, registers this view as their shared listener, and builds the
 * range from the datePickerMode and datePickerRange attributes. Every wheel callback goes through
 * onSelectLineChanged: the year branch re-ranges the months, the month branch re-ranges the days,
 * and the day branch writes the day and notifies the DateChangeListener. Wheel lines are indexes,
 * so startYear, monthOffset and dayOffset turn a line into a calendar value. selectedDay carries
 * the original day from the year branch into the month branch.
 */
package com.talrenix.qianshanjy.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.Calendar;

public class DatePicker extends LinearLayout implements WheelPicker.OnSelectLineChangeListener {
    public WheelPicker yearPicker;
    public WheelPicker monthPicker;
    public WheelPicker dayPicker;
    /**
     * current holds the selected date, and the setters keep it between minDate and maxDate. All
     * three start at the moment of construction.
     */
    public Calendar minDate, maxDate, current;

    /**
     * This is minDate's year. Year line n stands for year startYear + n.
     */
    public int startYear;
    /**
     * These offsets are added to a month line or a day line to get the Calendar value. They are
     * non-zero only in the first month or year of the range.
     */
    public int dayOffset, monthOffset;
    /**
     * This is the day of month saved before a year change so the month branch can restore it. A
     * negative value means there is no saved day, and the month branch resets it to -1 after use.
     */
    public int selectedDay;

    public DatePicker.DateChangeListener dateChangeListener;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(com.talrenix.qianshanjy.R.layout.app_date_picker, this);
        yearPicker = (WheelPicker) findViewById(com.talrenix.qianshanjy.R.id.year);
        monthPicker = (WheelPicker) findViewById(com.talrenix.qianshanjy.R.id.month);
        dayPicker = (WheelPicker) findViewById(com.talrenix.qianshanjy.R.id.day);
        yearPicker.setOnSelectLineChangeListener((WheelPicker.OnSelectLineChangeListener) this);
        monthPicker.setOnSelectLineChangeListener((WheelPicker.OnSelectLineChangeListener) this);
        dayPicker.setOnSelectLineChangeListener((WheelPicker.OnSelectLineChangeListener) this);

        TypedArray array = context.obtainStyledAttributes(attrs, com.talrenix.qianshanjy.R.styleable.DatePicker);
        int mode = array.getInteger(com.talrenix.qianshanjy.R.styleable.DatePicker_datePickerMode, 0);
        // With the default range of 20, mode 0 spans 20 years before and after now.
        int range = array.getInteger(com.talrenix.qianshanjy.R.styleable.DatePicker_datePickerRange, 20);
        array.recycle();

        current = Calendar.getInstance();
        minDate = Calendar.getInstance();
        maxDate = Calendar.getInstance();
        // Mode 1 allows only now through the future, mode 2 allows only the past through now, and
        // any other value allows both sides.
        if (mode == 1) {
            maxDate.add(Calendar.YEAR, range);
        } else if (mode == 2) {
            minDate.add(Calendar.YEAR, -range);
        } else {
            minDate.add(Calendar.YEAR, -range);
            maxDate.add(Calendar.YEAR, range);
        }
        setDateRange(minDate.getTimeInMillis(), maxDate.getTimeInMillis());
    }

    public void setOnDateChangeListener(DatePicker.DateChangeListener listener) {
        dateChangeListener = listener;
    }

    public long getDate() {
        return current.getTimeInMillis();
    }

    /**
     * A date outside the range is ignored, and current is restored.
     */
    public void setDate(long date) {
        long old = current.getTimeInMillis();
        current.setTimeInMillis(date);
        if (current.before(minDate) || current.after(maxDate)) {
            current.setTimeInMillis(old);
            return;
        }

        yearPicker.setSelectLine(current.get(Calendar.YEAR) - startYear);
    }

    /**
     * The bounds are put in order whatever the argument order. If current falls outside them, it
     * is reset to the min argument.
     */
    public void setDateRange(long min, long max) {
        minDate.setTimeInMillis(Math.min(min, max));
        maxDate.setTimeInMillis(Math.max(min, max));
        if (current.before(minDate) || current.after(maxDate)) {
            current.setTimeInMillis(min);
        }

        startYear = minDate.get(Calendar.YEAR);
        yearPicker.setRange(new WheelPicker.NumberRange(startYear, maxDate.get(Calendar.YEAR)), current.get(Calendar.YEAR) - startYear);
    }

    @Override
    public void onSelectLineChanged(WheelPicker picker, int selectLine) {
        if (picker == dayPicker) {
            current.set(Calendar.DAY_OF_MONTH, dayPicker.getSelectLine() + dayOffset + 1);

            if (dateChangeListener != null) {
                // The month reported here is Calendar's zero-based month.
                dateChangeListener.onDateChanged(this, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
            }
            return;
        }

        if (picker == monthPicker) {
            if (selectedDay < 0) {
                selectedDay = current.get(Calendar.DAY_OF_MONTH);
                // prevent date overflow
                if (selectedDay > 28) {
                    current.set(Calendar.DAY_OF_MONTH, 1);
                }
            }

            current.set(Calendar.MONTH, selectLine + monthOffset);

            dayOffset = 0;
            int start = 1;
            int end = current.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (current.get(Calendar.YEAR) == minDate.get(Calendar.YEAR) && current.get(Calendar.MONTH) == minDate.get(Calendar.MONTH)) {
                start = minDate.get(Calendar.DAY_OF_MONTH);
                dayOffset = start - 1;
                end = minDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            // In maxDate's month the days stop at maxDate's day.
            if (current.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR) && current.get(Calendar.MONTH) == maxDate.get(Calendar.MONTH)) {
                end = maxDate.get(Calendar.DAY_OF_MONTH);
            }
            // The wheel is re-selected on the saved day, converted to a line by removing the
            // offset.
            this.dayPicker.setRange(new WheelPicker.NumberRange(start, end), selectedDay - dayOffset - 1);
            selectedDay = -1;
            return;
        }

        // The day is saved before the year changes so the month branch can restore it after the
        // roll-safe reset below.
        selectedDay = current.get(Calendar.DAY_OF_MONTH);
        // prevent date overflow
        if (selectedDay > 28) {
            current.set(Calendar.DAY_OF_MONTH, 1);
        }

        current.set(Calendar.YEAR, selectLine + startYear);

        monthOffset = 0;
        int start = 1;
        int end = 12;
        // Months are shown one-based. In minDate's year, if minDate's month is 3 (zero-based),
        // monthOffset is 3 and the months start at 4.
        if (current.get(Calendar.YEAR) == minDate.get(Calendar.YEAR)) {
            monthOffset = minDate.get(Calendar.MONTH);
            start = monthOffset + 1;
        }
        if (current.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR)) {
            end = maxDate.get(Calendar.MONTH) + 1;
        }
        monthPicker.setRange(new WheelPicker.NumberRange(start, end), current.get(Calendar.MONTH) - monthOffset);
    }

    public static interface DateChangeListener {
        void onDateChanged(DatePicker picker, int year, int month, int day);
    }
}
