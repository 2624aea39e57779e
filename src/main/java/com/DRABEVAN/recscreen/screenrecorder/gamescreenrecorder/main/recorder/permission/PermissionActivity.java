/*
 * Starts the system screen capture consent screen when first created, turns the answer into a
 * MediaProjection, or null when refused or cancelled, passes it to PermissionManager.onResult and
 * closes itself.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * A transparent screen that shows the system's screen capture consent and hands the answer to
 * PermissionManager.
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the activity is being recreated after the request was
        // already made, so asking again would show the consent screen twice.
        if (savedInstanceState == null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE) {
            MediaProjection projection = null;
            if (resultCode == RESULT_OK && data != null) {
                MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                projection = manager.getMediaProjection(resultCode, data);
            }
            // Runs for every result of this request, refusals included, so callers waiting in
            // PermissionManager are not left waiting after a refusal.
            PermissionManager.onResult(projection);
            finish();
        }
    }
}
