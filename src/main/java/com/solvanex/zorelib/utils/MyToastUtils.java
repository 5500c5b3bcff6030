/*
 * Wraps Toast behind a single lazily created instance that holds the Context given to init, and
 * toastShort shows every message with that Context.
 */
package com.solvanex.zorelib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 在Application初始化ToastUtils
 * <p>
 * 对Toast进行二次封装，使其使用更加简洁
 * <p>
 * 在Application初始化：MyToastUtils.init(this);
 * 在任意地方调用：MyToastUtils.getInstance().toastShort(" toast");
 */
public class MyToastUtils {
    /**
     * Kept exactly as passed to init, and null until init runs.
     */
    private Context mContext;

    private MyToastUtils() {
    }

    public static void init(Context context) {
        Helper.INSTANCE.mContext = context;
    }

    public static MyToastUtils getInstance() {
        return Helper.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first access to Helper, without explicit
     * locking.
     */
    private static final class Helper {
        static final MyToastUtils INSTANCE = new MyToastUtils();
    }

    public void toastShort(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
