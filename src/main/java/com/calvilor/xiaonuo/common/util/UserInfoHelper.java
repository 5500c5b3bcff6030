package com.calvilor.xiaonuo.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calvilor.xiaonuo.bean.MyUserInfo;
import com.calvilor.xiaonuo.ui.user.LoginActivity;
import com.google.gson.Gson;
import com.solvanex.zorelib.utils.MyUtils;

/**
 * The login session: the API token and the user's profile JSON, kept in the app's preferences.
 */
public class UserInfoHelper {

    private static final UserInfoHelper INSTANCE = new UserInfoHelper();

    private UserInfoHelper() {
    }

    public static UserInfoHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return MyUtils.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public String getToken() {
        return sp().getString("token", null);
    }

    public void saveUser(String json) {
        sp().edit().putString("user", json).apply();
    }

    /**
     * Parses the stored profile on every call; null when nobody is logged in.
     */
    public MyUserInfo getUser() {
        String json = sp().getString("user", null);
        return json == null ? null : new Gson().fromJson(json, MyUserInfo.class);
    }

    /** Clears the session and ends at the login screen. */
    public void loginOut() {
        sp().edit().remove("token").remove("user").apply();
        MyUtils.getContext().startActivity(new Intent(MyUtils.getContext(), LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * The session was refused by the server (code 401): drop it and log in again.
     */
    public void loginOut401() {
        loginOut();
    }
}
