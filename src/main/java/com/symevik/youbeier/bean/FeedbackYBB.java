/*
 * BmobObject with one public text field, also settable through setFeedbackCont.
 */
package com.symevik.youbeier.bean;

import cn.bmob.v3.BmobObject;

/**
 * 用户反馈
 */
public class FeedbackYBB extends BmobObject {
	public String feedbackCont;

	public void setFeedbackCont(String feedbackCont) {
		this.feedbackCont = feedbackCont;
	}
}
