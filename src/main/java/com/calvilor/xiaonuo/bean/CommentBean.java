/*
 * Read-only comment fields filled by Gson from JSON, by exact field name.
 */
package com.calvilor.xiaonuo.bean;

/**
 * A comment on a class dynamic, optionally a reply to another user.
 */
public class CommentBean {

    private String evaluationId;
    private String userId;
    private String createTime;
    private String userName;
    /**
     * Name of the user this comment replies to, which matters only when the comment is a reply.
     */
    private String toUserName;
    private String content;

    public String getEvaluationId() {
        return evaluationId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getContent() {
        return content;
    }
}
