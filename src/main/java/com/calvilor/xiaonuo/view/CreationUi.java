/*
 * Callbacks for authoring a knowledge item: key and classification lists, draft saving, loading an
 * existing KnowledgeBean, and publishing.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.ClassificationBean;
import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.calvilor.xiaonuo.bean.LabelBean;
import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

import java.util.List;

public interface CreationUi extends BaseUI {
    void onKeyList(List<LabelBean> content);
    void onClassificationList(List<ClassificationBean> content);
    void onAddDraft();
    void onKnowledgeDetails(KnowledgeBean content);
    void onAddKnowledge();
    /**
     * Unlike CreateTaskUi, the upload result arrives as an UploadImageBean next to an integer
     * type.
     */
    void onUploadFile(int type, UploadImageBean content);
}
