/*
 * Works the draft list of knowledge entries: it fetches the list page by page, sends one draft by
 * id to DRAFTS_PUT, and deletes one. Each page is parsed into a KnowledgeListBean. The two
 * per-item calls report back with the row position or the id, so the UI knows which entry to
 * update.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.KnowledgeListBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.DraftUi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class DraftPresenter extends BasePresenterCml<DraftUi> {
    public DraftPresenter(DraftUi ui){
        super(ui);
    }

    public void getDraftData(int page) {
        Map<String, Object> map = getParams();
        map.put("pageNum",page);
        // Page size is fixed at 10, so with 1-based page numbers, page 3 asks for items 21 to 30.
        map.put("pageSize",10);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.DRAFTS_LIST, map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onDraftData(new Gson().fromJson(entity.toString(),KnowledgeListBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * This is sent as a GET with the id as a query parameter; position is kept only for the
     * callback.
     */
    public void draftPut(String id,final int position) {
        Map<String, Object> map = getParams();
        map.put("id",id);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.DRAFTS_PUT, map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onDraftPut(position);
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }


    public void deleteDraft(final String id) {
        Map<String, Object> map = getParams();
        map.put("id",id);
        // The draft is removed through the knowledge delete endpoint, with the id in both the path
        // and the query; the same id is handed back to onDeleteDraft.
        subscriptions.add(transform(RetrofitTools.getInstance().getService().deleteCommon(API.DELETE_KNOWLEDGE+id, map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onDeleteDraft(id);
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
