/*
 * Callbacks delivering a task top background, user info, logout completion and a class's details.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.bean.TaskTopBgBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface MainUi extends BaseUI {
    void onTaskTopBg(TaskTopBgBean content);
    /**
     * onUserInfo is overloaded: this form delivers a MyUserInfo, the one below only an integer
     * type.
     */
    void onUserInfo(MyUserInfo content);
    void onLogout();
    void onUserInfo(int type);
    void onClassInfo(ClassBean content);
}
