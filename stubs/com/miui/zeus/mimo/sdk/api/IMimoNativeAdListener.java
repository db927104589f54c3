package com.miui.zeus.mimo.sdk.api;

/**
 * The ad SDK's public native ad listener (outside code, not served), handed in by the SDK
 * code that makes a SliderContainer.
 */
public interface IMimoNativeAdListener {

    void onAdLoadFailed(IMimoNativeAd ad);
}
