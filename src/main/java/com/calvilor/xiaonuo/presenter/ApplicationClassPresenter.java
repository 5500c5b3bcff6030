/*
 * Sends two requests about one class application and passes the results to the ApplicationClassUi.
 * getMessageType looks up a numeric message type by reviewId. classExamine sends an examine status
 * for an id. Each request's subscription is added to subscriptions, and every failure goes to
 * ui.fail with its code and message.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.ApplicationClassUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class ApplicationClassPresenter extends BasePresenterCml<ApplicationClassUi> {

    public ApplicationClassPresenter(ApplicationClassUi ui) {
        super(ui);
    }

    /**
     * 获取消息类型
     * @param reviewId
     */
    public void getMessageType(String reviewId){
        Map<String,Object> params = getParams();
        // reviewId is sent twice: it is appended to the path and also put in the params map.
        params.put("reviewId",reviewId);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_MESSAGE_TYPE+reviewId,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The response body is read as a bare number and parsed into an Integer before it
                // reaches the view.
                ui.onMessageType(g.fromJson(entity.toString(),Integer.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * 班级审核
     * @param id
     * @param status
     */
    public void classExamine(String id,int status){
        Map<String,Object> params = getParams();
        params.put("id",id);
        params.put("status",status);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.CLASS_EXAMINE,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The view gets back the status it sent, not anything from the response, so a
                // success here only confirms that the server accepted that status.
                ui.onClassExamine(status);
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
