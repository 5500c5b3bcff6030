package com.calvilor.xiaonuo.bean;

/**
 * A preset class avatar.
 */
public class SelectClassPhotoBean {

    private String photo;

    public String getPhoto() {
        return photo;
    }
}
