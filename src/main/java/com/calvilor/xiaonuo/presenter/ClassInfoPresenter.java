/*
 * Loads one class's details for ClassInfoUi by one of two routes: by class id, or by a targetId
 * when no class id is given. Both routes parse the reply into a ClassBean and call the same
 * ui.onClassInfo, so the view does not learn which route was taken. Failures on either route go to
 * ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import android.text.TextUtils;

import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.ClassInfoUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class ClassInfoPresenter extends BasePresenterCml<ClassInfoUi> {

    public ClassInfoPresenter(ClassInfoUi ui) {
        super(ui);
    }

    public void getClassInfo(String classId, String targetId){
        // TextUtils.isEmpty treats null and "" alike, so either value falls back to the targetId
        // lookup.
        if(TextUtils.isEmpty(classId)){
            getNameClassInfo(targetId);
            return;
        }else{
            Map<String,Object> params = getParams();
            // classId is sent both in the path and as the id param.
            params.put("id",classId);
            subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_CLASS_INFO+classId,params)).subscribe(new DefaultSubscriber<JsonElement>() {
                @Override
                public void _onNext(JsonElement entity) {
                    ui.onClassInfo(g.fromJson(entity.toString(),ClassBean.class));
                }

                @Override
                public void _onError(int code, String e) {
                    ui.fail(code,e);
                }
            }));
        }
    }

    private void getNameClassInfo(String targetId){
        Map<String,Object> params = getParams();
        params.put("targetId",targetId);
        // This route sends targetId only in the params map, with nothing appended to the path.
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_NAME_CLASS_INFO,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onClassInfo(g.fromJson(entity.toString(),ClassBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
