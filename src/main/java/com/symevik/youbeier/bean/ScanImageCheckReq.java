/*
 * Serializable set of strings for one image check: a remote url, a local path, and four result
 * strings named live, logo, porn and terrorism. All are Strings, so results are kept as text
 * rather than numbers or flags, and each stays null until its setter is called.
 */
package com.symevik.youbeier.bean;

import java.io.Serializable;

public class ScanImageCheckReq implements Serializable {
    private String live;
    private String localUrl;
    private String logo;
    private String porn;
    private String terrorism;
    private String url;

    public String getLive() {
        return live;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getLogo() {
        return logo;
    }

    public String getPorn() {
        return porn;
    }

    public String getTerrorism() {
        return terrorism;
    }

    public String getUrl() {
        return url;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPorn(String porn) {
        this.porn = porn;
    }

    public void setTerrorism(String terrorism) {
        this.terrorism = terrorism;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
