/*
 * Logs a user in with two chained requests. The credentials are posted and the returned token is
 * saved; then the current user's profile is fetched and stored. onLoginSuccess fires only after
 * both requests succeed, and a failure at either step goes to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.LoginBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.view.LoginUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class LoginPresenter extends BasePresenterCml<LoginUi> {
    public LoginPresenter(LoginUi ui){
        super(ui);
    }

    public void login(String phoneNumber,String password) {
        Map<String, Object> maps = getParams();
        // The phone number is sent as username.
        maps.put("username",phoneNumber);
        maps.put("password",password);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.LOGIN, getRequestBody(maps))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                LoginBean loginBean = g.fromJson(entity.toString(),LoginBean.class);
                // The token is stored before getUserInfo is called, and nothing here removes it if
                // the profile request then fails.
                UserInfoHelper.getInstance().saveToken(loginBean.getToken());
                getUserInfo();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    public void getUserInfo() {
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_USERINFO, getParams())).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The profile is stored as the raw JSON string rather than parsed here.
                UserInfoHelper.getInstance().saveUser(entity.toString());
                ui.onLoginSuccess();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

}
