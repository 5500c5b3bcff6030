/*
 * Files a complaint about a conversation by posting its id, a reason and a type to COMPLAINT_ADD,
 * then calls ui.onSuccess or passes the error code and message to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.ReportUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class ReportPresenter extends BasePresenterCml<ReportUi> {
    public ReportPresenter(ReportUi ui) {
        super(ui);
    }

    public void getComplaintAdd(String conversationId,String reason,String type){
        Map map = getParams();
        // All three values are passed through as given, with no empty check, so validating reason
        // and type is left to the caller or the server; the body comes from getRequestBody over
        // the full map.
        map.put("conversationId",conversationId);
        map.put("reason",reason);
        map.put("type",type);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.COMPLAINT_ADD,getRequestBody(map)))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        // The response body is ignored; only the absence of an error matters.
                        ui.onSuccess();
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }
}
