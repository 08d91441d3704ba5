package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Stand-in for com.haibin:calendarview's Calendar (not served by the registry here): one day, with
 * month 1-12 and the day's Chinese lunar text (the lunar month's name on its first day, else the day).
 */
public class Calendar {
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"};
    private static final String[] TENS = {"初", "十", "廿"};
    private static final String[] UNITS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final int year;
    private final int month;
    private final int day;
    private final String lunar;

    public Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        ChineseCalendar chinese = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
        int lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            String leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
            lunar = leap + MONTHS[chinese.get(ChineseCalendar.MONTH)];
        } else if (lunarDay % 10 == 0) {
            lunar = (lunarDay == 10 ? "初" : UNITS[lunarDay / 10]) + "十";
        } else {
            lunar = TENS[lunarDay / 10] + UNITS[lunarDay % 10];
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getLunar() {
        return lunar;
    }
}
