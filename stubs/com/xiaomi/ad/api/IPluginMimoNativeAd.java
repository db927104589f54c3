package com.xiaomi.ad.api;

/**
 * Stand-in for the ad plugin's native ad interface, outside code that is not served.
 */
public interface IPluginMimoNativeAd {

    void init(String upId, String appKey, IPluginMimoNativeAdListener listener);

    /** Loads ads for a request given as JSON; the answer reaches the listener. */
    void load(String adRequest);

    void destroy();
}
