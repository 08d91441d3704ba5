package com.symevik.youbeier.bean;

/**
 * One sign-in record, only read and written as an element of a Gson list (MineSignListToken).
 */
public class MineSign {
    public int count;
    public long createTime;
}
