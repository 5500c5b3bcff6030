/*
 * Holds one page of class dynamic posts: a total count plus the rows of the current page. Each
 * row, the nested ClassDynamicBean, carries the poster's name and photo, like count and like
 * state, and the evaluation and task ids it belongs to. It also carries the row's picture list and
 * comment list. All fields are plain values read and written through getters and setters, with no
 * logic between them.
 */
package com.calvilor.xiaonuo.bean;

import java.util.List;

public class ClassDynamicListBean{


    /**
     * Stored separately from rows, so it need not equal rows.size().
     */
    private int total;
    /**
     * Stays null until set, so callers must check before iterating.
     */
    private List<ClassDynamicBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ClassDynamicBean> getRows() {
        return rows;
    }

    public void setRows(List<ClassDynamicBean> rows) {
        this.rows = rows;
    }

    public static class ClassDynamicBean {

        private String createTime;
        private String userName;
        private String userPhoto;
        /**
         * Primitive, so it reads 0 when never set, while the String and List fields read null.
         */
        private int likeCount;
        /**
         * Kept as a String, so any check against it compares text rather than a number or boolean.
         */
        private String likeStatus;
        private String evaluationId;
        private String classId;
        private String needTitle;
        private String evaluationUserId;
        private String evaluationUserName;
        private String evaluationType;
        /**
         * Picture addresses arrive here as a list, unlike the task dynamic row in
         * TaskDynamicAdapter, which packs them into one comma-separated string.
         */
        private List<String> pictures;
        /**
         * CommentBean is named without an import, so it resolves from this package.
         */
        private List<CommentBean> tbCommentVoList;
        private String taskId;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        /**
         * setPictures and setPicture both assign this same field, so whichever is called last
         * wins.
         */
        public void setPictures(List<String> pictures) {
            this.pictures = pictures;
        }

        public String getLikeStatus() {
            return likeStatus;
        }

        public void setLikeStatus(String likeStatus) {
            this.likeStatus = likeStatus;
        }

        public List<CommentBean> getTbCommentVoList() {
            return tbCommentVoList;
        }

        public void setTbCommentVoList(List<CommentBean> tbCommentVoList) {
            this.tbCommentVoList = tbCommentVoList;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getEvaluationId() {
            return evaluationId;
        }

        public void setEvaluationId(String evaluationId) {
            this.evaluationId = evaluationId;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getNeedTitle() {
            return needTitle;
        }

        public void setNeedTitle(String needTitle) {
            this.needTitle = needTitle;
        }

        public String getEvaluationUserId() {
            return evaluationUserId;
        }

        public void setEvaluationUserId(String evaluationUserId) {
            this.evaluationUserId = evaluationUserId;
        }

        public String getEvaluationUserName() {
            return evaluationUserName;
        }

        public void setEvaluationUserName(String evaluationUserName) {
            this.evaluationUserName = evaluationUserName;
        }

        public String getEvaluationType() {
            return evaluationType;
        }

        public void setEvaluationType(String evaluationType) {
            this.evaluationType = evaluationType;
        }

        public List<String> getPictures() {
            return pictures;
        }

        /**
         * Same effect as setPictures above.
         */
        public void setPicture(List<String> pictures) {
            this.pictures = pictures;
        }

    }
}
