package com.calvilor.xiaonuo;

import android.app.Application;

import com.solvanex.zorelib.utils.MyToastUtils;
import com.solvanex.zorelib.utils.MyUtils;

import io.rong.imkit.RongIM;

/**
 * The app's Application: sets up the base library's context and toasts, and the IM client.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyUtils.init(this);
        MyToastUtils.init(this);
        RongIM.init(this, "xiaonuo");
    }
}
