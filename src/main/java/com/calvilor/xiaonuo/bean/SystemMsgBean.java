/*
 * Parsed by Gson from a message content's extra, as ApplicationListAdapter does; there info
 * becomes the row title and time the row time.
 */
package com.calvilor.xiaonuo.bean;

/**
 * The JSON extra of an IM system message about a join request.
 */
public class SystemMsgBean {

    /**
     * Identifies the join review this message is about.
     */
    private String reviewId;
    private String time;
    private String userName;
    private String className;
    private String remark;
    private String info;

    public String getReviewId() {
        return reviewId;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public String getClassName() {
        return className;
    }

    public String getRemark() {
        return remark;
    }

    public String getInfo() {
        return info;
    }
}
