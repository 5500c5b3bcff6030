/*
 * Callbacks delivering classifications and knowledge items as plain lists; MyCreationFragmentUi
 * gets knowledge items wrapped in a KnowledgeListBean.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.ClassificationBean;
import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

import java.util.List;

public interface MyCreationUi extends BaseUI {
    void onClassificationList(List<ClassificationBean> content);
    void onKnowledgeList(List<KnowledgeBean> content);
}
