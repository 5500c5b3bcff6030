package com.calvilor.xiaonuo.bean;

import java.util.List;

/**
 * One page of tasks, read both by a class's task list (as RowsBean) and by the own-task lists (as
 * ClassTaskBean).
 */
public class ClassTaskListBean {

    private List<RowsBean> rows;

    /**
     * Gson fills RowsBean objects, so the list is right for either element type callers ask for.
     */
    @SuppressWarnings("unchecked")
    public <T extends ClassTaskBean> List<T> getRows() {
        return (List<T>) rows;
    }

    /**
     * A task row; all its fields are those of ClassTaskBean.
     */
    public static class RowsBean extends ClassTaskBean {
    }
}
