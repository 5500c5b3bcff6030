/*
 * Loads one page of activity entries for a given task and user and hands the parsed
 * TaskDynamicListBean to MemberDynamicUi. The request map starts from getParams(), gains the task,
 * user and paging keys, and goes out as a GET to GET_STUDENT_TASKS. The subscription is kept in
 * the inherited subscriptions collection, and any error code and message go to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.TaskDynamicListBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.MemberDynamicUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class MemberDynamicPresenter extends BasePresenterCml<MemberDynamicUi> {

    public MemberDynamicPresenter(MemberDynamicUi ui) {
        super(ui);
    }

    public void getTaskDynamic(String taskId, String userId, int pageNum){
        Map map = getParams();
        map.put("taskId",taskId);
        map.put("userId",userId);
        map.put("pageNum",pageNum);
        // The page size is fixed at ten, so the caller moves through the entries only by calling
        // again with a different pageNum for the same task and user.
        map.put("pageSize",10);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_STUDENT_TASKS,map))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        ui.onTaskDynamic(g.fromJson(entity.toString(),TaskDynamicListBean.class));
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                })

        );
    }
}
