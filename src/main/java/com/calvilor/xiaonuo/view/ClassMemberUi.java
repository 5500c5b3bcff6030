/*
 * Callbacks delivering the class member list.
 */
package com.calvilor.xiaonuo.view;

import com.solvanex.zorelib.bean.ClassMemberBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

import java.util.List;

public interface ClassMemberUi extends BaseUI {
    void onClassMember(List<ClassMemberBean> content);
    /**
     * Disbanding and student removal report back with no arguments; only completion is signalled.
     */
    void onDisbandClass();
    void onDeleteStudent();
}
