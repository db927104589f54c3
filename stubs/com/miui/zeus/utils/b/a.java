package com.miui.zeus.utils.b;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's screen and thread helpers, an outside library that is not served.
 */
public final class a {

    /** The screen's width in pixels. */
    public static int o(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public static int p(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** True on the main thread. */
    public static boolean d() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Throws when called on the main thread. */
    public static void b() {
        if (d()) {
            throw new IllegalStateException("must not run on the main thread");
        }
    }
}
