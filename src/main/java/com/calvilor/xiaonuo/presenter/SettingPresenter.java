/*
 * Queries the GET_VERSION endpoint for the Android platform and gives the parsed CheckVersionBean
 * to SettingUi, or the error code and message to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.CheckVersionBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.SettingUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class SettingPresenter extends BasePresenterCml<SettingUi> {
    public SettingPresenter(SettingUi ui) {
        super(ui);
    }

    /**
     * SplashPresenter sends the same request, so any change to the params has to be made
     * in both places.
     */
    public void getVersionInfo(){
        Map map = getParams();
        // The platform key is the fixed string "android", and it is the only parameter added on
        // top of getParams().
        map.put("os","android");
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_VERSION,map))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        // Nothing here inspects the returned fields; every decision based on them
                        // is left to SettingUi.onVersionInfo. The presenter keeps no flag either,
                        // so each call sends a fresh request.
                        ui.onVersionInfo(g.fromJson(entity.toString(),CheckVersionBean.class));
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);

                    }
                })
        );
    }
}
