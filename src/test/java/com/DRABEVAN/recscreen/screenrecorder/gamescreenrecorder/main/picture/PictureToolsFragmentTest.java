/*
 * Tests the tools page shown on the home screen's third tab. Each tool button must start the media
 * picker for a result, with its own request code, maximum count and video flag. A stitch result
 * from the picker must be passed on unchanged to the composition screen. assertPicker clicks a
 * button, checks the intent started for a result and returns it, so a test can send the picker's
 * answer back to the home activity.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.R;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.HomeActivity;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.picture.picker.MediaPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The tools page as the home screen's third tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class PictureToolsFragmentTest {

    @Test
    public void eachToolOpensThePickerWithItsSettings() {
        HomeActivity home = openToolsTab();
        Fragment tools = tools(home);
        // Expected settings: stitch uses request 2 with up to 10 pictures, blur uses 0 with 1,
        // crop uses 1 with 1, and video cut uses 3 with a maximum of 0 and videos shown.
        assertPicker(home, tools, R.id.durec_stitch_picture, 2, 10, false);
        assertPicker(home, tools, R.id.durec_blur_picture, 0, 1, false);
        assertPicker(home, tools, R.id.durec_crop_picture, 1, 1, false);
        assertPicker(home, tools, R.id.durec_cut_video, 3, 0, true);
    }

    @Test
    public void stitchPickGoesOnToTheCompositionScreen() {
        HomeActivity home = openToolsTab();
        ShadowActivity.IntentForResult picker = assertPicker(home, tools(home), R.id.durec_stitch_picture, 2, 10, false);
        // The paths are listed b before a, so the check shows the pick order is passed on as given
        // rather than sorted.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/b.png", "/sdcard/a.png"));
        // The result is delivered against the picker's own intent, so it reaches the request that
        // started it.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        Intent composition = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureCompositionActivity.class.getName(), composition.getComponent().getClassName());
        assertEquals(paths, composition.getStringArrayListExtra(PictureCompositionActivity.EXTRA_PATHS));
    }

    private static ShadowActivity.IntentForResult assertPicker(HomeActivity home, Fragment tools, int button, int request, int maxCount, boolean video) {
        tools.getView().findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        assertEquals(MediaPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The defaults of -1 and false make a missing extra fail every case except video, where
        // false is the expected value.
        assertEquals(maxCount, started.intent.getIntExtra("MAX_COUNT", -1));
        assertEquals(video, started.intent.getBooleanExtra("SHOW_VIDEO", false));
        return started;
    }

    private static HomeActivity openToolsTab() {
        // EXTRA_TAB 2 selects the tools tab.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra(HomeActivity.EXTRA_TAB, 2);
        return Robolectric.buildActivity(HomeActivity.class, open).setup().get();
    }

    private static Fragment tools(HomeActivity home) {
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof PictureToolsFragment) {
                return page;
            }
        }
        // Returns null when no tools fragment is attached to the home screen.
        return null;
    }
}
