package com.solvanex.zorelib.mvp.presenter;

import com.google.gson.Gson;
import com.solvanex.zorelib.bean.BaseEntity;
import com.solvanex.zorelib.exception.ApiException;
import com.solvanex.zorelib.mvp.view.BaseUI;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds the screen, a Gson and the running requests; builds params and JSON
 * bodies, and turns an envelope stream into its data on the main thread.
 */
public abstract class BasePresenterCml<T extends BaseUI> {
    protected T ui;
    protected Gson g = new Gson();
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenterCml(T ui) {
        this.ui = ui;
    }

    /** A new, empty, mutable parameter map. */
    protected Map<String, Object> getParams() {
        return new HashMap<>();
    }

    /** The object as a JSON request body. */
    protected RequestBody getRequestBody(Object o) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), g.toJson(o));
    }

    /**
     * Runs the request on io and answers on the main thread with the envelope's data (also when
     * it is null). A code other than 200 becomes an ApiException carrying code and msg.
     */
    protected <E> Observable<E> transform(Observable<BaseEntity<E>> o) {
        return o.subscribeOn(Schedulers.io())
                .map(entity -> {
                    if (entity.getCode() != 200) {
                        throw new ApiException(entity.getCode(), entity.getMsg());
                    }
                    return entity.getData();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Cancels the running requests; the screen calls it when it is destroyed. */
    public void detach() {
        subscriptions.unsubscribe();
    }
}
