/*
 * Loads a single task by id and gives the parsed ClassTaskBean to TaskDetailsUi, with errors
 * passed to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.ClassTaskBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.TaskDetailsUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class TaskDetailsPresenter extends BasePresenterCml<TaskDetailsUi> {
    public TaskDetailsPresenter(TaskDetailsUi ui) {
        super(ui);
    }

    public void getTaskDetails(String taskId){
        Map map = getParams();
        map.put("id",taskId);
        // The task id is concatenated onto API.GET_TASK_DETAILS with no separator added, so the id
        // forms the end of the request path, and it is also sent again as the "id" parameter. A
        // null taskId would become the text "null" in the path.
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_TASK_DETAILS + taskId,map))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        ui.onTaskDetails(g.fromJson(entity.toString(), ClassTaskBean.class));
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }
}
