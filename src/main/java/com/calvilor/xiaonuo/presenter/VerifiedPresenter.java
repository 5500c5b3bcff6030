package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.calvilor.xiaonuo.bean.VerifiedBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitFileTools;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.VerifiedUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VerifiedPresenter extends BasePresenterCml<VerifiedUi> {
    public VerifiedPresenter(VerifiedUi ui) {
        super(ui);
    }

    public void uploadImage(int type, String path){
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody uploadBody = new MultipartBody.Builder()
                .addFormDataPart("file",file.getName(),body)
                .setType(MultipartBody.FORM)
                .build();

        subscriptions.add(transform(RetrofitFileTools.getInstance().getService().postCommon(API.OSS_UPLOAD,uploadBody)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onUploadImage(type,g.fromJson(entity.toString(),UploadImageBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));

    }

    public void putVerified(VerifiedBean bean){
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.AUTHENTICATION, getRequestBody(bean))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onPutVerified();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
