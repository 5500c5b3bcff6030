package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.TaskMemberListBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface TaskMemberUi extends BaseUI {
    void onTaskUserList(TaskMemberListBean content);
    /**
     * onChatTixing gets back the id of the user who was reminded, not a bean.
     */
    void onChatTixing(String userId);
}
