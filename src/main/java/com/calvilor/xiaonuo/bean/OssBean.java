/*
 * Temporary credential of three parts filled by Gson: a key id, a key secret and a security token,
 * used together for storage requests.
 */
package com.calvilor.xiaonuo.bean;

/**
 * Temporary object storage credentials.
 */
public class OssBean {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
