/*
 * Extends BmobUser from the Bmob SDK with public profile, balance, invitation and statistics
 * fields. Every added field is public and also has a getter and setter. Two getters, getWxOpenId
 * and getUavatar, turn a null into an empty string.
 */
package com.symevik.youbeier.bean;

import cn.bmob.v3.BmobUser;

public class User extends BmobUser {
	public String uname;
	public String uavatar;
	/** 用户邀请的次数*/
	public int inviteFriendNum;
	/**用户可获得的钱币数*/
	public int coin;
	/** 用户可提现的金额*/
	public int rmb;
	/**视频广告可获得钱币的数量*/
	public int videoAdNum;
	/**用户微信的openId*/
	public String wxOpenId;
	public int isdelete;
	/** 激活人数*/
	public int activeNew;
	/** 新用户数*/
	public int isNewUser;
	/** 成瘾量*/
	public int addIction;
	/** 三日留存率*/
	public int retentionThree;
	/** 注册日期*/
	public long createTime;
	/**
	 * Returns an empty string for a null wxOpenId but leaves the field itself null. getUavatar, by
	 * contrast, writes its empty string back to the field.
	 */
	public String getWxOpenId() {
		if (wxOpenId == null) {
			return "";
		}
		return wxOpenId;
	}
	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}
	/**
	 * openId and snsType are separate from wxOpenId. All three are stored independently, and
	 * nothing here keeps them in step.
	 */
	public String openId;
	public String snsType;

	public int getAddIction() {
		return addIction;
	}

	public void setAddIction(int addIction) {
		this.addIction = addIction;
	}

	public int getActiveNew() {
		return activeNew;
	}

	public void setActiveNew(int activeNew) {
		this.activeNew = activeNew;
	}

	public int getIsNewUser() {
		return isNewUser;
	}

	public void setIsNewUser(int isNewUser) {
		this.isNewUser = isNewUser;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getRetentionThree() {
		return retentionThree;
	}

	public void setRetentionThree(int retentionThree) {
		this.retentionThree = retentionThree;
	}

	public int getInviteFriendNum() {
		return inviteFriendNum;
	}

	public int getCoin() {
		return coin;
	}

	/**
	 * coin and rmb are ints, so each holds whole numbers only. Their setters store zero and
	 * negative values unchanged.
	 */
	public int getRmb() {
		return rmb;
	}

	public int getVideoAdNum() {
		return videoAdNum;
	}

	public void setInviteFriendNum(int inviteFriendNum) {
		this.inviteFriendNum = inviteFriendNum;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setRmb(int rmb) {
		this.rmb = rmb;
	}

	public void setVideoAdNum(int videoAdNum) {
		this.videoAdNum = videoAdNum;
	}

	/**
	 * Stores an empty string when uavatar is null, so after the first call the field is non-null
	 * until setUavatar passes null again.
	 */
	public String getUavatar() {
		if (uavatar == null) {
			uavatar = "";
		}
		return uavatar;
	}

	public void setUavatar(String uavatar) {
		this.uavatar = uavatar;
	}

	public int getIsdelete() {
		return isdelete;
	}

	public void setIsdelete(int isdelete) {
		this.isdelete = isdelete;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getSnsType() {
		return snsType;
	}

	public void setSnsType(String type) {
		this.snsType = type;
	}
}
