/*
 * Robolectric tests of the two launch paths. The first path is SplashActivity to HomeActivity,
 * whose pager must be visible. The second is SplashActivity2 to WelcomeActivity and then
 * HomeActivity. Each activity that hands off must be finishing.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.HomeActivity;
import com.pelrabex.android.SplashActivity;
import com.pelrabex.android.SplashActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToHomeScreen() {
        // setup() drives create, start and resume, so any startActivity made in those callbacks is
        // already recorded on the shadow when it is read.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The home screen is built from the captured intent, so it runs with whatever extras the
        // splash put there.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // isShown is true only if the pager and every ancestor are visible and attached to a
        // window.
        assertTrue(home.findViewById(R.id.durec_home_pager).isShown());
    }

    @Test
    public void welcomeScreenLeadsToHomeScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        Intent welcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Both screens in the chain must finish, so Back from home cannot return to either one.
        assertTrue(splash.isFinishing() && activity.isFinishing());
    }
}
