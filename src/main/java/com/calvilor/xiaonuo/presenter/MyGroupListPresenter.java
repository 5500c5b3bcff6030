/*
 * Checks a conversation's class against the IS_JOIN endpoint and returns the Integer result,
 * together with that same conversation, to MyGroupListUi. The class id is cut from the
 * conversation's target id and used both in the URL path and as a parameter; errors go to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.MyGroupListUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import io.rong.imkit.conversationlist.model.BaseUiConversation;

import java.util.Map;

public class MyGroupListPresenter extends BasePresenterCml<MyGroupListUi> {
    public MyGroupListPresenter(MyGroupListUi ui) {
        super(ui);
    }

    public void isJoin(BaseUiConversation baseUiConversation){
        Map map = getParams();
        // substring(8) drops the first eight characters of the target id, e.g. "abcdefgh42" yields
        // "42"; an id shorter than eight characters throws StringIndexOutOfBoundsException here,
        // before any request is made.
        map.put("classId",baseUiConversation.mCore.getTargetId().substring(8));
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.IS_JOIN + baseUiConversation.mCore.getTargetId().substring(8),map))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        // The conversation is passed back with the result so the UI knows which
                        // list entry the answer belongs to, since each call runs as its own
                        // request.
                        ui.onIsJoin(g.fromJson(entity.toString(),Integer.class),baseUiConversation);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }


                }));
    }
}
