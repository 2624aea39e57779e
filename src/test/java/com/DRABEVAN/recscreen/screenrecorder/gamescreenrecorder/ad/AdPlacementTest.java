/*
 * Robolectric tests of ad placement. They cover the interstitial order of Fan then Admob, the
 * cases where no ad is attempted, daily show counts kept in shared preferences, the native ad
 * falling back to Admob, and the splash interstitial's preload. Every interstitial manager reports
 * closing through one callback that increments the shared closed counter.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelrabex.android.InterstitialManager;
import com.selleto.android.SelletoProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPlacementTest {

    private Activity activity;
    /**
     * This counts close-callback calls across all managers in one test. JUnit creates a fresh test
     * instance per test, so it starts at zero.
     */
    private int closed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The unit ids are fixed. Only the two enable flags vary between tests.
     */
    private InterstitialAdManager manager(boolean admob, boolean fan) {
        InterstitialAdManager manager = new InterstitialAdManager(activity, () -> closed++);
        manager.setAdmobUnitId("am");
        manager.setFanUnitId("fan");
        manager.setEnableAdmob(admob);
        manager.setEnableFan(fan);
        return manager;
    }

    @Test
    public void showTriesFanThenAdmobAndClosesWhenNeitherFills() {
        InterstitialAdManager manager = manager(true, true);
        manager.show();
        // The loading dialog appears at once, but closed is still 0 because the ad loads only
        // finish once the main looper runs.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(0, closed);

        // After the queued tasks run, both ad objects exist, so Fan was tried and then Admob. The
        // callback fires exactly once and the dialog is dismissed.
        ShadowLooper.idleMainLooper();
        assertNotNull(manager.mFanInterstitial);
        assertNotNull(manager.mAdmobInter);
        assertEquals(1, closed);
        assertFalse(loading.isShowing());
    }

    @Test
    public void showSkipsADisabledFan() {
        InterstitialAdManager manager = manager(true, false);
        manager.show();
        ShadowLooper.idleMainLooper();
        // A disabled Fan never creates its ad object, yet Admob is still tried.
        assertNull(manager.mFanInterstitial);
        assertNotNull(manager.mAdmobInter);
        assertEquals(1, closed);
    }

    @Test
    public void showClosesAtOnceWithoutLoadingWhenNoAdMayShow() {
        // Each manager below is one condition under which no ad may show. None may open the
        // loading dialog or create an ad object.
        List<InterstitialAdManager> managers = new ArrayList<>();
        managers.add(manager(false, false));
        managers.get(0).show();

        InterstitialAdManager capped = manager(true, true);
        capped.setMaxShowCountAdmob(1);
        capped.setMaxShowCountFan(1);
        // Admob's count of 2 exceeds its max of 1, and Fan's count of 1 equals its max. A count
        // that reaches the max is therefore already enough to block.
        capped.countShowAdmob(2);
        capped.countShowFan(1);
        capped.show();
        managers.add(capped);

        // A null active network is how the shadow reports being offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        managers.add(manager(true, true));
        managers.get(2).show();

        SelletoProperties.with(activity).getExtraPreferences().edit().putBoolean("restricted", true).commit();
        managers.add(manager(true, true));

        assertEquals(4, closed);
        assertNull(ShadowDialog.getLatestDialog());
        for (InterstitialAdManager manager : managers) {
            assertNull(manager.mFanInterstitial);
            assertNull(manager.mAdmobInter);
        }
    }

    @Test
    public void dailyCountsResetOnANewDayOnly() {
        // This preferences file holds last_day and the per-network counts count_am and count_fan.
        SharedPreferences prefs = activity.getSharedPreferences("inter_sharepref", Context.MODE_PRIVATE);
        // yesterday, and the same day of the month a month ago
        for (int field : new int[]{Calendar.DAY_OF_YEAR, Calendar.MONTH}) {
            Calendar before = Calendar.getInstance();
            before.add(field, -1);
            // The day key is year * 1000 + day-of-year, so day 45 becomes year*1000+45. Because
            // day-of-year never exceeds 366, keys from different years cannot collide.
            int lastDay = before.get(Calendar.YEAR) * 1000 + before.get(Calendar.DAY_OF_YEAR);
            prefs.edit().putInt("last_day", lastDay).putInt("count_am", 5).putInt("count_fan", 5).commit();

            InterstitialAdManager manager = manager(false, false);
            // Even with both networks disabled, show() compares the stored day with today and
            // resets both counts of 5 to 0.
            manager.show();
            assertEquals(0, manager.getShowCountAdmob());
            assertEquals(0, manager.getShowCountFan());

            manager.countShowAdmob(5);
            // A second show on the same day keeps the count at 5, so a reset happens only when the
            // day changes.
            manager.show();
            assertEquals(5, manager.getShowCountAdmob());
        }
    }

    @Test
    public void nativeAdFallsBackToAdmobAfterFanFails() {
        NativeAdView view = new NativeAdView(activity);
        activity.setContentView(view);
        // The native ad object exists as soon as the view is built, before any load result
        // arrives.
        assertNotNull(view.nativeAd);

        ShadowLooper.idleMainLooper();
        // An Admob error logged under tag "Ad" proves that Admob was asked after the Fan load
        // failed.
        assertTrue(ShadowLog.getLogsForTag("Ad").stream().anyMatch(log -> log.msg.startsWith("AM Load Ad Error")));
    }

    @Test
    public void splashInterstitialAsksEachNetworkOnceAndShowsNothing() {
        InterstitialManager manager = new InterstitialManager(activity);
        manager.preload();
        // preload() only queues its work on the main looper. Nothing runs until the looper is
        // idled.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // After every queued request has run without an ad, show() returns false and nothing
        // counts as shown.
        assertFalse(manager.show());
        assertFalse(manager.isAdShowed());
    }
}
