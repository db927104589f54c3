/*
 * Wraps one interstitial ad and one reward video ad behind load and show calls for the game
 * engine. The constructor parses the open time, initialises the ad SDK and then creates both ads,
 * so both exist from construction on. A caller loads an ad first; a later show succeeds only once
 * that ad reports ready and the open time has passed. destoryAd releases both ads.
 */
package com.miretec.ccgamelibs;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 插屏和激励视频广告。 Ads show only from the open time (yyyy-MM-dd HH:mm) on; a reward video's
 * reward goes back to the engine through PlatformHandler.rewardAdSuccess.
 */
public class MiAdHelper {

    private final Activity mActivity;
    /**
     * Parsed in the device's default time zone. Before this instant, show returns false even for a
     * loaded ad.
     */
    private final Date mOpenTime;
    private final InterstitialAd mInterstitialAd;
    private final RewardVideoAd mRewardVideoAd;

    public MiAdHelper(Activity activity, String appId, String interstitialAdId, String rewardAdId, String openTime) {
        mActivity = activity;
        try {
            // An unparsable string throws ParseException, which is rethrown unchecked so that
            // construction fails rather than leaving the final field unassigned.
            mOpenTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(openTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        MimoSdk.init(activity, appId);
        mInterstitialAd = new InterstitialAd(interstitialAdId);
        mRewardVideoAd = new RewardVideoAd(rewardAdId, new RewardVideoAd.RewardListener() {
            @Override
            public void onReward() {
                PlatformHandler.rewardAdSuccess();
            }
        });
    }

    public void destoryAd() {
        mInterstitialAd.destroy();
        mRewardVideoAd.destroy();
    }

    public void loadInterstitialAd() {
        mInterstitialAd.load();
    }

    public boolean showInterstitialAd() {
        return show(mInterstitialAd);
    }

    public void loadRewardAd() {
        mRewardVideoAd.load();
    }

    public boolean showRewardAd() {
        return show(mRewardVideoAd);
    }

    /**
     * The engine calls from its own thread, so a loaded ad is shown on the UI thread.
     */
    private boolean show(final InterstitialAd ad) {
        // Both checks run on the caller's thread. A show before the open time, or of an ad that is
        // not yet ready, returns false and posts nothing.
        if (new Date().before(mOpenTime) || !ad.isReady()) {
            return false;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.show();
            }
        });
        // True means the show is queued, not that it has already run on the UI thread.
        return true;
    }
}
