/*
 * Built once through the ten-argument constructor. After that only btn, currentTimes and
 * updateTime can change, so coin, toast, tag, tagV, totalTimes, type and createTime stay as
 * created.
 */
package com.symevik.youbeier.bean;

/**
 * One daily task row of the MineTask table, found by tagV (e.g. "N" for the number duel).
 * currentTimes counts towards totalTimes; btn is the button text.
 */
public class MineTask {
    private int coin;
    private String toast;
    private String btn;
    private int tag;
    private String tagV;
    private int totalTimes;
    private int currentTimes;
    private int type;
    private long createTime;
    private long updateTime;

    /**
     * Arguments are stored as given, in field order, with no checks. totalTimes and currentTimes
     * sit side by side as ints, so swapping them still compiles.
     */
    public MineTask(int coin, String toast, String btn, int tag, String tagV, int totalTimes,
                    int currentTimes, int type, long createTime, long updateTime) {
        this.coin = coin;
        this.toast = toast;
        this.btn = btn;
        this.tag = tag;
        this.tagV = tagV;
        this.totalTimes = totalTimes;
        this.currentTimes = currentTimes;
        this.type = type;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public int getCoin() {
        return coin;
    }

    public String getToast() {
        return toast;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public int getTag() {
        return tag;
    }

    public String getTagV() {
        return tagV;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public int getCurrentTimes() {
        return currentTimes;
    }

    /**
     * No bound is enforced: the count may be set past totalTimes or below 0, so callers must cap
     * it where that matters.
     */
    public void setCurrentTimes(int currentTimes) {
        this.currentTimes = currentTimes;
    }

    public int getType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
