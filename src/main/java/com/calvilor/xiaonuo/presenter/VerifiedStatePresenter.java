package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.VerifiedBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.VerifiedStateUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class VerifiedStatePresenter extends BasePresenterCml<VerifiedStateUi> {
    public VerifiedStatePresenter(VerifiedStateUi ui) {
        super(ui);
    }

    public void getVerifiedDetails(String id){
        Map<String,Object> map = getParams();
        map.put("id",id);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_AUTHENTICATION+id,map)).subscribe(new DefaultSubscriber<JsonElement>() {
            @Override
            public void _onNext(JsonElement entity) {
                ui.onVerifiedDetails(g.fromJson(entity.toString(),VerifiedBean.class));
            }

            @Override
            public void _onError(int code, String e) {
                ui.fail(code,e);
            }
        }));
    }

}
