package com.xiaomi.ad.api;

import android.view.View;

/**
 * Stand-in for the ad plugin's load listener, outside code that is not served.
 */
public interface IPluginMimoNativeAdListener {

    void onAdLoaded(View adView);

    void onAdLoadFailed();
}
