/*
 * Supports the create-class screen: it uploads a chosen image file, loads the class type and label
 * lists, and submits a ClassBean. The upload goes through RetrofitFileTools, while the other three
 * calls use RetrofitTools. Every request is kept in subscriptions, and failures are sent to
 * ui.fail. The view gets the upload result as an UploadImageBean and the two lists as typed lists,
 * but only a bare signal once the class is created.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.ClassBean;
import com.calvilor.xiaonuo.bean.ClassTypeBean;
import com.calvilor.xiaonuo.bean.LabelBean;
import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitFileTools;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.CreateClassUi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CreateClassPresenter extends BasePresenterCml<CreateClassUi> {

    public CreateClassPresenter(CreateClassUi ui) {
        super(ui);
    }

    /**
     * 上传图片
     */
    public void uploadImage(String url){
        // url is used as a local file path, and the File is built from it directly.
        File file = new File(url);
        // The whole file becomes the body of one form part named file, which carries the file's
        // own name as its filename.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody body = new MultipartBody.Builder()
                .addFormDataPart("file", file.getName(), requestFile)
                .setType(MultipartBody.FORM)
                .build();
        subscriptions.add(transform(RetrofitFileTools.getInstance().getService().postCommon(API.OSS_UPLOAD,body)).subscribe(new DefaultSubscriber<JsonElement>() {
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


    /**
     * 获取班级类型集合
     */
    public void getClassTypeList(){
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_CLASS_TYPE,getParams())).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The reply is a JSON array, so a TypeToken gives Gson the element type
                // ClassTypeBean.
                ui.onClassTypeList(new Gson().fromJson(entity.toString(),new TypeToken<List<ClassTypeBean>>(){}.getType()));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * 获取班级标签集合
     */
    public void getLabelList(){
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_LABEL_LIST,getParams())).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The label list is parsed the same way, into a list of LabelBean.
                ui.onLabelList(new Gson().fromJson(entity.toString(),new TypeToken<List<LabelBean>>(){}.getType()));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * 创建班级
     * @param bean
     */
    public void createClass(ClassBean bean){
        // The whole bean is turned into the request body, and the view's onCreateClass receives
        // nothing from the reply.
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.CREATE_CLASS,getRequestBody(bean))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onCreateClass();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
