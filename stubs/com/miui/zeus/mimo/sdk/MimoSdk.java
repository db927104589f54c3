package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.a.e;
import com.miui.zeus.utils.f_2;

/**
 * Stand-in for the ad SDK's entry point: the SDK is an ad service, not rebuilt here. init keeps
 * the application context for the SDK's other parts.
 */
public final class MimoSdk {

    public static void init(Context context, String appId) {
        f_2.b(context);
        e.d("MimoSdk", "init " + appId);
    }
}
