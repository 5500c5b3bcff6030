package com.calvilor.xiaonuo.bean;

import java.util.List;

/**
 * One page of the members of a task, with the total count.
 */
public class TaskMemberListBean {

    private int total;
    private List<TaskMemberBean> rows;

    public int getTotal() {
        return total;
    }

    public List<TaskMemberBean> getRows() {
        return rows;
    }

    /**
     * A member with the number of check-ins made.
     */
    public static class TaskMemberBean {

        private String userId;
        private String userName;
        private int taskCount;
        private String headPhoto;
        private String endTime;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getTaskCount() {
            return taskCount;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
