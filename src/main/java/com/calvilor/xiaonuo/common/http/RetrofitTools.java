/*
 * Builds the API client once per process through a synchronized lazy singleton with 15-second
 * timeouts; RetrofitFileTools reuses create with a longer timeout. Every request passes through an
 * interceptor that reads the current token when the request is sent. Logging in or out therefore
 * takes effect on the next call without rebuilding the client.
 */
package com.calvilor.xiaonuo.common.http;

import com.calvilor.xiaonuo.common.util.UserInfoHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client for API calls; the base URL is the system property "xiaonuo.api", else
 * API.BASE_URL, and the login token goes in the Authorization header.
 */
public class RetrofitTools {

    private static RetrofitTools instance;

    private final IAppService service;

    private RetrofitTools() {
        service = create(15);
    }

    public static synchronized RetrofitTools getInstance() {
        if (instance == null) {
            instance = new RetrofitTools();
        }
        return instance;
    }

    public IAppService getService() {
        return service;
    }

    /**
     * Package-private so RetrofitFileTools can build its own service; each call builds a new
     * OkHttpClient with its own connection pool.
     */
    static IAppService create(int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    String token = UserInfoHelper.getInstance().getToken();
                    Request request = chain.request();
                    // Without a token the request goes out unchanged, with no Authorization
                    // header. With a token, header() replaces any Authorization value already on
                    // the request.
                    if (token != null) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // The base URL is read once, when the service is built, so changing the property later
        // does not affect the existing singleton. Retrofit requires the URL to end with a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("xiaonuo.api", API.BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(IAppService.class);
    }
}
