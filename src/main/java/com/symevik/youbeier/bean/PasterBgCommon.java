/*
 * Extends BmobObject from the Bmob SDK with an int grade, a remote URL, a local path and a
 * selection flag. pasterBgGrade and pasterBgUrl are public, so they can be set directly as well as
 * through the setters.
 */
package com.symevik.youbeier.bean;

import cn.bmob.v3.BmobObject;

/**
 * 贴纸背景图bean类
 */

public class PasterBgCommon extends BmobObject{
	private boolean isSelected;
	public int pasterBgGrade;
	public String pasterBgUrl;
	private String localUrl;

	/**
	 * Returns null until setLocalUrl has been called, since this getter does no null replacement.
	 */
	public String getLocalUrl() {
		return localUrl;
	}

	public int getPasterBgGrade() {
		return pasterBgGrade;
	}

	public String getPasterBgUrl() {
		return pasterBgUrl;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public void setPasterBgGrade(int pasterBgGrade) {
		this.pasterBgGrade = pasterBgGrade;
	}

	public void setPasterBgUrl(String pasterBgUrl) {
		this.pasterBgUrl = pasterBgUrl;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
