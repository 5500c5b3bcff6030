/*
 * Single callback delivering a ClassTaskListBean of class tasks to the implementing view.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.ClassTaskListBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface ClassTaskUi extends BaseUI {
    void onClassTask(ClassTaskListBean content);
}
