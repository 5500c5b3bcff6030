package com.calvilor.xiaonuo.bean;

/**
 * The cover picture given to new tasks.
 */
public class TaskTopBgBean {

    private String photo;

    public String getPhoto() {
        return photo;
    }
}
