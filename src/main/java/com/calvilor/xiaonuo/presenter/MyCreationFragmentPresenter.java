/*
 * Requests one page of knowledge entries within a classification and delivers the parsed
 * KnowledgeListBean to MyCreationFragmentUi. Parameters start from getParams(), then carry the
 * classification id and paging values on a GET to KNOWLEDGE_LIST; failures are forwarded as code
 * and message to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.KnowledgeListBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.MyCreationFragmentUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class MyCreationFragmentPresenter extends BasePresenterCml<MyCreationFragmentUi> {
    public MyCreationFragmentPresenter(MyCreationFragmentUi ui) {
        super(ui);
    }

    public void getKnowledgeList(long classificationId, int pageNum){
        Map map = getParams();
        // The caller's id scopes the list, and pageSize stays at ten, so loading more means
        // calling again with the same id and the next pageNum.
        map.put("classificationId",classificationId);
        map.put("pageNum",pageNum);
        map.put("pageSize",10);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.KNOWLEDGE_LIST,map))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        ui.onKnowledgeList(g.fromJson(entity.toString(), KnowledgeListBean.class));
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }
}
