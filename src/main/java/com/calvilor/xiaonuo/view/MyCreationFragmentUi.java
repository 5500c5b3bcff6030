/*
 * Single callback delivering a KnowledgeListBean, whereas MyCreationUi receives a plain List of
 * KnowledgeBean.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.KnowledgeListBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface MyCreationFragmentUi extends BaseUI {
    void onKnowledgeList(KnowledgeListBean content);
}
