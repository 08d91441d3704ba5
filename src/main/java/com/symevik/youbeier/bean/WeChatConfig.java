/*
 * Groups the settings for WeChat calls: an app id and a mini-app id, a merchant id and serial
 * number, a notify URL, and two file paths. The paths are kept only as strings, so creating or
 * filling this object reads no files.
 */
package com.symevik.youbeier.bean;

public class WeChatConfig {
    public String appId;

    public String merchantId;

    public String merchantSerialNumber;

    public String miniAppId;

    /**
     * Stored as given, with no format check. getNotifyUrl returns null until setNotifyUrl is
     * called.
     */
    public String notifyUrl;

    /**
     * This holds a file location, not the key itself. getPrivateKeyPath returns that string
     * exactly as it was set.
     */
    public String privateKeyPath;

    public String wechatPayCertificatePath;

    public String getAppId() {
        return appId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantSerialNumber() {
        return merchantSerialNumber;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPrivateKeyPath() {
        return privateKeyPath;
    }

    public String getWechatPayCertificatePath() {
        return wechatPayCertificatePath;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantSerialNumber(String merchantSerialNumber) {
        this.merchantSerialNumber = merchantSerialNumber;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPrivateKeyPath(String privateKeyPath) {
        this.privateKeyPath = privateKeyPath;
    }

    public void setWechatPayCertificatePath(String wechatPayCertificatePath) {
        this.wechatPayCertificatePath = wechatPayCertificatePath;
    }
}
