/*
 * Receives the permission answer for a recording requested by ScreenRecordManager.startRecording.
 * A non-null projection counts as granted and sends state 0. Otherwise the mic setting is restored
 * from micWasEnabled and state 2 is sent. No encoder is started here.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.media;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.utils.ScreenUtils;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission.PermissionCallback;
import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.permission.PermissionResult;

class PermissionResultCallback implements PermissionCallback {
    final ScreenRecordManager owner;

    PermissionResultCallback(ScreenRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionResult(PermissionResult result) {
        boolean success = result.projection != null;
        // Refused: nothing will record, so the mic setting changed in startRecording goes back.
        if (!success) {
            ScreenUtils.setMicEnabled(owner.context, owner.micWasEnabled);
        }
        if (owner.callback != null) {
            owner.callback.onStateChanged(success ? 0 : 2);
        }
    }
}
