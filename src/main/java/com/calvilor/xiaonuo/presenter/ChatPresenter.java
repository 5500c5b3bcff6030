/*
 * Fetches a user's details and a task's details for the chat screen. Each fetch is one request
 * added to subscriptions, and errors go to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.ChatUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class ChatPresenter extends BasePresenterCml<ChatUi> {
    public ChatPresenter(ChatUi ui) {
        super(ui);
    }

    /**
     * 获取用户详情
     * @param userId
     */
    public void getUserInfo(String userId){
        Map<String,Object> params = getParams();
        // userId is both appended to the path and put in the params map.
        params.put("userId",userId);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_ID_USERINFO+userId,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The body is parsed into a MyUserInfo before it is handed to the view.
                ui.onUserInfo(g.fromJson(entity.toString(), MyUserInfo.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * 获取任务详情
     * @param taskId
     */
    public void getTaskDetails(String taskId){
        Map<String,Object> params = getParams();
        params.put("id",taskId);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_TASK_DETAILS+taskId,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // Only the taskId the method was called with is handed to the view, and the
                // response body is not read. A success here just confirms that the task could be
                // fetched.
                ui.onTaskDetails(taskId);
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
