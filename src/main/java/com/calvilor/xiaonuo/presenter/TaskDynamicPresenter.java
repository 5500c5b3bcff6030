package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.TaskDynamicListBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.TaskDynamicUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class TaskDynamicPresenter extends BasePresenterCml<TaskDynamicUi> {
    public TaskDynamicPresenter(TaskDynamicUi ui) {
        super(ui);
    }

    public void getTaskDynamic(String taskId,int pageNum){
        Map<String,Object> map = getParams();
        map.put("taskId",taskId);
        map.put("pageNum",pageNum);
        map.put("pageSize",10);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_TASK_DYNAMIC_LIST,map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onTaskDynamic(g.fromJson(entity.toString(),TaskDynamicListBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }


}
