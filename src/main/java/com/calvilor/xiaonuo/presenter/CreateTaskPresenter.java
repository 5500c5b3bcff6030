/*
 * Uploads a local file to Alibaba Cloud OSS with short-lived credentials and submits class tasks
 * for CreateTaskUi. uploadFile runs in two stages: the server first returns a credential set,
 * which is used to build an OSS client, and only then is the file put asynchronously. On success
 * the caller's type and a public URL go back to the UI. createClassTask posts one request body
 * whether the task is new or being edited, and any failure at any stage ends in ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calvilor.xiaonuo.bean.OssBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.CreateTaskUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;
import com.solvanex.zorelib.utils.MyTimeUtils;

import java.util.List;
import java.util.Map;

public class CreateTaskPresenter extends BasePresenterCml<CreateTaskUi> {
    public CreateTaskPresenter(CreateTaskUi ui){
        super(ui);
    }
    /**
     * type plays no part in the upload; it is passed through to onUploadImage so the screen can
     * tell which picker the URL belongs to.
     */
    public void uploadFile(final Context context, final int type, final String path) {
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_OSS_CONFIG, getParams())).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // Credentials are fetched again for every upload, and the OSS client built from
                // them is a local that serves only this one put.
                OssBean ossBean = g.fromJson(entity.toString(), OssBean.class);
                // The three server values form one STS credential set; the endpoint below can be
                // overridden through the xiaonuo.oss system property.
                OSSStsTokenCredentialProvider credentialProvider =
                        new OSSStsTokenCredentialProvider(ossBean.getAccessKeyId(), ossBean.getAccessKeySecret(), ossBean.getSecurityToken());
                //并创建实例
                OSS oss = new OSSClient(context, System.getProperty("xiaonuo.oss", "https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider);
                // 对象名: 日期目录/时间戳.原扩展名
                String[] pathParts = path.split("\\.");
                // Only the text after the last dot of path becomes the extension, so
                // /sdcard/a.b.jpg turns into yyyy/MM/dd/<current millis>.jpg under today's date
                // folder.
                final String fileName = MyTimeUtils.getTime("yyyy/MM/dd",System.currentTimeMillis())+"/"+System.currentTimeMillis()+"."+pathParts[pathParts.length-1];
                // The bucket name is fixed here, and the key must be the same fileName that
                // onSuccess appends to the URL prefix.
                PutObjectRequest put = new PutObjectRequest("demo-bucket", fileName,path);
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The reported URL is the prefix from the xiaonuo.oss.files property, or
                        // its default, followed by the object key.
                        ui.onUploadImage(type,System.getProperty("xiaonuo.oss.files", "demo-bucket.example/")+fileName);
                    }

                    // A client-side error is checked first, so when both exceptions are present
                    // only its message reaches the UI; every branch reports -100, and only the
                    // message tells them apart.
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                            ui.fail(-100,clientExcepion.getMessage());
                            return;
                        } else if (serviceException != null) {
                            // 服务异常
                            serviceException.printStackTrace();
                            ui.fail(-100,serviceException.getMessage());
                            return;
                        } else {
                            // Reached when the SDK passes neither exception, so a fixed
                            // network-error message is shown instead.
                            ui.fail(-100,"网络异常,请稍后重试");
                        }
                    }
                });
            }

            @Override
            public void _onError(int code, String e) {
                // A failure while fetching credentials stops the chain before any upload is tried.
                ui.fail(code, e);
            }
        }));
    }

    /**
     * One call serves both create and update. id is sent only when non-empty, videoUrl whenever it is not null
     * (an empty one removes the video).
     * The other fields are always put, even when null.
     */
    public void createClassTask( String id, List<Long> classIdList, String title, String startTime, String endTime,
     String mission, String details, String picture, String videoUrl, String taskStatus,String groupChat) {
        Map<String, Object> map = getParams();
        if(!TextUtils.isEmpty(id)){
            map.put("id",id);
        }
        // classIds is sent as the list itself, not joined into a string.
        map.put("classIds", classIdList);
        map.put("title", title);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("mission", mission);
        map.put("details", details);
        map.put("picture", picture);
        if(videoUrl != null){
            map.put("videoUrl", videoUrl);
        }
        map.put("taskStatus", taskStatus);
        map.put("groupChat", groupChat);
        // The response body is ignored; reaching onNext only triggers onCreateClassTask.
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.POST_CLASS_TASK, getRequestBody(map))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onCreateClassTask();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code, e);
            }
        }));
    }

}
