package com.symevik.youbeier.bean;

import cn.bmob.v3.BmobObject;

/**
 * 邀请计数: one row per inviter, stored with a pointer to the inviting user.
 */
public class InviteFriend extends BmobObject {
	public User inviter;
	/** 被邀请的好友数 */
	public int inviteFriendNum;
}
