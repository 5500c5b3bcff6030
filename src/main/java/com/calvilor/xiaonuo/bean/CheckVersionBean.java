package com.calvilor.xiaonuo.bean;

/**
 * The latest app version: its name and code, release notes and download address.
 */
public class CheckVersionBean {

    private String versionName;
    private int versionCode;
    private String content;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
