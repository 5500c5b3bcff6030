/*
 * Handles sign-up in two requests: getCode sends a phone number to GET_CODE, and register posts
 * the phone number, a code and a password to REGISTER. The presenter keeps no state between them,
 * so the caller must pass the code the user entered into register. Both success callbacks ignore
 * the response body, and every error goes to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.RegisterUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class RegisterPresenter extends BasePresenterCml<RegisterUi> {
    public RegisterPresenter(RegisterUi ui) {
        super(ui);
    }

    public void register(String phoneNumber,String code,String password){
        Map map = getParams();
        map.put("username",phoneNumber);
        map.put("code",code);
        // The phone number doubles as the username, and userType is fixed to "app_teacher_user",
        // so every account created through this call gets that type.
        map.put("userType","app_teacher_user");
        map.put("password",password);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.REGISTER,getRequestBody(map)))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        ui.onRegisterSuccess();
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }

    public void getCode(String phoneNumber){
        Map map = getParams();
        // The key here is "phonenumber" in lower case, unlike register, which sends the same
        // number as "username"; this call is a GET with the number in the query map rather than a
        // body built by getRequestBody.
        map.put("phonenumber",phoneNumber);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_CODE,map))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        ui.onCodeSuccess();

                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);

                    }
                }));
    }
}
