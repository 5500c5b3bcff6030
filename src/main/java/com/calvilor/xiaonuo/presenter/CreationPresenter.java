/*
 * Backs the knowledge-editing screen. It loads an existing entry for editing, uploads a picked
 * file, fills the category and label lists, and submits an entry either as published or as a
 * draft. Each method is a single request of its own, and none of them uses another's result. Every
 * failure goes to ui.fail with the code and message from DefaultSubscriber.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.ClassificationBean;
import com.calvilor.xiaonuo.bean.KnowledgeBean;
import com.calvilor.xiaonuo.bean.LabelBean;
import com.calvilor.xiaonuo.bean.UploadImageBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitFileTools;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.CreationUi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CreationPresenter extends BasePresenterCml<CreationUi> {
    public CreationPresenter(CreationUi ui){
        super(ui);
    }

    /**
     * The id is sent twice, appended to the path and as a query parameter, and the JSON is parsed
     * straight into a KnowledgeBean.
     */
    public void getknowledgeDetails(String id) {
        Map<String, Object> map = getParams();
        map.put("id",id);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_KNOWLEDGE_DETAILS+id, map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement t) {
                KnowledgeBean bean = new Gson().fromJson(t.toString(),KnowledgeBean.class);
                ui.onKnowledgeDetails(bean);
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * Unlike CreateTaskPresenter, this sends the file to the app server's own upload endpoint as
     * multipart form data, through RetrofitFileTools rather than RetrofitTools. type is handed
     * back together with the parsed UploadImageBean.
     */
    public void uploadFile(int type,String path) {
        // The file is not checked for existence here; OkHttp reads its bytes only when it writes
        // the request body.
        File file = new File(path);
        //创建 RequestBody，用于封装构建RequestBody
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //  表单字段名为 file
        MultipartBody body = new MultipartBody.Builder()
                .addFormDataPart("file", file.getName(), requestFile)
                .setType(MultipartBody.FORM)
                .build();
        subscriptions.add(transform(RetrofitFileTools.getInstance().getService().postCommon(API.OSS_UPLOAD, body)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onUploadFile(type,g.fromJson(entity.toString(),UploadImageBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }


    public void getClassificationList() {
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_CLASSIFICATION, getParams())).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // A TypeToken is needed because Gson cannot recover the element type of
                // List<ClassificationBean> from a plain Class at runtime.
                ui.onClassificationList(new Gson().fromJson(entity.toString(),new TypeToken<List<ClassificationBean>>() {}.getType()));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    public void getLabelList() {
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_LABEL_LIST, getParams())).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The list is parsed the same way as the category call, into LabelBean, and is
                // delivered through onKeyList.
                ui.onKeyList(new Gson().fromJson(entity.toString(),new TypeToken<List<LabelBean>>() {}.getType()));
            }
            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * addKnowledge and addDraft send the same KnowledgeBean body and differ only in the endpoint
     * and in which UI callback confirms success.
     */
    public void addKnowledge(KnowledgeBean bean) {
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.ADD_KNOWLEDGE, getRequestBody(bean))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The response content is not read; reaching onNext is the only sign of success.
                ui.onAddKnowledge();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    public void addDraft(KnowledgeBean bean) {
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.ADD_DRAFT, getRequestBody(bean))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onAddDraft();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

}
