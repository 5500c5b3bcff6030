/*
 * Fetches the classification list with only the parameters from getParams() and passes it to
 * MyCreationUi as a List of ClassificationBean. No paging keys are sent, so the result comes back
 * from a single request; errors go to ui.fail with the server code and message.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.ClassificationBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.MyCreationUi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.List;

public class MyCreationPresenter extends BasePresenterCml<MyCreationUi> {
    public MyCreationPresenter(MyCreationUi ui) {
        super(ui);
    }

    public void getClassificationList(){
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_CLASSIFICATION,getParams()))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        // A fresh Gson is built for each response, and the TypeToken keeps the
                        // ClassificationBean element type that a raw List class would lose.
                        ui.onClassificationList(new Gson().fromJson(entity.toString(),new TypeToken<List<ClassificationBean>>(){}.getType()));
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }
}
