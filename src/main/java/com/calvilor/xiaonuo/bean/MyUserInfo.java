/*
 * A user profile as Gson fills it; only nickname and head photo have setters, so local edits
 * change just those two.
 */
package com.calvilor.xiaonuo.bean;

/**
 * A user's profile; token is the IM token, not the login token.
 */
public class MyUserInfo {

    private String id;
    private String nickName;
    private String headPhoto;
    private String token;
    private String userNum;
    /**
     * A primitive, so it is 0 when the response omits it.
     */
    private int isAuth;
    /**
     * Kept as a String, unlike the int unreadCount, so callers must parse it before doing
     * arithmetic.
     */
    private String studentTaskCount;
    private int unreadCount;
    private String mobile;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getToken() {
        return token;
    }

    public String getUserNum() {
        return userNum;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getStudentTaskCount() {
        return studentTaskCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getMobile() {
        return mobile;
    }
}
