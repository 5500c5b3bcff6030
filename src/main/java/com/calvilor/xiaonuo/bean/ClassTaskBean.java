/*
 * Holds one task as Gson maps it. It is Serializable together with its nested class list, so the
 * whole task can be put into an Intent. All fields are read-only, and ClassTaskListBean.RowsBean
 * extends it, so paged rows share this shape.
 */
package com.calvilor.xiaonuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A task: read from the task endpoints and passed to the edit screen.
 */
public class ClassTaskBean implements Serializable {

    private String id;
    private String title;
    private String startTime;
    private String endTime;
    private String mission;
    private String details;
    private String videoUrl;
    private String taskStatus;
    private String groupChat;
    /**
     * A primitive, so it is 0 when the response omits the field.
     */
    private int dynamicCount;
    /**
     * Each element must be Serializable as well, which TaskClassBean is; otherwise putting the
     * task into an Intent would fail.
     */
    private List<TaskClassBean> classList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMission() {
        return mission;
    }

    public String getDetails() {
        return details;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getGroupChat() {
        return groupChat;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public List<TaskClassBean> getClassList() {
        return classList;
    }

    /**
     * A class the task is published to.
     */
    public static class TaskClassBean implements Serializable {

        private String classId;
        private String className;
        private String classAvatar;

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public String getClassAvatar() {
            return classAvatar;
        }
    }
}
