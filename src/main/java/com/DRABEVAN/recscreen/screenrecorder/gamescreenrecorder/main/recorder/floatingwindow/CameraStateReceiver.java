/*
 * Keeps the camera button, the cameraEnabled flag and the camera overlay in step with the
 * CAMERA_STATE_CHANGED broadcast. The opening and closing states disable the button. The final
 * states closed, opened and error re-enable it, show or hide overlayHelper to match, and post
 * state update 4 to the manager.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class CameraStateReceiver extends BroadcastReceiver {
        final FloatingWindowManager manager;
        CameraStateReceiver(FloatingWindowManager manager) {
            this.manager = manager;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.action.CAMERA_STATE_CHANGED")) {
                String state = intent.getStringExtra("state");
                // A missing or unrecognised state passes this test but matches none of the
                // branches below, so it changes nothing and the button keeps its current enabled
                // state.
                if (!TextUtils.equals(state, "state_closing") && !TextUtils.equals(state, "state_opening")) {
                    if (TextUtils.equals(state, "state_closed")) {
                        manager.cameraButton.setEnabled(true);
                        manager.cameraEnabled = false;
                        if (manager.overlayHelper != null && manager.overlayHelper.isShowing()) {
                            manager.overlayHelper.hide();
                        }
                        manager.postUpdateState(4);
                    } else if (TextUtils.equals(state, "state_opened")) {
                        manager.cameraButton.setEnabled(true);
                        manager.cameraEnabled = true;
                        if (manager.overlayHelper != null && !manager.overlayHelper.isShowing()){
                            manager.overlayHelper.show();
                        }
                        manager.postUpdateState(4);
                    } else if (TextUtils.equals(state, "state_error")) {
                        manager.cameraButton.setEnabled(true);
                        manager.postUpdateState(4);
                        if (manager.overlayHelper != null && manager.overlayHelper.isShowing()) {
                            manager.overlayHelper.hide();
                        }
                    }
                } else {
                    // The button stays disabled until a closed, opened or error state arrives, so
                    // it cannot be tapped again while the camera is changing state.
                    manager.cameraButton.setEnabled(false);
                }
            }
        }
    }
