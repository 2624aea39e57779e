package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission;

/**
 * Gets the outcome of a screen capture permission request.
 */
public interface PermissionCallback {
    void onPermissionResult(PermissionResult result);
}
