/*
 * Pair of public strings, an id and a text, for one reward tip. Because the fields are public,
 * callers can bypass the getters and setters.
 */
package com.symevik.youbeier.bean;

public class RewardTipBean {
    /** 打赏的tip 文字 id*/
    public String rewardTipsId;
    /** 打赏的tip 文字 content*/
    public String rewardTipsName;

    public String getRewardTipsId() {
        return rewardTipsId;
    }

    public String getRewardTipsName() {
        return rewardTipsName;
    }

    public void setRewardTipsId(String rewardTipsId) {
        this.rewardTipsId = rewardTipsId;
    }

    public void setRewardTipsName(String rewardTipsName) {
        this.rewardTipsName = rewardTipsName;
    }
}
