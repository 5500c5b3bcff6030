package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface ChatUi extends BaseUI {
    /**
     * Task details arrive as a raw String, unlike TaskDetailsUi's ClassTaskBean.
     */
    void onTaskDetails(String content);
    void onUserInfo(MyUserInfo content);
}
