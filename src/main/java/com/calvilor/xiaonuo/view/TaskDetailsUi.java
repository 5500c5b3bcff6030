package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.ClassTaskBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface TaskDetailsUi extends BaseUI {
    /**
     * Delivers a parsed ClassTaskBean, whereas ChatUi's onTaskDetails gets only the task id.
     */
    void onTaskDetails(ClassTaskBean content);
}
