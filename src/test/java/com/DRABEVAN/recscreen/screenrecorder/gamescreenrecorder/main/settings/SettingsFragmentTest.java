/*
 * Robolectric tests of the settings page shown as the last tab of HomeActivity, each opening a
 * fresh home screen through openSettings. openSettings also registers a local receiver that
 * records the save-location and language broadcast actions into broadcasts. choose taps a settings
 * row and picks an option from the dialog it opens, returning the options as shown. Stored values
 * are read back through AppSettings, GuidanceSettings and shared preferences, and each test also
 * checks the summary text on screen. Feedback sending goes through ShadowUpload, and setUp resets
 * both its flag and the FeedbackStore singleton so feedback state does not pass from one test to
 * the next.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.DuRecorderApplication;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.config.GuidanceSettings;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.HomeActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow.FloatingWindowManager;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.utils.LocaleUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media.AppSettings;
import com.daldato.dxservice.core.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** The settings page as the home screen hosts it. The default screen is narrower than 1440 px. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.daldato.dxservice.core", shadows = SettingsFragmentTest.ShadowUpload.class)
public class SettingsFragmentTest {
    private Context app;
    private HomeActivity home;
    /**
     * Filled by the receiver openSettings registers; a test that opens settings twice has two
     * receivers, so one broadcast can be added twice.
     */
    private final List<String> broadcasts = new ArrayList<>();

    /** The feedback server: answers "sent" only when a test says it is reachable. */
    @Implements(a_2.class)
    public static class ShadowUpload {
        /**
         * volatile, so a value the test thread writes is seen by whatever thread calls a.
         */
        static volatile boolean reachable;

        @Implementation
        protected static boolean a(Context ctx, String name, String version, String message, Object extra) {
            return reachable;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Unsent by default: feedback can only go out in a test that sets the flag.
        ShadowUpload.reachable = false;
        // The store is a singleton; a new test has a new app and database.
        Field instance = FeedbackStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void openSettings() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Settings is the last tab.
        ViewPager pager = (ViewPager) home.findViewById(R.id.durec_home_pager);
        // The last page, getCount() - 1, is the settings tab; false jumps there without the scroll
        // animation.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.SAVE_LOCATION_CHANGED");
        filter.addAction("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.LANGUAGE_CHANGED");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    private CharSequence text(int id) {
        return ((TextView) home.findViewById(id)).getText();
    }

    /** Taps the row, then the option with the given text; returns the option rows as shown. */
    private List<String> choose(int row, String option) {
        // Each option is listed as its text plus "*" when checked and "-" when disabled; for
        // example an unchecked, enabled 1080p shows as "1080p" and a checked Auto as "Auto*".
        home.findViewById(row).performClick();
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.durec_options_items);
        List<String> shown = new ArrayList<>();
        CompoundButton chosen = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            CompoundButton item = (CompoundButton) items.getChildAt(i);
            shown.add(item.getText() + (item.isChecked() ? "*" : "") + (item.isEnabled() ? "" : "-"));
            if (option.contentEquals(item.getText())) {
                chosen = item;
            }
        }
        chosen.performClick();
        // Idling runs the dialog's dismissal and the summary update before the dialog is checked
        // as closed.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return shown;
    }

    @Test
    public void chosenQualityAndCountdownAreStoredAndShown() {
        openSettings();
        AppSettings settings = AppSettings.getInstance(app);
        // This screen is not offered 1440p, so the first row is 1080p.
        assertEquals("[1080p, 720p, 480p, Auto*]", choose(R.id.item_resolution, "1080p").toString());
        // 1080p is stored as width 1920 and height 1080.
        assertArrayEquals(new int[]{1920, 1080}, settings.getVideoSize(false));
        assertEquals("1080p", text(R.id.resolution_summary));

        choose(R.id.item_bitrate, "2.5 Mbps");
        // 2.5 Mbps is stored as 2500000 bits per second.
        assertEquals(2500000, settings.getBitrate(false));
        assertEquals("2.5 Mbps", text(R.id.bitrate_summary));

        choose(R.id.item_framerate, "30 FPS");
        assertEquals(30, settings.getFrameRate(false));
        assertEquals("30 FPS", text(R.id.framerate_summary));

        // Countdown options are seconds: choosing 5s stores 5, and Off stores 0.
        assertEquals("[Off*, 3s, 5s, 10s]", choose(R.id.item_countdown, "5s").toString());
        assertEquals(5, settings.getCountdown());
        assertEquals("5s", text(R.id.countdown_summary));
        assertEquals("[Off, 3s, 5s*, 10s]", choose(R.id.item_countdown, "Off").toString());
        assertEquals(0, settings.getCountdown());

        // A new home screen shows the stored values.
        openSettings();
        assertEquals("1080p", text(R.id.resolution_summary));
        assertEquals("2.5 Mbps", text(R.id.bitrate_summary));
        assertEquals("30 FPS", text(R.id.framerate_summary));
    }

    @Test
    public void chosenLocationIsStoredShownAndBroadcast() {
        // Location 1 starts as the stored value and shows as SD card; choosing internal storage
        // should store 0.
        GuidanceSettings.setSaveLocation(1);
        openSettings();
        assertEquals("SD card", text(R.id.video_location_summary));
        // This device has no SD card slot: internal storage is the one row, and it can be chosen.
        assertEquals("[Internal storage]", choose(R.id.item_video_location, "Internal storage").toString());
        assertEquals(0, GuidanceSettings.getSaveLocation());
        assertEquals("Internal storage", text(R.id.video_location_summary));
        // The path row shows the full directory, which ends in recordmaster.
        assertTrue(text(R.id.video_location).toString().endsWith("/recordmaster"));
        assertTrue(broadcasts.contains("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.SAVE_LOCATION_CHANGED"));
    }

    @Test
    public void chosenLanguageIsStoredAndRestartsHomeOnSettingsTab() {
        Locale before = Locale.getDefault();
        try {
            openSettings();
            assertEquals("English", text(R.id.language_summary));
            choose(R.id.item_language, "Deutsch");
            // The language is stored under "language" in the "guidance" preferences as the name
            // shown in the list.
            assertEquals("Deutsch", app.getSharedPreferences("guidance", Context.MODE_PRIVATE).getString("language", null));
            assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
            Intent restart = shadowOf(home).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
            // The restart intent asks for tab 3, the settings tab, and clears the activities above
            // the home screen.
            assertEquals(3, restart.getIntExtra("tab", -1));
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(broadcasts.contains("com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.LANGUAGE_CHANGED"));
            // Building a home from the restart intent shows the tabs in German, so the new locale
            // is applied to resources.
            HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
            ViewGroup tabs = (ViewGroup) restarted.findViewById(R.id.durec_home_tabs);
            assertEquals("Einstellungen", ((TextView) tabs.getChildAt(3)).getText().toString());
            // A new process starts in the device's language; the app applies the stored one.
            LocaleUtils.setLanguage("English");
            ((DuRecorderApplication) app).onCreate();
            assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());

            // The language in use again: nothing restarts.
            openSettings();
            assertEquals("Deutsch", text(R.id.language_summary));
            choose(R.id.item_language, "Deutsch");
            // Choosing the language already in use starts no activity.
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            // Locale.getDefault is global to the JVM, so it is put back even when an assertion
            // fails, leaving later tests in the same locale as before.
            Locale.setDefault(before);
        }
    }

    @Test
    public void recordButtonShowsOrHidesTheBubble() {
        openSettings();
        FloatingWindowManager bubble = FloatingWindowManager.getInstance(app);
        // Idling 500 ms lets the bubble's delayed show run before it is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(bubble.isCenterShowing());
        home.findViewById(R.id.item_record).performClick();
        assertFalse(bubble.isCenterShowing());
        // The next home screen leaves it hidden, until the switch is on again.
        openSettings();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(bubble.isCenterShowing());
        home.findViewById(R.id.item_record).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(bubble.isCenterShowing());
    }

    @Test
    public void eachSwitchStoresItsFlag() throws Exception {
        openSettings();
        AppSettings settings = AppSettings.getInstance(app);
        // Showing the values notifies no listener: show touches is left alone.
        assertEquals(-1, Settings.System.getInt(app.getContentResolver(), "show_touches", -1));

        home.findViewById(R.id.item_record).performClick();
        assertTrue(GuidanceSettings.isRecordDisabled());
        assertFalse(((CompoundButton) home.findViewById(R.id.record_switch)).isChecked());
        home.findViewById(R.id.item_record_audio).performClick();
        assertFalse(settings.isAudioEnabled());
        home.findViewById(R.id.item_shake).performClick();
        assertFalse(GuidanceSettings.isShakeEnabled());
        home.findViewById(R.id.item_show_touches).performClick();
        assertTrue(settings.isShowTouches());
        home.findViewById(R.id.item_show_touches).performClick();
        assertFalse(settings.isShowTouches());
        // Switching show touches off writes 0 to the system setting.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "show_touches"));
    }

    private List<FeedbackRecord> awaitRecords(int count) throws InterruptedException {
        // Polls the store up to 500 times, 10 ms apart, about 5 s in all; fail throws, so the null
        // return is never reached.
        for (int i = 0; i < 500; i++) {
            List<FeedbackRecord> records = FeedbackStore.getInstance(app).loadAll();
            if (records.size() == count) {
                return records;
            }
            Thread.sleep(10);
        }
        fail("feedback records never reached " + count);
        return null;
    }

    @Test
    public void feedbackThatCannotBeSentIsKeptUntilResent() throws Exception {
        openSettings();
        home.findViewById(R.id.item_feedback).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.durec_feedback_content)).setText("More frame rates");
        dialog.findViewById(R.id.durec_feedback_send).performClick();
        // The thank-you toast is shown even though the upload was refused, and the message is kept
        // in the store.
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals("More frame rates", awaitRecords(1).get(0).message);

        // The next start of the home screen sends it.
        ShadowUpload.reachable = true;
        openSettings();
        awaitRecords(0);
    }

    @Test
    public void rateUsWithoutStoreAppShowsToast() {
        openSettings();
        home.findViewById(R.id.item_rate_us).performClick();
        // No installed app can open the store link here, so the row only shows a toast.
        assertEquals("No app to open Google Play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersion() {
        openSettings();
        home.findViewById(R.id.item_about).performClick();
        // About starts an activity; building it from that same intent shows the version text.
        Intent about = shadowOf(home).getNextStartedActivity();
        DuRecordAboutActivity activity = Robolectric.buildActivity(DuRecordAboutActivity.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.durec_about_version)).getText().toString());
    }
}
