/*
 * Tests how stored ad settings are mapped to enum names. Splash types are matched without regard
 * to case. AppConfig's ad type and network priority come from strings in the extra preferences,
 * and the test shows what each gives when the value is missing, known or unknown.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.selleto.android.SelletoProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void splashTypeMatchesIgnoringCaseAndFallsBackToText() {
        // "banner" and null both fall through to TEXT, so any unrecognised or absent value gives
        // TEXT.
        assertEquals(com.pelrabex.android.AppConfig.SplashType.INTERSTITIAL, com.pelrabex.android.AppConfig.SplashType.getType("interstitial"));
        assertEquals(com.pelrabex.android.AppConfig.SplashType.TEXT, com.pelrabex.android.AppConfig.SplashType.getType("banner"));
        assertEquals(com.pelrabex.android.AppConfig.SplashType.TEXT, com.pelrabex.android.AppConfig.SplashType.getType(null));
    }

    @Test
    public void storedValuesMapToTheirEnums() {
        SharedPreferences extras = SelletoProperties.with(RuntimeEnvironment.getApplication()).getExtraPreferences();
        // The config is fetched once, before the preferences change. The later assertions only
        // pass if each getter reads the preferences anew rather than caching them.
        AppConfig config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the reads that follow see the cleared state.
        extras.edit().clear().commit();
        assertEquals("CLOSE", config.getShowAdType());
        assertEquals("FB", config.getAdnetworkPriority());
        extras.edit().putString("ad_splash_type", "auto_close").putString("network_priority", "fb").commit();
        assertEquals("AUTO_CLOSE", config.getShowAdType());
        assertEquals("FB", config.getAdnetworkPriority());
        // Unknown values fall back unevenly. "popup" gives CLOSE, the same as the empty default,
        // but "xyz" gives AM rather than the empty default FB.
        extras.edit().putString("ad_splash_type", "popup").putString("network_priority", "xyz").commit();
        assertEquals("CLOSE", config.getShowAdType());
        assertEquals("AM", config.getAdnetworkPriority());
    }
}
