/*
 * Lets the user pick a date and time on six wheels in a dialog pinned to the bottom of the screen,
 * then reports the result as text. values holds the six picked numbers in wheel order.
 * setCurrentDate fills values from a clamped starting time, builds every wheel's items and shows
 * the dialog. After that, each wheel selection writes back into values. A change on the year or
 * month wheel rebuilds the day wheel. Confirming turns values into a Date, clamps it to start..end
 * and formats it for the listener.
 */
package com.symevik.youbeier.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.symevik.youbeier.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog with six wheels (year, month, day, hour, minute, second) for a time between start
 * and end, both "yyyy-MM-dd HH:mm:ss". Confirming hands the picked time, kept within start..end, to
 * the listener in the same format.
 */
public class DateTimePicker extends Dialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    /**
     * This format reads start, end and the current time, and also formats the answer.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private final OnTimeSelectedListener listener;
    private final Date start;
    private final Date end;
    /** year, month (1-12), day, hour, minute, second as the wheels show them */
    private final int[] values = new int[6];
    private final DatePickerView[] wheels = new DatePickerView[6];

    public DateTimePicker(Context context, OnTimeSelectedListener listener, String start, String end) {
        super(context);
        this.listener = listener;
        this.start = parse(start);
        this.end = parse(end);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_date_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        int[] ids = {R.id.year_pv, R.id.month_pv, R.id.day_pv, R.id.hour_pv, R.id.minute_pv, R.id.second_pv};
        // Wheel i writes values[i], so this id order must follow the order of values.
        for (int i = 0; i < 6; i++) {
            final int index = i;
            wheels[i] = findViewById(ids[i]);
            wheels[i].setOnSelectListener(new DatePickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Items are zero-padded text such as "03", which parses back to 3.
                    values[index] = Integer.parseInt(text);
                    // a new year or month changes how many days the day wheel offers
                    if (index < 2) {
                        fillDays();
                    }
                }
            });
        }
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // Calendar months count from 0, hence the minus one. The wheels allow picks
                // outside the range, and within catches them: with start 2024-03-10 00:00:00, a
                // pick of 2024-01-05 reports the start.
                picked.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
                DateTimePicker.this.listener.onTimeSelected(format.format(within(picked.getTime())));
                dismiss();
            }
        });
    }

    /**
     * false hides the hour, minute and second wheels; the time keeps the preset one.
     */
    public void setShowTime(boolean showTime) {
        int visibility = showTime ? View.VISIBLE : View.GONE;
        int[] ids = {R.id.hour_pv, R.id.hour_text, R.id.minute_pv, R.id.minute_text, R.id.second_pv, R.id.second_text};
        for (int id : ids) {
            findViewById(id).setVisibility(visibility);
        }
    }

    public void setLoop(boolean loop) {
        for (DatePickerView wheel : wheels) {
            wheel.setIsLoop(loop);
        }
    }

    /**
     * Shows the dialog with the wheels on time ("yyyy-MM-dd HH:mm:ss"), kept within start..end.
     */
    public void setCurrentDate(String time) {
        Calendar current = Calendar.getInstance();
        current.setTime(within(parse(time)));
        Calendar first = Calendar.getInstance();
        first.setTime(start);
        Calendar last = Calendar.getInstance();
        last.setTime(end);
        values[0] = current.get(Calendar.YEAR);
        values[1] = current.get(Calendar.MONTH) + 1;
        values[2] = current.get(Calendar.DAY_OF_MONTH);
        values[3] = current.get(Calendar.HOUR_OF_DAY);
        values[4] = current.get(Calendar.MINUTE);
        values[5] = current.get(Calendar.SECOND);
        // values is filled first because setWheel selects values[index] on each wheel.
        setWheel(0, first.get(Calendar.YEAR), last.get(Calendar.YEAR));
        // Months always run from 1 to 12, even when start and end fall in one year. The clamp on
        // confirm keeps the result inside the range.
        setWheel(1, 1, 12);
        // fillDays runs after the year and month values are set, because the number of days
        // depends on them.
        fillDays();
        setWheel(3, 0, 23);
        setWheel(4, 0, 59);
        setWheel(5, 0, 59);
        show();
    }

    private void fillDays() {
        Calendar month = Calendar.getInstance();
        // Day 1 keeps the lenient calendar from rolling into the next month when today's day of
        // the month is past that month's end.
        month.set(values[0], values[1] - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A day past the new month's end is pulled back to it: day 31 with month 2 in 2023 becomes
        // 28.
        values[2] = Math.min(values[2], days);
        setWheel(2, 1, days);
    }

    private void setWheel(int index, int from, int to) {
        List<String> items = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            // This uses the same formatting as setSelected below, so the selected item is found by
            // equal text.
            items.add(String.format(Locale.CHINA, "%02d", v));
        }
        wheels[index].setData(items);
        wheels[index].setSelected(String.format(Locale.CHINA, "%02d", values[index]));
    }

    private Date within(Date time) {
        // Both ends are inclusive, so a time equal to start or end is returned unchanged.
        if (time.before(start)) {
            return start;
        }
        return time.after(end) ? end : time;
    }

    private Date parse(String time) {
        try {
            return format.parse(time);
        } catch (ParseException e) {
            // An unreadable string falls back to the present moment, so a bad start or end becomes
            // a bound at the time of the call.
            return new Date();
        }
    }
}
