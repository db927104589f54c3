package com.miui.zeus.a;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger, an outside library that is not served: each call writes
 * one line to the Android log.
 */
public final class e {

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void b(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
