/*
 * Callbacks delivering a KnowledgeBean and a MyUserInfo through separate methods, so the view
 * cannot assume which arrives first.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface KnowledgeDetailsUi extends BaseUI {
    void onKnowledgeDetails(KnowledgeBean content);
    void onUserInfo(MyUserInfo content);
}
