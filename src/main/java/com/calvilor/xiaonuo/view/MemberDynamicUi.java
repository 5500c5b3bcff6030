/*
 * Single callback delivering a TaskDynamicListBean, the same bean type TaskDynamicUi receives.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.TaskDynamicListBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface MemberDynamicUi extends BaseUI {
    void onTaskDynamic(TaskDynamicListBean content);
}
