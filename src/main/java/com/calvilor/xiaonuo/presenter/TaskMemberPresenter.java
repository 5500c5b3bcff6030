package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.TaskMemberListBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.TaskMemberUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class TaskMemberPresenter extends BasePresenterCml<TaskMemberUi> {
    public TaskMemberPresenter(TaskMemberUi ui) {
        super(ui);
    }

    public void getTaskUserList(String taskId,String time,String type,int pageNum){
        Map<String,Object> map = getParams();
        map.put("taskId",taskId);
        map.put("times",time);
        map.put("type",type);
        map.put("pageNum",pageNum);
        map.put("pageSize",10);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_TASK_USER_LIST,map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onTaskUserList(g.fromJson(entity.toString(),TaskMemberListBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    public void chatTixing(String taskId,String userId){
        Map<String,Object> map = getParams();
        map.put("taskId",taskId);
        map.put("toUserId",userId);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.CHAT_TIXING,map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onChatTixing(userId);
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

}
