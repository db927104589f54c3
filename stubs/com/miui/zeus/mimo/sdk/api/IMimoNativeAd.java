package com.miui.zeus.mimo.sdk.api;

/**
 * The ad SDK's public native ad interface (outside code, not served), handed in by the SDK
 * code that makes a SliderContainer.
 */
public interface IMimoNativeAd {

    /** Milliseconds between two refreshes of a banner. */
    long getGlobalRefreshInterval();

    /** How many new ads a banner of this position takes. */
    int getCirculationMaxTime(String upId);
}
