/*
 * Fetches one page of classes from the GET_MY_CLASSLIST endpoint, optionally narrowed by
 * className. The parsed ClassListBean goes to the view, or the error code and message go to
 * ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import android.text.TextUtils;

import com.calvilor.xiaonuo.bean.ClassListBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.ClassSelectUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class ClassSelectPresenter extends BasePresenterCml<ClassSelectUi> {

    public ClassSelectPresenter(ClassSelectUi ui) {
        super(ui);
    }

    /**
     * 获取班级列表
     * @param pageNum
     * @param className
     */
    public void getClassList(int pageNum,String className){
        Map<String,Object> params = getParams();
        // A null or empty className is not sent at all, so the request then has no name filter.
        if(!TextUtils.isEmpty(className)){
            params.put("className",className);
        }
        params.put("pageNum",pageNum);
        // Pages hold 20 classes, twice the size used by the activity feed and task lists.
        params.put("pageSize",20);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_MY_CLASSLIST,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onClassList(g.fromJson(entity.toString(),ClassListBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
