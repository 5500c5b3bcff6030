/*
 * Fetches the system message list with only the parameters from getParams() and passes the parsed
 * list of MessageBean to MessageUi; any error code and message go to ui.fail instead.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.MessageBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.MessageUi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.List;

public class MessagePresenter extends BasePresenterCml<MessageUi> {

    public MessagePresenter(MessageUi ui) {
        super(ui);
    }

    public void getMessageList(){
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_SYSTEM_INFO,getParams()))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        // A TypeToken subclass is needed because a plain class literal cannot
                        // carry the List<MessageBean> element type, and Gson would otherwise build
                        // generic maps rather than MessageBean objects.
                        ui.onMessageList(new Gson().fromJson(entity.toString(),new TypeToken<List<MessageBean>>(){}.getType()));
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }
}
