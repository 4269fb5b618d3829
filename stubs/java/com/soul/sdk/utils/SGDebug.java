// Stand-in for the channel SDK's class com.soul.sdk.utils.SGDebug.
package com.soul.sdk.utils;

import android.util.Log;

public class SGDebug {

    private static final String TAG = "SGDebug";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(Object caller, String msg) {
        Log.d(tagOf(caller), msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(Object caller, String msg) {
        Log.i(tagOf(caller), msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void print_d(String msg) {
        Log.d(TAG, msg);
    }

    public static void print_i(String msg) {
        Log.i(TAG, msg);
    }

    public static void print_w(String msg) {
        Log.w(TAG, msg);
    }

    public static void print_e(String msg) {
        Log.e(TAG, msg);
    }

    private static String tagOf(Object caller) {
        return caller == null ? TAG : caller.getClass().getSimpleName();
    }
}
