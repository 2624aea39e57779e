/*
 * Runs after the screenshot save and makes the menu, center view and toggle visible again,
 * reversing what takeScreenshot hid. It does nothing when radialMenu is null.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.main.recorder.floatingwindow;

import android.view.View;

class ScreenshotShowTask implements Runnable {
    final FloatingWindowCallback owner;

    ScreenshotShowTask(FloatingWindowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.manager.radialMenu != null) {
            owner.manager.radialMenu.setVisibility(View.VISIBLE);
            owner.manager.centerView.setVisibility(View.VISIBLE);
            owner.manager.toggleView.show();
        }

    }
}
