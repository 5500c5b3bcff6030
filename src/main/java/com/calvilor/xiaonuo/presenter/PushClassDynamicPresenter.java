/*
 * Publishes a class post in two separate calls: uploadImage sends local image files as one
 * multipart request and returns the stored image records, and pushClassDynamic posts the class id,
 * title and picture list. The two calls share no state here, so any link between the uploaded
 * images and the picture list is made by the caller after onUploadImages fires. Uploads go through
 * RetrofitFileTools while the post uses RetrofitTools.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitFileTools;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.PushClassDynamicUi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PushClassDynamicPresenter extends BasePresenterCml<PushClassDynamicUi> {

    public PushClassDynamicPresenter(PushClassDynamicUi ui) {
        super(ui);
    }

    public void uploadImage(List<String> list){
        // A null or empty list skips the network and reports an empty list through the same
        // callback, so callers can treat posts without images the same way.
        if (list==null||list.size()==0){
            ui.onUploadImages(new ArrayList<>());
        }else{
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            File file;
            RequestBody requestBody;
            for (String s :list){
                file = new File(s);
                // Each path becomes a part named "file" carrying the file's own name, so all
                // images travel in one request; e.g. paths /x/a.jpg and /x/b.png give two "file"
                // parts named a.jpg and b.png. No existence check is made on the paths here.
                requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
                builder.addFormDataPart("file",file.getName(),requestBody);
            }
            subscriptions.add(transform(RetrofitFileTools.getInstance().getService().postCommon(API.OSS_UPLOADS,builder.build()))
                    .subscribe(new DefaultSubscriber<JsonElement>() {
                        @Override
                        public void _onNext(JsonElement entity) {
                            ui.onUploadImages(new Gson().fromJson(entity.toString(),new TypeToken<List<UploadImageBean>>(){}.getType()));
                        }

                        @Override
                        public void _onError(int code, String msg) {
                            ui.fail(code,msg);
                        }
                    }));
        }
    }

    public void pushClassDynamic(String classId,String needTitle,List<String> picture){
        Map map = getParams();
        map.put("classId",classId);
        map.put("needTitle",needTitle);
        // evaluationType is always the string "1" for this call, and picture is placed in the map
        // as a List, so getRequestBody receives a collection rather than a joined string.
        map.put("evaluationType","1");
        map.put("picture",picture);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.ADD_EVALUATION,getRequestBody(map)))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        ui.onPushSuccess();
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }
}
