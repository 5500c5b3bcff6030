package io.rong.imkit;

import android.app.Application;

import io.rong.imlib.RongIMClient;

/**
 * Stand-in for the IM client SDK's RongIM entry point: init, connect and the connection status
 * listener, handed to RongIMClient.
 */
public class RongIM {
    public static void init(Application application, String appKey) {
        RongIMClient.init(application, appKey);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }
}
