/*
 * Manages a class roster: listing its members, disbanding the class and removing one member. Each
 * call is a single request tracked in subscriptions. Success goes to a ClassMemberUi callback and
 * failure to ui.fail. Only getClassMember passes response data on, as a list of ClassMemberBean;
 * the other two callbacks carry nothing.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.ClassMemberUi;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solvanex.zorelib.bean.ClassMemberBean;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.List;
import java.util.Map;

public class ClassMemberPresenter extends BasePresenterCml<ClassMemberUi> {

    public ClassMemberPresenter(ClassMemberUi ui) {
        super(ui);
    }


    /**
     * 获取班级成员
     * @param classId
     */
    public void getClassMember(String classId){
        Map<String,Object> params = getParams();
        params.put("classId",classId);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.CLASS_MEMBER,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // A TypeToken is needed because the reply is a JSON array, and the list's element
                // type would otherwise be lost to erasure.
                ui.onClassMember(g.fromJson(entity.toString(),new TypeToken<List<ClassMemberBean>>(){}.getType()));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * 解散班级
     * @param classId
     */
    public void disbandClass(String classId){
        Map<String,Object> params = getParams();
        // The class id goes in the path and also in the params map under the key ids.
        params.put("ids",classId);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().deleteCommon(API.DISBAND_CLASS+classId,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onDisbandClass();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * 删除班级成员
     * @param classId
     * @param userId
     */
    public void deleteStudent(String classId,String userId){
        Map<String,Object> params = getParams();
        params.put("userId",userId);
        params.put("classId",classId);
        // Removing a member is sent through getCommon with userId and classId in the params, not
        // through deleteCommon as disbandClass is.
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.DELETE_STUDENT,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The view is only told that the removal succeeded. Which member was removed is
                // not passed back, so the caller has to keep track of it.
                ui.onDeleteStudent();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
