package io.rong.common;

import android.util.Log;

/**
 * Stand-in for the IM client SDK's log: writes to the Android log.
 */
public class RLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
