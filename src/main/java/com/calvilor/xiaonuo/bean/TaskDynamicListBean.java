/*
 * Wraps one page of check-ins as Gson fills it. Each row holds the post, its author and the
 * evaluation fields. Only status has a setter, so a row's state can be changed locally without
 * fetching the page again.
 */
package com.calvilor.xiaonuo.bean;

import java.util.List;

/**
 * One page of check-ins of a task.
 */
public class TaskDynamicListBean {

    private List<TaskDynamicBean> rows;

    public List<TaskDynamicBean> getRows() {
        return rows;
    }

    /**
     * A student's check-in with its evaluation, if any.
     */
    public static class TaskDynamicBean {

        /**
         * A primitive long, so it is 0 if the JSON omits it.
         */
        private long id;
        private String status;
        private String mission;
        private String url;
        private String urlType;
        private String content;
        private String userName;
        private String createTime;
        private String userPhoto;
        private String userId;
        private String evaluate;
        /**
         * missionCount and missionCounts are separate JSON keys, each filled by its exact name,
         * and both are strings rather than numbers.
         */
        private String missionCount;
        private String missionCounts;
        private String toUserPhoto;
        private String toUserName;
        private String remark;

        public long getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The only mutator in the row, so status can change in place while every other field stays
         * as loaded.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getMission() {
            return mission;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlType() {
            return urlType;
        }

        public String getContent() {
            return content;
        }

        public String getUserName() {
            return userName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getUserId() {
            return userId;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getMissionCount() {
            return missionCount;
        }

        public String getMissionCounts() {
            return missionCounts;
        }

        public String getToUserPhoto() {
            return toUserPhoto;
        }

        public String getToUserName() {
            return toUserName;
        }

        public String getRemark() {
            return remark;
        }
    }
}
