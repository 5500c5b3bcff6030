/*
 * Single callback delivering task activity as a TaskDynamicListBean, like MemberDynamicUi.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.TaskDynamicListBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface TaskDynamicUi extends BaseUI {
    void onTaskDynamic(TaskDynamicListBean content);
}
