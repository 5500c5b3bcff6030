/*
 * Drives password reset. getCode requests a verification code for a phone number, and forgotPw
 * sends the username, that code and the new password. Nothing in the class links the two calls;
 * the caller supplies the code itself.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.ForgotPwUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class ForgotPwPresenter extends BasePresenterCml<ForgotPwUi> {
    public ForgotPwPresenter(ForgotPwUi ui){
        super(ui);
    }

    public void forgotPw(String username,String code, String password) {
        Map<String, Object> map = getParams();
        map.put("username",username);
        map.put("code",code);
        // userType is always sent as the fixed value app_teacher_user; callers cannot change it.
        map.put("userType","app_teacher_user");
        map.put("password",password);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.FORGOT_PASSWORD, getRequestBody(map))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // No response data is read; onNext alone signals that the reset went through.
                ui.onForgotPwSuccess();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    public void getCode(String phoneNumber) {
        Map<String, Object> map = getParams();
        // The query key is spelled phonenumber, all in lowercase.
        map.put("phonenumber",phoneNumber);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_FORGOT_CODE, map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // Only the fact that the request succeeded is reported; the response body is not
                // read.
                ui.onCodeSuccess();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
