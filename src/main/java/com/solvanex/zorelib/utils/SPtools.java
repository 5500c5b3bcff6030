/*
 * Stores and reads settings in one private SharedPreferences file. put writes Booleans as booleans
 * and every other value as text, so a value must be read back with the getter that matches how it
 * was stored.
 */
package com.solvanex.zorelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings store (SharedPreferences "zorelib_sp"): booleans and strings.
 */
public class SPtools {
    private static final String NAME = "zorelib_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Stores a Boolean as a boolean, anything else as its String.valueOf. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Anything that is not a Boolean becomes text: an Integer 5 is stored as "5", and null as
        // "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but the getters see the new value at once.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Reading a key that was stored as text with getBoolean throws a ClassCastException
        // instead of returning defValue.
        return sp(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
