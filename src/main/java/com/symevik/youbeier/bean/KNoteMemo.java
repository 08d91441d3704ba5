/*
 * Plain bean: every field has a getter and a setter with no checks, so the rules stated in the
 * field comments hold only as far as callers keep them. Every String field except contPics starts
 * as null; contPics starts as "" instead.
 */
package com.symevik.youbeier.bean;

/**
 * One note (手帐) as stored in the NoteMemo table. pasters and contPics hold JSON lists
 * (PasterItem / NotePicBean); contType 1 is a picture note, 0 a text note.
 */
public class KNoteMemo {
    private String memoTitle;
    private String cont;
    private String contColor;
    private int contType;
    /** A text note never sets its pictures: it keeps "" (an empty list to its readers), not null. */
    private String contPics = "";
    /**
     * Starts null, unlike contPics, so a note that is never given stickers returns null from
     * getPasters, not an empty string.
     */
    private String pasters;
    private String pasterThemeUrl;
    private String pasterContUrl;
    /** "yyyy-MM-dd HH:mm" */
    private String time;
    /** "yyyy-MM-dd" */
    private String date;
    private int status;
    private long createTime;

    public String getMemoTitle() {
        return memoTitle;
    }

    public void setMemoTitle(String memoTitle) {
        this.memoTitle = memoTitle;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public String getContColor() {
        return contColor;
    }

    public void setContColor(String contColor) {
        this.contColor = contColor;
    }

    public int getContType() {
        return contType;
    }

    /**
     * Any int is accepted; only 0 and 1 have a meaning stated here.
     */
    public void setContType(int contType) {
        this.contType = contType;
    }

    public String getContPics() {
        return contPics;
    }

    /**
     * Accepts null as well, which replaces the "" default.
     */
    public void setContPics(String contPics) {
        this.contPics = contPics;
    }

    public String getPasters() {
        return pasters;
    }

    public void setPasters(String pasters) {
        this.pasters = pasters;
    }

    public String getPasterThemeUrl() {
        return pasterThemeUrl;
    }

    public void setPasterThemeUrl(String pasterThemeUrl) {
        this.pasterThemeUrl = pasterThemeUrl;
    }

    public String getPasterContUrl() {
        return pasterContUrl;
    }

    public void setPasterContUrl(String pasterContUrl) {
        this.pasterContUrl = pasterContUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    /**
     * Not derived from time: date holds the "yyyy-MM-dd" part that time's pattern also begins
     * with, so callers must set both.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
