package com.solvanex.zorelib.exception;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for presenter requests: hands the data to _onNext and turns any failure into
 * (code, msg) for _onError. Codes: the envelope's code and msg (ApiException); the HTTP status
 * (HttpException); NETWORK_ERROR when the server cannot be reached or times out; -1 otherwise.
 */
public abstract class DefaultSubscriber<T> extends Subscriber<T> {
    public static final int NETWORK_ERROR = -2;
    public static final String NETWORK_ERROR_MSG = "网络异常,请稍后重试";

    public abstract void _onNext(T t);

    public abstract void _onError(int code, String msg);

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            _onError(((ApiException) e).getCode(), e.getMessage());
        } else if (e instanceof HttpException) {
            _onError(((HttpException) e).code(), ((HttpException) e).message());
        } else if (e instanceof IOException) {
            _onError(NETWORK_ERROR, NETWORK_ERROR_MSG);
        } else {
            _onError(-1, e.getMessage());
        }
    }

    @Override
    public void onCompleted() {
    }
}
