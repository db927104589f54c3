package com.miui.zeus.mimo.sdk;

import com.miui.zeus.a.e;
import com.miui.zeus.utils.f_2;

/**
 * Stand-in for the ad SDK's interstitial ad: an ad service, not rebuilt here. A load completes
 * on the main looper; a show uses up the loaded ad and displays nothing; a destroyed ad loads
 * no more.
 */
public class InterstitialAd {
    private final String mPositionId;
    private volatile boolean mReady;
    private volatile boolean mDestroyed;

    public InterstitialAd(String positionId) {
        mPositionId = positionId;
    }

    public void load() {
        e.d("InterstitialAd", "load " + mPositionId);
        f_2.c().post(new Runnable() {
            @Override
            public void run() {
                mReady = !mDestroyed;
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        mReady = false;
    }

    public void destroy() {
        mDestroyed = true;
        mReady = false;
    }
}
