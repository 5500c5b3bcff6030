/*
 * Tags chat messages with a type fetched from the server. The ids are posted in one request, and
 * the reply is a list of id and type pairs. Each message whose extra JSON carries a matching
 * reviewId has its extra replaced with that type. The same messages list, changed in place, is
 * then passed to ui.onMessageType.
 */
package com.calvilor.xiaonuo.presenter;

import android.text.TextUtils;

import com.calvilor.xiaonuo.bean.SystemInfoTypeBean;
import com.calvilor.xiaonuo.bean.SystemMsgBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.ApplicationListUi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import io.rong.imlib.model.Message;

import java.util.List;

public class ApplicationListPresenter extends BasePresenterCml<ApplicationListUi> {

    public ApplicationListPresenter(ApplicationListUi ui) {
        super(ui);
    }

    public void getMessageType(List<Message> messages,List<String> ids){
        // With no ids there is nothing to look up, so the messages go back unchanged and no
        // request is made.
        if(ids.isEmpty()){
            ui.onMessageType(messages);
            return;
        }
        subscriptions.add(transform(RetrofitTools.getInstance().getService().postCommon(API.GET_SYSTEM_INFO_TYPE,getRequestBody(ids))).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {

                List<SystemInfoTypeBean> systemInfoTypeBeans = g.fromJson(entity.toString(),new TypeToken<List<SystemInfoTypeBean>>(){}.getType());
                for (Message message : messages){
                    // Messages with an empty extra are skipped and keep whatever extra they had,
                    // and so are messages whose reviewId matches no entry.
                    if(!TextUtils.isEmpty(message.getContent().getExtra())){
                        SystemMsgBean systemMsgBean = new Gson().fromJson(message.getContent().getExtra(),SystemMsgBean.class);
                        for(SystemInfoTypeBean systemInfoTypeBean : systemInfoTypeBeans){
                            // Every entry is checked without breaking out of the loop, so if two
                            // entries share an id, the later type wins. Example: an extra with
                            // reviewId "r1" and a reply of [{id "r1", type "2"}] sets that
                            // message's extra to "2".
                            if(TextUtils.equals(systemMsgBean.getReviewId(),systemInfoTypeBean.getId())) {
                                message.setExtra(systemInfoTypeBean.getType());
                            }
                        }
                    }
                }
                ui.onMessageType(messages);
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }
}
