/*
 * Robolectric tests of SliderContainer's refresh cycle, driving two loopers: the background
 * handler's looper paces the refresh interval, and the main looper delivers load answers and runs
 * the slide. show builds a container whose IMimoNativeAd gives a 30-second interval and a chosen
 * circulation count, places it in a parent with a chosen visibility, and records load failures. An
 * ad counts as destroyed when its destroy log line appears under the PluginHelper tag.
 */
package com.miui.zeus.mimo.sdk.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.miretec.TankWar.MainActivity;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAd;
import com.miui.zeus.mimo.sdk.api.IMimoNativeAdListener;
import com.miui.zeus.utils.f_2;
import com.xiaomi.ad.api.IPluginMimoNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SliderContainerTest {
    /**
     * Milliseconds returned as the refresh interval; nextInterval advances the background looper
     * by exactly this much.
     */
    private static final long INTERVAL = 30000;

    private MainActivity activity;
    private final List<IMimoNativeAd> failures = new ArrayList<>();
    private IMimoNativeAd feed;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A container whose first ad view is a plain view, shown in a parent of the given visibility. */
    private SliderContainer show(String upId, final int count, int parentVisibility) {
        // Kept in a field so a test can check that a failure is reported with this same ad.
        feed = new IMimoNativeAd() {
            @Override
            public long getGlobalRefreshInterval() {
                return INTERVAL;
            }

            @Override
            public int getCirculationMaxTime(String id) {
                return count;
            }
        };
        IMimoNativeAdListener listener = new IMimoNativeAdListener() {
            @Override
            public void onAdLoadFailed(IMimoNativeAd ad) {
                failures.add(ad);
            }
        };
        // The first ad view is a plain View, so it can be told apart from the loaded views that
        // slide in later.
        SliderContainer container = new SliderContainer(upId, "key", new View(activity), listener, feed);
        FrameLayout parent = new FrameLayout(activity);
        parent.setVisibility(parentVisibility);
        parent.addView(container);
        activity.setContentView(parent);
        // A zero duration runs the main-thread work already due without moving the clock.
        idleMain(Duration.ZERO);
        return container;
    }

    private static void idleMain(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** One refresh interval on the background looper, then the load's answer and the slide. */
    private static void nextInterval() {
        shadowOf(f_2.d().getLooper()).idleFor(Duration.ofMillis(INTERVAL));
        // One second on the main looper lets the posted load answer and the slide that follows it
        // run to their end.
        idleMain(Duration.ofSeconds(1));
    }

    private static void assertKeepsItsAdForAnInterval(SliderContainer container) {
        View first = container.adView;
        nextInterval();
        assertSame(first, container.adView);
    }

    private static boolean destroyed(IPluginMimoNativeAd ad) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PluginHelper")) {
            // Matches "destroy " followed by the ad's toString, the line that PluginHelper's
            // destroy writes.
            if (item.msg.equals("destroy " + ad)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refreshSlidesInOneNewAdAnIntervalUntilTheCountIsUsedUp() {
        // Trace with a count of 2: the first interval slides in a second view and detaches the
        // first; the second interval slides in a third view and destroys the second ad; after that
        // the count is used up, so the third interval changes nothing.
        SliderContainer container = show("up", 2, View.VISIBLE);
        View first = container.adView;
        nextInterval();
        View second = container.adView;
        IPluginMimoNativeAd secondAd = container.currentAd;
        assertNotSame(first, second);
        assertNull(first.getParent());
        assertSame(container, second.getParent());
        nextInterval();
        assertNotSame(second, container.adView);
        // After each slide, only the newest view remains as a child.
        assertEquals(1, container.getChildCount());
        assertTrue(destroyed(secondAd));
        assertKeepsItsAdForAnInterval(container);
    }

    @Test
    public void stopRefreshStopsTheCycle() {
        SliderContainer container = show("up", 2, View.VISIBLE);
        // Stopping right after the first layout means no interval ever asks for a new ad.
        container.stopRefresh();
        assertKeepsItsAdForAnInterval(container);
    }

    @Test
    public void recycleDestroysCurrentAndPendingAdsAndRemovesTheViews() {
        SliderContainer container = show("up", 2, View.VISIBLE);
        nextInterval();
        IPluginMimoNativeAd current = container.currentAd;
        shadowOf(f_2.d().getLooper()).idleFor(Duration.ofMillis(INTERVAL));
        // The load's answer only: the slide that it queues is still to come.
        shadowOf(Looper.getMainLooper()).runOneTask();
        IPluginMimoNativeAd pending = container.pendingAd;
        // One ad is current and another is pending but not yet slid in. recycle must destroy both
        // and remove every child view.
        container.recycle();
        assertTrue(destroyed(current));
        assertTrue(destroyed(pending));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aCountOfZeroAsksForNoAd() {
        // A count of zero means no new ad is ever loaded, so the plain first view stays.
        assertKeepsItsAdForAnInterval(show("up", 0, View.VISIBLE));
    }

    @Test
    public void aContainerInAHiddenParentAsksForNoAd() {
        // An invisible parent likewise keeps the container from asking for an ad.
        assertKeepsItsAdForAnInterval(show("up", 2, View.INVISIBLE));
    }

    @Test
    public void aFailedLoadReachesTheListener() {
        // A null upId leaves the request without a position, so the load fails and the listener is
        // told which IMimoNativeAd failed.
        show(null, 2, View.VISIBLE);
        nextInterval();
        assertEquals(1, failures.size());
        assertSame(feed, failures.get(0));
    }
}
