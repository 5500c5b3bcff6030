/*
 * Requests version information for the Android platform and delivers the parsed CheckVersionBean
 * to SplashUi, or the error code and message to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import com.calvilor.xiaonuo.bean.CheckVersionBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.SplashUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class SplashPresenter extends BasePresenterCml<SplashUi>{

    public SplashPresenter(SplashUi ui) {
        super(ui);
    }

    /**
     * Same request and parsing as SettingPresenter.getVersionInfo; keep the two in step when the
     * params change.
     */
    public void getVersionInfo(){
        Map map = getParams();
        map.put("os","android");
        // The presenter keeps no flag, so calling getVersionInfo twice sends two requests and may
        // produce two onVersionInfo callbacks; each subscription is added to the inherited
        // subscriptions collection.
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_VERSION,map))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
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
