/*
 * Loads one knowledge entry and then its author's profile, passing each to KnowledgeDetailsUi as
 * it arrives. The second request starts inside the first one's success handler, so the author is
 * fetched only once the entry is known. A failure at either step calls ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.KnowledgeDetailsUi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class KnowledgeDetailsPresenter extends BasePresenterCml<KnowledgeDetailsUi> {
    public KnowledgeDetailsPresenter(KnowledgeDetailsUi ui){
        super(ui);
    }

    public void getknowledgeDetails(String id) {
        Map<String, Object> map = getParams();
        map.put("id",id);
        // The id goes both into the path and into the query map.
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_KNOWLEDGE_DETAILS+id, map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement t) {
                KnowledgeBean bean = new Gson().fromJson(t.toString(),KnowledgeBean.class);
                // The entry has already been delivered when the author request is issued, so if
                // the author lookup fails, ui.fail is still called after the entry was shown.
                ui.onKnowledgeDetails(bean);
                getUserInfo(bean.getUserId());
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * This can also be called directly with any user id; the id goes in the path and as userId.
     */
    public void getUserInfo(final String userid){
        Map<String, Object> map = getParams();
        map.put("userId",userid);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_ID_USERINFO+userid, map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement t) {
                ui.onUserInfo(new Gson().fromJson(t.toString(), MyUserInfo.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
