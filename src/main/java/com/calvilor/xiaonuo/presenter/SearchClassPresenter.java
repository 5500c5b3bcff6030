/*
 * Searches classes by name one page at a time and hands the parsed ClassListBean to SearchClassUi,
 * with errors passed to ui.fail.
 */
package com.calvilor.xiaonuo.presenter;

import android.text.TextUtils;

import com.calvilor.xiaonuo.bean.ClassListBean;
import com.calvilor.xiaonuo.common.http.API;
import com.calvilor.xiaonuo.common.http.RetrofitTools;
import com.calvilor.xiaonuo.view.SearchClassUi;
import com.google.gson.JsonElement;
import com.solvanex.zorelib.exception.DefaultSubscriber;
import com.solvanex.zorelib.mvp.presenter.BasePresenterCml;

import java.util.Map;

public class SearchClassPresenter extends BasePresenterCml<SearchClassUi> {
    public SearchClassPresenter(SearchClassUi ui) {
        super(ui);
    }

    public void getClassList(int pageNum,String key){
        Map map = getParams();
        // An empty or null key omits "name", so the same call lists classes with no name filter;
        // e.g. getClassList(1, "") sends only the base params plus pageNum 1 and pageSize 10.
        if (!TextUtils.isEmpty(key)){
            map.put("name",key);
        }
        map.put("pageNum",pageNum);
        // The page size stays at ten, so loading more of the same search means calling again with
        // the same key and a different pageNum.
        map.put("pageSize",10);
        subscriptions.add(transform(RetrofitTools.getInstance().getService().getCommon(API.GET_CLASSLIST,map))
                .subscribe(new DefaultSubscriber<JsonElement>() {
                    @Override
                    public void _onNext(JsonElement entity) {
                        ui.onClassList(g.fromJson(entity.toString(),ClassListBean.class));
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        ui.fail(code,msg);
                    }
                }));
    }
}
