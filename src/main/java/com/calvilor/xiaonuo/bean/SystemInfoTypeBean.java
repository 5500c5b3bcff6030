package com.calvilor.xiaonuo.bean;

/**
 * The current state of a join request: its review id and type.
 */
public class SystemInfoTypeBean {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
