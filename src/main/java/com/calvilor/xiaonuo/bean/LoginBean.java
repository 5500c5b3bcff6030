package com.calvilor.xiaonuo.bean;

/**
 * The answer to a login: the token that authorises later requests.
 */
public class LoginBean {

    private String token;

    public String getToken() {
        return token;
    }
}
