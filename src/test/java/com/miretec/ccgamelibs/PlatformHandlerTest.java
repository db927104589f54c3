/*
 * Robolectric tests of PlatformHandler's static calls made through a real MainActivity: toasts,
 * the store page, the exit dialog, and the two ads with their cooldowns and open-time check.
 * ShadowEngine replaces rewardAdSuccess so that rewards are counted instead of reaching the
 * engine. launch zeroes the static cooldown stamps and the counter, so each test starts fresh.
 * Checks on toasts, dialogs, started activities and rewards come after the main looper is idled,
 * so that work posted there has already run.
 */
package com.miretec.ccgamelibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.miretec.TankWar.MainActivity;
import com.miretec.TankWar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.miretec.ccgamelibs", shadows = PlatformHandlerTest.ShadowEngine.class)
public class PlatformHandlerTest {

    /** Stands in for the engine's native rewardAdSuccess, counting the calls. */
    @Implements(PlatformHandler.class)
    public static class ShadowEngine {
        /**
         * Static, and therefore shared between tests; launch sets it back to zero.
         */
        static int rewards;

        @Implementation
        protected static void rewardAdSuccess() {
            rewards++;
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // The cooldowns are static and outlive a test, while Robolectric's clock starts anew.
        for (String name : new String[] {"lastShowInterstitialTime", "lastShowRewardTime"}) {
            Field field = PlatformHandler.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
        ShadowEngine.rewards = 0;
        // setup runs onCreate, so PlatformHandler.init already holds this activity before any test
        // call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Three minutes is longer than the two-minute interstitial gap tested below, so the zeroed
        // stamps do not hold back the first show of a test.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchPointsTheCallsAtTheNewActivity() {
        // A second activity is set up after the one from launch. The dialog must be built on it,
        // so a later init replaces the earlier activity.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlatformHandler.showExitView();
        idle();
        // The dialog wraps its context in a theme wrapper, so the activity is reached through
        // getBaseContext.
        assertSame(second, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
    }

    @Test
    public void showToastShowsMessagesLongAndDropsEmptyOnes() {
        // Both null and empty messages are expected to show no toast at all.
        PlatformHandler.showToast(null);
        PlatformHandler.showToast("");
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        PlatformHandler.showToast("你好");
        idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void rateAppInStoreOpensTheAppsStorePage() {
        PlatformHandler.rateAppInStore();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.miretec.TankWar", intent.getDataString());
    }

    @Test
    public void exitDialogAsksAndCancelKeepsTheGame() {
        PlatformHandler.showExitView();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals(activity.getString(R.string.app_name), shadow.getTitle());
        assertEquals(activity.getString(R.string.quit_msg), shadow.getMessage());
        // Checks the dialog's icon by the resource its drawable was created from.
        assertEquals(R.mipmap.ic_launcher, shadowOf(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.str_ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals(activity.getString(R.string.str_cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // Cancel must dismiss the dialog and leave the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void interstitialShowsAtMostOnceInTwoMinutes() {
        PlatformHandler.loadInterstitial();
        // Idling lets a load posted to the main looper finish before the ad's readiness is
        // checked.
        idle();
        assertTrue(PlatformHandler.showInterstitial());
        PlatformHandler.loadInterstitial();
        idle();
        // The first show stamps time T. At T + 119999 ms the gap is still under two minutes, so
        // show returns false even though the ad is loaded; one more millisecond reaches exactly
        // 120000 ms and show succeeds.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2 * 60 * 1000 - 1));
        assertFalse(PlatformHandler.showInterstitial());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(PlatformHandler.showInterstitial());
    }

    @Test
    public void rewardVideoRewardsTheEngineOnceAndThenAsksToWait() {
        PlatformHandler.loadRewardAd();
        idle();
        assertTrue(PlatformHandler.showRewardAd());
        // The ad is shown on the UI thread, so the reward is counted only after this idle.
        idle();
        assertEquals(1, ShadowEngine.rewards);
        PlatformHandler.loadRewardAd();
        idle();
        // 59 seconds after the first show is too soon, so the second show is refused with a wait
        // toast and no reward.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        assertFalse(PlatformHandler.showRewardAd());
        idle();
        assertEquals("观看视频广告间隔太短，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowEngine.rewards);
    }

    @Test
    public void destroyingTheActivityReleasesBothAds() {
        PlatformHandler.loadInterstitial();
        PlatformHandler.loadRewardAd();
        idle();
        // destroy runs onDestroy, which calls PlatformHandler.destroy. After that, neither loaded
        // ad may show, and no reward fires.
        controller.destroy();
        assertFalse(PlatformHandler.showInterstitial());
        assertFalse(PlatformHandler.showRewardAd());
        assertEquals(0, ShadowEngine.rewards);
    }

    @Test
    public void anAdThatHasNotLoadedIsNotShown() {
        assertFalse(PlatformHandler.showInterstitial());
    }

    @Test
    public void aLoadedAdIsNotShownBeforeTheOpenTime() {
        // Built directly with an open time far in the future, so only the date check can refuse
        // the loaded ad.
        MiAdHelper helper = new MiAdHelper(activity, "app", "interstitial", "reward", "2099-01-01 00:00");
        helper.loadInterstitialAd();
        idle();
        assertFalse(helper.showInterstitialAd());
    }
}
