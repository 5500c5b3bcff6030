/*
 * Sends a request to join a class with a remark and reports the outcome to JoinClassUi.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.JoinClassUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class JoinClassPresenter extends BasePresenterCml<JoinClassUi> {
    public JoinClassPresenter(JoinClassUi ui){
        super(ui);
    }

    /**
     * Both values travel as query parameters of a GET, and content is sent under the key remark.
     */
    public void joinClass(String classId,String content) {
        Map<String, Object> map = getParams();
        map.put("classId",classId);
        map.put("remark",content);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.JOIN_CLASS, map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The response is not parsed; reaching onNext is the only sign of success, and any
                // failure goes to ui.fail with its code and message.
                ui.onJoinClass();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
