/*
 * Read-only pair of a long id and a display name, filled by Gson.
 */
package com.calvilor.xiaonuo.bean;

/**
 * A knowledge classification.
 */
public class ClassificationBean {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
