package com.calvilor.xiaonuo.common.http;

import com.google.gson.JsonElement;
import com.solvanex.zorelib.bean.BaseEntity;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * @Description 服务接口
 */

public interface IAppService {

    /**
     * 通用POST方式
     */
    @POST
    Observable<BaseEntity<JsonElement>> postCommon (@Url String url, @Body RequestBody params);

    /**
     * 通用POST 键值对 方式
     */
    @FormUrlEncoded
    @POST
    Observable<BaseEntity<JsonElement>> postCommon (@Url String url, @FieldMap Map<String, Object> map);

    /**
     * 通用POST  上传文件方式
     */
    @Multipart
    @POST
    Observable<BaseEntity<JsonElement>> postFileCommon (@Url String url, @Part MultipartBody.Part part);



    /**
     * 通用GET方式
     */
    @GET
    Observable<BaseEntity<JsonElement>> getCommon (@Url String url, @QueryMap Map<String, Object> map);


    /**
     * 通用PUT方式
     */
    @PUT
    Observable<BaseEntity<JsonElement>> putCommon (@Url String url, @Body RequestBody params);

    /**
     * 通用 DELETE方式
     */
    @DELETE
    Observable<BaseEntity<JsonElement>> deleteCommon (@Url String url, @QueryMap Map<String, Object> map);

    /**
     * 流式下载文件
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);


}
