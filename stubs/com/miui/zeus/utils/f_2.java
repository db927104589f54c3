package com.miui.zeus.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's shared state, an outside library that is not served: the
 * application context that the SDK's init keeps, one Handler on the main looper and one on a
 * background thread.
 */
public final class f_2 {
    private static Context sContext;
    private static Handler sMainHandler;
    private static Handler sBackgroundHandler;

    public static Context a() {
        return sContext;
    }

    public static void b(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized Handler c() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static synchronized Handler d() {
        if (sBackgroundHandler == null) {
            HandlerThread thread = new HandlerThread("zeus-background");
            thread.start();
            sBackgroundHandler = new Handler(thread.getLooper());
        }
        return sBackgroundHandler;
    }
}
