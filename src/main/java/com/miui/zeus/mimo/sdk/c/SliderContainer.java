/*
 * Full-size FrameLayout that holds an ad view and rotates it for a bounded number of rounds.
 * Attaching to a window schedules BackgroundUpdateRunnable on the handler from f_2.d(). Each run
 * checks that the screen is on and that the container lies on screen under visible, attached
 * ancestors, asks the plugin proxy for one new ad, and reposts itself while attached.
 * UpdateUiRunnable adds its pending view, slides it in over the old one, spends one of
 * circulationTimes, and posts the next background run while rounds remain. Detaching, stopRefresh
 * and recycle cancel both runnables, and recycle also destroys currentAd and pendingAd and empties
 * the layout.
 */
package com.miui.zeus.mimo.sdk.c;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.a.e;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAd;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAdListener;
import com.miui.zeus.utils.f_2;
import com.xiaomi.ad.api.IPluginMimoNativeAd;
import com.xiaomi.ad.common.PluginHelper;
import com.xiaomi.ad.common.api.AdRequest;

public final class SliderContainer extends FrameLayout {
    private static final String TAG = "SliderContainer";

    IMimoNativeAd nativeAd;
    /**
     * Delay in milliseconds for every postDelayed of the background run. Zero means attaching
     * schedules nothing.
     */
    long refreshInterval;
    /**
     * Refresh rounds left. UpdateUiRunnable spends one per inserted view, and at zero attaching
     * schedules nothing and the background run returns at once.
     */
    private int circulationTimes;
    private String upId, appKey;
    View adView;
    Handler handler;
    BackgroundUpdateRunnable backgroundUpdateRunnable;
    UpdateUiRunnable updateUiRunnable;

    /**
     * Kept by the attach and detach callbacks. The background run reposts itself only while this
     * is true.
     */
    private boolean attached;
    IMimoNativeAdListener adListener;

    public SliderContainer(String upId, String appKey, View adView, IMimoNativeAdListener listener, IMimoNativeAd adFeed) {
        super(f_2.a());

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        handler = f_2.d();
        backgroundUpdateRunnable = new BackgroundUpdateRunnable();
        updateUiRunnable = new UpdateUiRunnable();

        // Both limits are read once here, so later changes in the feed are not picked up.
        refreshInterval = adFeed.getGlobalRefreshInterval();
        circulationTimes = adFeed.getCirculationMaxTime(upId);
        this.upId = upId;
        this.appKey = appKey;
        this.adListener = listener;
        this.nativeAd = adFeed;
        this.adView = adView;
        addView(this.adView);

    }


    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Clearing first keeps repeated attaches from queueing a second copy of either runnable.
        handler.removeCallbacks(backgroundUpdateRunnable);
        f_2.c().removeCallbacks(updateUiRunnable);

        if (circulationTimes == 0) {
            return;
        }

        if (refreshInterval != 0) {
            handler.postDelayed(backgroundUpdateRunnable, refreshInterval);
        }
    }

    /**
     * Each step runs inside one try, so an exception stops the remaining cleanup and is only
     * logged.
     */
    public final void recycle() {
        try {
            if (this.currentAd != null) {
                this.currentAd.destroy();
            }

            if (this.pendingAd != null) {
                this.pendingAd.destroy();
            }

            f_2.c().removeCallbacks(updateUiRunnable);
            handler.removeCallbacks(backgroundUpdateRunnable);

            this.removeAllViews();
        } catch (Exception ex) {
            e.b(TAG, "recycle exception:", ex);
        }
    }

    /**
     * Cancels scheduling only. Ads, views and the attached flag are untouched, and scheduling
     * starts again on the next attach.
     */
    public final void stopRefresh() {
        handler.removeCallbacks(backgroundUpdateRunnable);
        f_2.c().removeCallbacks(updateUiRunnable);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        f_2.c().removeCallbacks(updateUiRunnable);
        handler.removeCallbacks(backgroundUpdateRunnable);
    }

    private void restartRefresh() {
        handler.removeCallbacks(backgroundUpdateRunnable);
        f_2.c().removeCallbacks(updateUiRunnable);


        if (circulationTimes == 0) {
            return;
        }

        if (refreshInterval != 0) {
            handler.postDelayed(backgroundUpdateRunnable, refreshInterval);
        }
    }

    private void requestAd() {
        try {
            IPluginMimoNativeAd pluginMimoNativeAd = PluginHelper.getInstance().createPluginMimoNativeAdProxyBlocked();
            e.d(TAG, "proxy build");
            // Without a proxy, the listener is told the load failed and is passed the original
            // feed, and no round is spent.
            if (pluginMimoNativeAd == null) {
                e.b(TAG, "Load plugin failed!");
                adListener.onAdLoadFailed(nativeAd);
                return;
            }
            // The proxy reports back through a PluginAdLoadListener bound to this container and to
            // the proxy itself, and the request is sent in its toString form. Other exceptions are
            // only logged, without notifying the listener.
            pluginMimoNativeAd.init(upId, appKey, new PluginAdLoadListener(this, pluginMimoNativeAd));
            AdRequest adRequest = buildAdRequest();
            pluginMimoNativeAd.load(adRequest.toString());
        } catch (Exception ex) {
            e.b(TAG, "requestBannerAd exception:", ex);
        }
    }

    private AdRequest buildAdRequest() {
        AdRequest adRequest = new AdRequest();
        adRequest.upId = this.upId;
        adRequest.adCount = 1;
        return adRequest;
    }

    /**
     * Holds the view to insert on the next run. The body runs only when
     * com.miui.zeus.utils.b.a.d() returns true, and the rescheduling in finally runs either way.
     */
    final class UpdateUiRunnable implements Runnable {
        private SliderContainer container = SliderContainer.this;
        private View pendingView;

        public UpdateUiRunnable() {
        }

        public final void setPendingView(View bannerView) {
            pendingView = bannerView;
        }

        @Override
        public final void run() {
            try {
                e.d(SliderContainer.TAG, "UpdateUiRunnable in");
                if (com.miui.zeus.utils.b.a.d()) {
                    // The offset equals the width that slideInView animates from. The view
                    // therefore starts shifted one full width to the right and does not jump when
                    // the animation begins.
                    pendingView.setTranslationX(com.miui.zeus.utils.b.a.o(container.getContext()));

                    container.addView(pendingView);
                    e.d(SliderContainer.TAG, "Has window focus : " + pendingView.hasWindowFocus());
                    slideInView(pendingView);
                    container.circulationTimes--;
                }
            } catch (Exception ex) {
                e.b(SliderContainer.TAG, "Update ui exception : ", ex);
            } finally {
                // Reposts even after an exception, as long as rounds remain. With one round left,
                // the decrement above brings it to 0 and the cycle stops.
                if (container.circulationTimes > 0) {
                    container.handler.postDelayed(container.backgroundUpdateRunnable, container.refreshInterval);
                }
            }
        }
    }

    final class BackgroundUpdateRunnable implements Runnable {
        private SliderContainer container = SliderContainer.this;

        private BackgroundUpdateRunnable() {

        }

        @Override
        public final void run() {
            try {
                com.miui.zeus.utils.b.a.b();
                e.d(SliderContainer.TAG, "BackgroundUpdateRunnable in");
                // The loop ends once every circulation is used up.
                if (container.circulationTimes <= 0) {
                    return;
                }
                // A hidden or off-screen container skips the request but still reschedules, so it
                // polls again after refreshInterval.
                if (container.checkVisibility()) {
                    container.requestAd();
                }

                // Removing pending copies of this runnable first means this repost does not add to
                // them.
                container.handler.removeCallbacks(this);
                if (container.attached) {
                    container.handler.postDelayed(this, container.refreshInterval);
                } else {
                    e.a(SliderContainer.TAG, "View is detached, remove callback");
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns true when there is no ViewGroup parent. Otherwise it walks up through ViewGroup
     * parents until one is not a ViewGroup, and returns true at the first ancestor that is not
     * VISIBLE (INVISIBLE or GONE) or is not attached to a window.
     */
    private boolean isCoveredByParent() {
        if (this.getParent() == null || !(this.getParent() instanceof ViewGroup)) {
            e.d(TAG, "parent is " + this.getParent() + ", but it supposed to be a view group");
            return true;
        }

        ViewGroup p = this;
        while (true) {
            if (!(p.getParent() instanceof ViewGroup)) {
                break;
            }

            ViewGroup pp = (ViewGroup) p.getParent();

            //will be covered by other views
            if (pp.getVisibility() != VISIBLE || !pp.isAttachedToWindow()) {
                return true;
            }

            p = pp;
        }

        return false;
    }

    private boolean checkVisibility() {
        try {
            e.d(TAG, "checkVisibility in");
            PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isScreenOn()) {
                e.d(TAG, "screen is closed");
                return false;
            }

            int[] location = new int[2];
            // The position test passes on each axis when the coordinate is non-negative or smaller
            // in magnitude than the view's size, and fails when x or y exceeds the values from
            // b.a.o and b.a.p. For a view 720 wide, x = -300 passes because 300 < 720, while x =
            // -800 fails.
            this.getLocationOnScreen(location);
            int w = this.getWidth();
            int h = this.getHeight();

            // the view must lie at least partly on the screen
            if (!((location[0] >= 0 || Math.abs(location[0]) < w) && (location[1] >= 0 || Math.abs(location[1]) < h))
                    || (location[0] > com.miui.zeus.utils.b.a.o(getContext())
                    || location[1] > com.miui.zeus.utils.b.a.p(getContext()))) {
                e.a(TAG, String.format("invisible : location:x=%s, y=%s", location[0], location[1]));
                return false;
            }

            if (isCoveredByParent()) {
                e.a(TAG, "banner is covered by other view");
                return false;
            }

            return true;
        } catch (Exception ex) {
            // Any exception counts as not visible, so no ad is requested that round.
            e.b(TAG, "checkVisibility e : ", ex);
            return false;
        }

    }

    IPluginMimoNativeAd currentAd;
    IPluginMimoNativeAd pendingAd;

    /**
     * Nulling pendingAd after promotion keeps recycle from destroying the same ad twice.
     */
    void switchAd() {
        try {
            if (this.currentAd != null) {
                this.currentAd.destroy();
            }

            currentAd = pendingAd;
            pendingAd = null;
        } catch (Exception ex) {
            e.b(TAG, "switchAd exception:", ex);
        }
    }


    private void slideInView(View newView) {
        // With no current view, the new one is simply taken over, with no animation.
        if (adView == null) {
            adView = newView;
            return;
        }

        int width = com.miui.zeus.utils.b.a.o(getContext());
        // Both animations run together: the old view leaves to -width and the new one enters from
        // +width to 0. adView itself is not reassigned here.
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(adView, "translationX", adView.getTranslationX(), -width);
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(newView, "translationX", width, 0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(outAnim, inAnim);
        set.addListener(new SlideInListener(this, newView));
        set.start();
    }

    /**
     * A ViewGroup also has its own children cleared after it leaves this container.
     */
    public final void removeAdView(View view) {
        removeView(view);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }
}
