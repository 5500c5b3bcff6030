/*
 * Callbacks for a draft list: loaded drafts, a deletion reported by id, and a put action reported
 * by list position.
 */
package com.calvilor.xiaonuo.view;

import com.calvilor.xiaonuo.bean.KnowledgeListBean;
import com.solvanex.zorelib.mvp.view.BaseUI;

public interface DraftUi extends BaseUI {
    void onDraftData(KnowledgeListBean content);
    void onDeleteDraft(String id);
    void onDraftPut(int position);
}
