/*
 * Requests one page of tasks for a class with a fixed page size of 10. The parsed
 * ClassTaskListBean goes to ClassTaskUi, or the error code and message go to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.ClassTaskListBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.ClassTaskUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class ClassTaskPresenter extends BasePresenterCml<ClassTaskUi> {

    public ClassTaskPresenter(ClassTaskUi ui) {
        super(ui);
    }

    public void getClassTask(String classId, int page){
        Map<String,Object> params = getParams();
        params.put("classId",classId);
        params.put("pageSize",10);
        // page is passed through unchanged as pageNum. There is no range check here, so the caller
        // decides where page numbering starts.
        params.put("pageNum",page);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_CLASS_TASK,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onClassTask(g.fromJson(entity.toString(),ClassTaskListBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
