package com.symevik.youbeier.bean;

/**
 * One ledger row of the Kaccounts table; the row is found by createTime and its summary by date.
 */
public class KAccount {
    private String date;
    private long createTime;

    public String getDate() {
        return date;
    }

    public long getCreateTime() {
        return createTime;
    }
}
