/*
 * Updates a student task record with an evaluation, a comment and a list of missions through a PUT
 * to STUDENT_TASKS, then calls ui.onCommentSuccess or passes the error code and message to
 * ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.TaskCommentUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.List;
import java.util.Map;

public class TaskCommentPresenter extends BasePresenterCml<TaskCommentUi> {
    public TaskCommentPresenter(TaskCommentUi ui) {
        super(ui);
    }

    public void putStudentTasks(long id,String evaluate,String comment,List<String> missions){
        Map map = getParams();
        map.put("id",id);
        map.put("evaluate",evaluate);
        // The comment text is sent under the key "remark", not "comment", so that is the name the
        // server sees.
        map.put("remark",comment);
        // missions goes into the map as a List, and the whole map becomes the PUT body through
        // getRequestBody; the response content is not read.
        map.put("missions",missions);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().putCommon(API.STUDENT_TASKS,getRequestBody(map)))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        ui.onCommentSuccess();
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }
}
