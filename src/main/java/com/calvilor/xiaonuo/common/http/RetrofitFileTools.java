package com.calvilor.xiaonuo.common.http;

/**
 * The Retrofit client for file uploads: the same as RetrofitTools with longer timeouts.
 */
public class RetrofitFileTools {

    private static RetrofitFileTools instance;

    private final IAppService service;

    private RetrofitFileTools() {
        service = RetrofitTools.create(120);
    }

    public static synchronized RetrofitFileTools getInstance() {
        if (instance == null) {
            instance = new RetrofitFileTools();
        }
        return instance;
    }

    public IAppService getService() {
        return service;
    }
}
