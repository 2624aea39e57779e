/*
 * Shared click handler for the record, toggle, camera and screenshot buttons. It picks the manager
 * action by comparing the clicked view with each button field, then calls
 * setAnimationRunning(false).
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.view.View;

import com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.util.Logger;

class ControlClickListener implements View.OnClickListener {
        final FloatingWindowManager manager;
        ControlClickListener(FloatingWindowManager manager) {
            this.manager = manager;
        }
        @Override
        public void onClick(View v) {
            // Clicks do nothing without a record controller or while the menu is animating.
            if (manager.recordController == null) {
                Logger.warn("FloatingWindowManager", "the record service is null");
                return;
            }
            if (manager.radialMenu.isAnimating()) {
                return;
            }
            // Matching is by identity. A view that is none of the four buttons runs no action but
            // still reaches setAnimationRunning(false); ignored clicks return before it.
            if (v == manager.recordButton) {
                manager.onRecordButtonClick();
            } else if (v == manager.toggleButton) {
                manager.onToggleButtonClick();
            } else if (v == manager.cameraButton) {
                manager.toggleCamera();
            } else if (v == manager.screenshotButton) {
                manager.takeScreenshot();
            }
            manager.setAnimationRunning(false);
        }
    }
