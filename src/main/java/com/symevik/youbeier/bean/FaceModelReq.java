package com.symevik.youbeier.bean;

/**
 * Request and answer of the face services: the levels (0..100, lip colour 0..255) and the picture
 * (http URL or base64 text) go out, the edited picture (base64 JPEG) or an error sentence comes
 * back in result.
 */
public class FaceModelReq {
    public long whitening;
    public long smoothing;
    public long faceLifting;
    public long eyeEnlarging;
    public long filterType;
    public long filterDegree;
    public long faceLipColorR;
    public long faceLipColorG;
    public long faceLipColorB;
    public long faceLipColorA;
    public String url;
    public String result;
}
