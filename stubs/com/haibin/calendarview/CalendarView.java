/*
 * Builds a seven-column grid of TextViews: a week-day header row, then 42 day cells. The view
 * tracks the shown month, the selected day and today's date, and showMonth redraws every cell from
 * them after each selection or page. A swipe counts months as year*12+month-1, so a leftward swipe
 * from December 2023 gives 24288, which is January 2024. pageTo then reports the month change,
 * then the year change, then the selection.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;

/**
 * Stand-in for com.haibin:calendarview's CalendarView (not served by the registry here): a month grid
 * (a week-day header, then six week rows of day cells, Sunday first). Tapping a day cell selects it;
 * a horizontal swipe pages to the next (leftwards) or previous (rightwards) month and selects its first
 * day (today in today's month). Each day cell's tag is its day of month (Integer).
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * Never called here, since this view has no date range; the library calls it when a day
         * outside its set range is picked.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView[] cells = new TextView[42];
    private final Calendar today;
    private final int touchSlop;
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private float downX;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < 49; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, padding, 0, padding);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (i < 7) {
                cell.setText(WEEK[i]);
                cell.setTextColor(Color.GRAY);
            } else {
                cells[i - 7] = cell;
                cell.setOnClickListener(v -> select(new Calendar(shownYear, shownMonth, (Integer) v.getTag()), true));
            }
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        selected = today;
        showMonth();
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /** Like the library, reports the selected day (isClick false) once the view runs its queue. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null) {
            post(() -> listener.onCalendarSelect(selected, false));
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    /** Back to today's month, with today selected. */
    public void scrollToCurrent() {
        pageTo(today.getYear(), today.getMonth(), today.getDay());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > touchSlop) {
            int index = shownYear * 12 + shownMonth - 1 + (event.getX() < downX ? 1 : -1);
            int year = index / 12;
            int month = index % 12 + 1;
            pageTo(year, month, year == today.getYear() && month == today.getMonth() ? today.getDay() : 1);
        }
        return true;
    }

    private void pageTo(int year, int month, int day) {
        boolean yearChanged = year != shownYear;
        boolean monthChanged = yearChanged || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        if (monthChanged && monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
        if (yearChanged && yearListener != null) {
            yearListener.onYearChange(year);
        }
        select(new Calendar(year, month, day), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        showMonth();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void showMonth() {
        GregorianCalendar first = new GregorianCalendar(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        boolean todayShown = shownYear == today.getYear() && shownMonth == today.getMonth();
        boolean selectedShown = shownYear == selected.getYear() && shownMonth == selected.getMonth();
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= days;
            cell.setVisibility(inMonth ? View.VISIBLE : View.INVISIBLE);
            cell.setTag(inMonth ? day : null);
            cell.setText(inMonth ? String.valueOf(day) : "");
            cell.setTextColor(todayShown && day == today.getDay() ? 0xFFE53935 : 0xFF333333);
            cell.setBackgroundColor(selectedShown && day == selected.getDay() ? 0xFFFFD54F : Color.TRANSPARENT);
        }
    }
}
