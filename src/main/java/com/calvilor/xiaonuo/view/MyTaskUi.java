package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.ClassTaskListBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface MyTaskUi extends BaseUI {
    void onClassTaskList(ClassTaskListBean content);
    /**
     * Deletion reports back the list position it was given, not the deleted task bean.
     */
    void onDeleteTask(int position);
}
