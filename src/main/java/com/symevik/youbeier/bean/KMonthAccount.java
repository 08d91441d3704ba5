/*
 * Mostly written, not read: year, month, day and date have setters only, while total and progress
 * can be both set and read back.
 */
package com.symevik.youbeier.bean;

/**
 * Per-date summary row of the Kmonthaccounts table.
 */
public class KMonthAccount {
    private int year;
    private int month;
    private int day;
    private String date;
    private int total;
    private int progress;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Kept apart from year, month and day; nothing here keeps the four in step, so callers set
     * them together.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
