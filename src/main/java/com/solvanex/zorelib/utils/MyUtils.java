/*
 * Keeps one application Context in a static field for code that has no Context of its own, and
 * init must be called first.
 */
package com.solvanex.zorelib.utils;

import android.content.Context;

import java.util.Objects;

public class MyUtils {
    private MyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static Context context;

    public static void init(final Context context) {
        // Storing the application context instead of the one passed keeps the static field from
        // holding an Activity alive.
        MyUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        // Throws NullPointerException with this message if init has not run.
        Objects.requireNonNull(context, "you should init first");
        return context;
    }
}
