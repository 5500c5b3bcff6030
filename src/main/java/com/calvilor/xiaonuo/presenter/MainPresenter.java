/*
 * Serves the main screen: logout, the signed-in user's profile, another user's profile by id,
 * class information and the task header background. Each call is a single request whose result
 * goes straight to a MainUi callback. Only loginOut reports failures. The other four calls leave
 * _onError empty, so a failed load produces no callback at all.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.bean.TaskTopBgBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.view.MainUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class MainPresenter extends BasePresenterCml<MainUi> {
    public MainPresenter(MainUi ui){
        super(ui);
    }

    public void loginOut() {
        // The request body is built from getParams alone, with no extra fields.
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.LOGOUT, getRequestBody(getParams()))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onLogout();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * Refreshes the signed-in user: the profile JSON is saved through UserInfoHelper before
     * onUserInfo(type) is called, so the saved data is already there when the UI handles that
     * type.
     */
    public void getUserInfo(final int type) {
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_USERINFO, getParams())).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                UserInfoHelper.getInstance().saveUser(entity.toString());
                ui.onUserInfo(type);
            }

            @Override
            public void _onError(int code, String e) {
            }
        }));
    }
    /**
     * Loads another user by id. Unlike the int overload, the result is parsed into MyUserInfo and
     * handed over without being saved, and the id goes both into the path and as userId.
     */
    public void getUserInfo(String userId) {
        Map<String, Object> params = getParams();
        params.put("userId",userId);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_ID_USERINFO+userId, params))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        ui.onUserInfo(g.fromJson(entity.toString(), MyUserInfo.class));
                    }

                    @Override
                    public void _onError(int code, String e) {
                    }
                }));
    }


    /**
     * targetId is the only added parameter, and it is sent in the query, not in the path.
     */
    public void getClassInfo(String targetId) {
        Map<String, Object> params = getParams();
        params.put("targetId",targetId);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_NAME_CLASS_INFO, params))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        ui.onClassInfo(g.fromJson(entity.toString(), ClassBean.class));
                    }

                    @Override
                    public void _onError(int code, String e) {
                    }
                }));
    }

    public void getTaskTopBg() {
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_COVER_PHOTO, getParams()))
                .subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The whole response is parsed into one TaskTopBgBean.
                ui.onTaskTopBg(g.fromJson(entity.toString(), TaskTopBgBean.class));
            }

            @Override
            public void _onError(int code, String e) {
            }
        }));
    }
}
