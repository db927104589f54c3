package com.miui.zeus.mimo.sdk.c;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener of the slide: when it ends, the new view replaces the old one and the pending ad
 * becomes the current one.
 */
final class SlideInListener extends AnimatorListenerAdapter {
    private final SliderContainer container;
    private final View newView;

    SlideInListener(SliderContainer container, View newView) {
        this.container = container;
        this.newView = newView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        container.removeAdView(container.adView);
        container.adView = newView;
        container.switchAd();
    }
}
