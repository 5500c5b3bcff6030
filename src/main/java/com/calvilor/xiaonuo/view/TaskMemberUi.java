package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.TaskMemberListBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface TaskMemberUi extends BaseUI {
    void onTaskUserList(TaskMemberListBean content);
    /**
     * The onChatTixing result arrives as a raw String rather than a bean.
     */
    void onChatTixing(String content);
}
