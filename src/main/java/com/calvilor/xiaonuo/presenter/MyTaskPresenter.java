/*
 * Lists tasks page by page, optionally filtered by date, and deletes a single task by id,
 * reporting each outcome to MyTaskUi. Both calls build on getParams(), add their own keys and
 * store the resulting subscription. The list call is a GET to GET_TASK_LIST, while deletion is an
 * HTTP DELETE on a path that ends in the task id.
 */
package com.calvilor.xiaonuo.presenter;

import android.text.TextUtils;

import com.calvilor.xiaonuo.bean.ClassTaskListBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.MyTaskUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class MyTaskPresenter extends BasePresenterCml<MyTaskUi> {

    public MyTaskPresenter(MyTaskUi ui) {
        super(ui);
    }

    public void getTaskList(int pageNum,String date){
        Map map = getParams();
        // A null or empty date leaves the key out entirely, so the server receives no date filter
        // rather than an empty value.
        if (!TextUtils.isEmpty(date)){
            map.put("date",date);
        }
        map.put("pageNum",pageNum);
        map.put("pageSize",10);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_TASK_LIST,map))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        ui.onClassTaskList(g.fromJson(entity.toString(), ClassTaskListBean.class));
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }

    public void deleteTask(String id,int position){
        Map map = getParams();
        // The id is sent twice, as the "ids" parameter and as the last path segment after
        // "/system/task/".
        map.put("ids",id);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().deleteCommon("/system/task/" + id,map))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        // Nothing from the response is read; the unchanged position lets the UI
                        // remove the matching row once the server accepts the delete.
                        ui.onDeleteTask(position);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }
}
