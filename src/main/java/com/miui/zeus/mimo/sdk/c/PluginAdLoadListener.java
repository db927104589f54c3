package com.miui.zeus.mimo.sdk.c;

import android.view.View;

import com.miui.zeus.utils.f_2;
import com.xiaomi.ad.api.IPluginMimoNativeAd;
import com.xiaomi.ad.api.IPluginMimoNativeAdListener;

/**
 * Load listener of one plugin ad: a loaded ad becomes the container's pending ad and its view
 * is slid in on the main thread; a failed load reaches the container's listener.
 */
final class PluginAdLoadListener implements IPluginMimoNativeAdListener {
    private final SliderContainer container;
    private final IPluginMimoNativeAd pluginMimoNativeAd;

    PluginAdLoadListener(SliderContainer container, IPluginMimoNativeAd pluginMimoNativeAd) {
        this.container = container;
        this.pluginMimoNativeAd = pluginMimoNativeAd;
    }

    @Override
    public void onAdLoaded(View adView) {
        container.pendingAd = pluginMimoNativeAd;
        container.updateUiRunnable.setPendingView(adView);
        f_2.c().post(container.updateUiRunnable);
    }

    @Override
    public void onAdLoadFailed() {
        container.adListener.onAdLoadFailed(container.nativeAd);
    }
}
