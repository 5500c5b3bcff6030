/*
 * Holds one article or draft as Gson maps it in both directions. The fields with setters are those
 * filled before saving. Creation time, counts, status and author come only from the server.
 */
package com.calvilor.xiaonuo.bean;

/**
 * A knowledge article or draft: read from the knowledge endpoints and sent when one is saved.
 */
public class KnowledgeBean {

    private String id;
    private String title;
    private String url;
    private String content;
    /**
     * A primitive long, so it reads 0 when unset and is sent as 0 rather than left out.
     */
    private long classificationId;
    private String classificationName;
    private String keyword;
    /**
     * Gson matches fields by exact name, so this spelling must stay for the value to be read. It
     * has no setter, so a bean built locally keeps it null, and Gson leaves null fields out by
     * default.
     */
    private String redio;
    private String createTime;
    /**
     * View and collect counts are primitives and default to 0 when the response lacks them.
     */
    private int viewsCount;
    private int collectCount;
    private String status;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(long classificationId) {
        this.classificationId = classificationId;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRedio() {
        return redio;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }
}
