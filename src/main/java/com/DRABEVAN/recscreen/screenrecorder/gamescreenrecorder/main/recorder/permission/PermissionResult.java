package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission;

import android.media.projection.MediaProjection;

/**
 * The projection the user granted, or null when refused.
 */
public class PermissionResult {
    public final MediaProjection projection;

    public PermissionResult(MediaProjection projection) {
        this.projection = projection;
    }
}
