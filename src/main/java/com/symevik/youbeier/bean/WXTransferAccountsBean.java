/*
 * Holds one transfer record: a batch id, an openid, an outer batch number, a detail number, an int
 * amount and a remark. Field names mix camelCase and snake_case, and each getter and setter keeps
 * its field's exact spelling, for example getOut_detail_no.
 */
package com.symevik.youbeier.bean;

public class WXTransferAccountsBean {
    public String batchId;

    public String openid;

    public String outBatchNo;

    public String out_detail_no;

    /**
     * The amount is an int, so it holds whole values only. The setter stores it unchanged,
     * including zero or negative values.
     */
    public int transfer_amount;

    public String transfer_remark;

    public String getBatchId() {
        return batchId;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOutBatchNo() {
        return outBatchNo;
    }

    public String getOut_detail_no() {
        return out_detail_no;
    }

    public int getTransfer_amount() {
        return transfer_amount;
    }

    public String getTransfer_remark() {
        return transfer_remark;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOutBatchNo(String outBatchNo) {
        this.outBatchNo = outBatchNo;
    }

    public void setOut_detail_no(String out_detail_no) {
        this.out_detail_no = out_detail_no;
    }

    public void setTransfer_amount(int transfer_amount) {
        this.transfer_amount = transfer_amount;
    }

    public void setTransfer_remark(String transfer_remark) {
        this.transfer_remark = transfer_remark;
    }
}
