package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface ChatUi extends BaseUI {
    /**
     * Called with the task's id once the server has found the task; its details are not passed
     * on, unlike TaskDetailsUi's ClassTaskBean.
     */
    void onTaskDetails(String taskId);
    void onUserInfo(MyUserInfo content);
}
