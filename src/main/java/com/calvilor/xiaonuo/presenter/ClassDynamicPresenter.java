/*
 * Drives a class activity feed: a paged list of entries for a class, adding a comment to an entry,
 * and setting or removing a like on it. Each method builds its params from getParams and sends one
 * request whose subscription is kept in subscriptions. Success is reported to a matching
 * ClassDynamicUi callback and failure to ui.fail. The list goes through getCommon with a params
 * map. Comments and likes are posted as a request body. Removing a like goes through deleteCommon,
 * with the entry id in the path.
 */
package com.calvilor.xiaonuo.presenter;

import android.text.TextUtils;

import com.calvilor.xiaonuo.bean.ClassDynamicListBean;
import com.calvilor.xiaonuo.bean.CommentBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.ClassDynamicUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class ClassDynamicPresenter extends BasePresenterCml<ClassDynamicUi> {

    public ClassDynamicPresenter(ClassDynamicUi ui) {
        super(ui);
    }


    /**
     * 获取班级动态
     * @param classId
     * @param pageNum
     */
    public void getClassDynamic(String classId,int pageNum){
        Map<String,Object> params = getParams();
        params.put("classId",classId);
        params.put("pageNum",pageNum);
        // Page size is fixed at 10, so callers only vary pageNum.
        params.put("pageSize",10);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.EVALUATION_LIST,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onClassDynamic(g.fromJson(entity.toString(),ClassDynamicListBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * 新增评论
     * @param content
     * @param evaluationId
     * @param toUserId
     */
    public void addComment(String content,String evaluationId,String toUserId){
        Map<String,Object> params = getParams();
        params.put("content",content);
        params.put("evaluationId",evaluationId);
        // When toUserId is null or empty it is left out entirely rather than sent blank, so the
        // request then carries no toUserId key at all.
        if(!TextUtils.isEmpty(toUserId)){
            params.put("toUserId",toUserId);
        }
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.ADD_COMMENT,getRequestBody(params))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // The server's reply is parsed into a CommentBean and given to the view.
                ui.onAddComment(g.fromJson(entity.toString(),CommentBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * 点赞
     * @param evaluationId
     * @param likeType
     */
    public void addLike(String evaluationId,String likeType){
        Map<String,Object> params = getParams();
        params.put("likeType",likeType);
        params.put("evaluationId",evaluationId);
        // status is always the string "1" here, and removing a like goes through deleteLike
        // instead.
        params.put("status","1");
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.RECOVERY_LIKE,getRequestBody(params))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                // Neither like callback receives anything from the response body.
                ui.onAddLike();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

    /**
     * 取消赞
     * @param evaluationId
     * @param likeType
     */
    public void deleteLike(String evaluationId,String likeType){
        Map<String,Object> params = getParams();
        params.put("evaluationId",evaluationId);
        params.put("likeType",likeType);
        // evaluationId goes in the path and also in the params map, alongside likeType.
        subscriptions.add(transform(RetrofitTools.getInstance().getService().deleteCommon(API.DELETE_LIKE+evaluationId,params)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onDeleteLike();
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
