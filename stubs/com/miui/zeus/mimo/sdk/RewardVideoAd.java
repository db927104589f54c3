package com.miui.zeus.mimo.sdk;

/**
 * Stand-in for the ad SDK's reward video: an ad service, not rebuilt here. It loads like the
 * interstitial, and its show reports the reward to the listener.
 */
public class RewardVideoAd extends InterstitialAd {

    public interface RewardListener {
        void onReward();
    }

    private final RewardListener mListener;

    public RewardVideoAd(String positionId, RewardListener listener) {
        super(positionId);
        mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        mListener.onReward();
    }
}
