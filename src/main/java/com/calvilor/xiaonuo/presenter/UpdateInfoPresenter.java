package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitFileTools;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.common.util.UserInfoHelper;
import com.calvilor.xiaonuo.view.UpdateInfoUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpdateInfoPresenter extends BasePresenterCml<UpdateInfoUi> {
    public UpdateInfoPresenter(UpdateInfoUi ui) {
        super(ui);
    }

    public void uploadImage(String path){
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        MultipartBody uploadBody = new MultipartBody.Builder()
                .addFormDataPart("file",file.getName(),body)
                .setType(MultipartBody.FORM)
                .build();

        subscriptions.add(transform(RetrofitFileTools.getInstance().getService().postCommon(API.OSS_UPLOAD,uploadBody)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onUploadImage(g.fromJson(entity.toString(),UploadImageBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));

    }

    public void updateUserInfo(MyUserInfo userInfo){
        subscriptions.add(transform(RetrofitTools.getInstance().getService().putCommon(API.UPDATE_USER,getRequestBody(userInfo))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                UserInfoHelper.getInstance().saveUser(g.toJson(userInfo));
                ui.updateInfoSuccess();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

}
