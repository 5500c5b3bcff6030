package com.calvilor.xiaonuo;

import android.app.Application;

import com.calvilor.xiaonuo.ui.class_manage.ChatActivity;
import com.solvanex.zorelib.utils.MyToastUtils;
import com.solvanex.zorelib.utils.MyUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RouteUtils;

/**
 * The app's Application: sets up the base library's context and toasts, and the IM client with its chat screen.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyUtils.init(this);
        MyToastUtils.init(this);
        RongIM.init(this, "xiaonuo");
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ChatActivity.class);
    }
}
