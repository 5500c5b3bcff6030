package com.calvilor.xiaonuo.bean;

/**
 * An uploaded file; url has no scheme.
 */
public class UploadImageBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
