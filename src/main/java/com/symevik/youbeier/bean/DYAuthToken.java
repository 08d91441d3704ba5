package com.symevik.youbeier.bean;

/**
 * Douyin sign-in: the auth code goes out, the access token and open id come back.
 */
public class DYAuthToken {
    public String code;
    public String accessToken;
    public String openId;
}
