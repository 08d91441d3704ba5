package com.symevik.youbeier.bean;

/**
 * Request of the person count: the picture as base64 text.
 */
public class PersionNumReq {
    public String baseUrl;
}
