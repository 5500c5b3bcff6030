/*
 * Fetches the class photo list and delivers it to SelectClassPhotoUi as a List of
 * SelectClassPhotoBean, or passes the error code and message to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.SelectClassPhotoBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.SelectClassPhotoUi;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.List;

public class SelectClassPhotoPresenter extends BasePresenterCml<SelectClassPhotoUi> {
    public SelectClassPhotoPresenter(SelectClassPhotoUi ui) {
        super(ui);
    }

    public void getClassPhoto(){
        // No paging or filter keys are added, so the GET carries only what getParams() supplies.
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_CLASS_PHOTO,getParams()))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        // The TypeToken keeps the SelectClassPhotoBean element type that a List
                        // class literal would lose; entity.toString() turns the element back into
                        // JSON text for this conversion.
                        ui.onClassPhoto(g.fromJson(entity.toString(),new TypeToken<List<SelectClassPhotoBean>>(){}.getType()));
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }
}
