/*
 * Builds five wheels in show from the stored year range and selection, then hands them to the
 * shared bottom dialog. On confirm it reads the wheels back and passes the parts to the listener.
 * The selection starts as the current date and time and takes effect only at the next show.
 * Changing the year or the month caps the day wheel at that month's length.
 */
package com.ralsato.transport.timepicker.picker;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom date and time picker: wheels for year, month, day, hour and minute between a title bar's
 * cancel and confirm. The listener gets each part as a string, two digits for all but the year.
 */
public class DateTimePicker extends ConfirmPicker {
    /**
     * The year wheel uses this range at the next show, and a selection outside it is pulled to the
     * nearer end.
     */
    private int startYear = 2000, endYear = 2050;
    private int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    private OnYearMonthDayTimePickListener onDateTimePickListener;
    private NumberPicker yearView, monthView, dayView, hourView, minuteView;

    public DateTimePicker(Activity activity, int timeMode) {
        super(activity);
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, so 1 is added to match the 1 to 12 month wheel.
        setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** Month is 1 to 12. */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.onDateTimePickListener = listener;
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker p = new NumberPicker(activity);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setMinValue(min);
        p.setMaxValue(max);
        // An out-of-range value is clamped, so day 31 in a 30-day month starts at 30.
        p.setValue(clamp(value, min, max));
        return p;
    }

    private int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear drops the current time's fields, so only the given year and month decide the
        // result.
        c.clear();
        // Converts back to Calendar's zero-based month. For example, year 2024 and month 2 give 29
        // days.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void fixDays() {
        // Lowering the wheel's maximum also lowers a larger selected day, so 31 January becomes 28
        // February in 2023.
        dayView.setMaxValue(daysIn(yearView.getValue(), monthView.getValue()));
    }

    public void show() {
        yearView = wheel(startYear, endYear, selectedYear);
        monthView = wheel(1, 12, selectedMonth);
        // The day range uses the clamped year and month from the wheels, not the raw selection, so
        // it matches what is shown.
        dayView = wheel(1, daysIn(yearView.getValue(), monthView.getValue()), selectedDay);
        hourView = wheel(0, 23, selectedHour);
        minuteView = wheel(0, 59, selectedMinute);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fixDays();
            }
        };
        yearView.setOnValueChangedListener(change);
        monthView.setOnValueChangedListener(change);

        LinearLayout wheels = new LinearLayout(activity);
        for (NumberPicker p : new NumberPicker[]{yearView, monthView, dayView, hourView, minuteView}) {
            wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        showDialog(wheels);
    }

    @Override
    protected void onSubmit() {
        // The parts come from the wheels, and the selected fields are left as they were.
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(
                    String.valueOf(yearView.getValue()), two(monthView.getValue()), two(dayView.getValue()),
                    two(hourView.getValue()), two(minuteView.getValue()));
        }
    }

    private static String two(int v) {
        // Pads to two digits, so 5 becomes "05". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d", v);
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
